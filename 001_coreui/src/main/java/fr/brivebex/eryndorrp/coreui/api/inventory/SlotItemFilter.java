/*
 * Defines a test on a player and an item stack, used as a custom slot's filter, together with
 * factories and combinators for building one. The allow-style factories refuse an empty stack and
 * the deny-style ones accept it. Combining them with and, or and negate applies ordinary boolean
 * logic to those results.
 */
package fr.brivebex.eryndorrp.coreui.api.inventory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface SlotItemFilter {

    SlotItemFilter ALLOW_ALL = (player, stack) -> true;

    SlotItemFilter DENY_ALL = (player, stack) -> false;

    boolean test(Player player, ItemStack stack);

    static SlotItemFilter allowOnly(Item... items) {
        // Set.copyOf takes a snapshot and drops duplicates, so later changes to the array don't
        // affect the filter; a null element throws NullPointerException.
        Set<Item> allowed = Set.copyOf(Arrays.asList(items));
        return (player, stack) -> !stack.isEmpty() && allowed.contains(stack.getItem());
    }

    static SlotItemFilter allowOnly(Collection<Item> items) {
        Set<Item> allowed = Set.copyOf(items);
        return (player, stack) -> !stack.isEmpty() && allowed.contains(stack.getItem());
    }

    static SlotItemFilter deny(Item... items) {
        Set<Item> blocked = Set.copyOf(Arrays.asList(items));
        // An empty stack passes, so a deny filter never refuses an empty slot.
        return (player, stack) -> stack.isEmpty() || !blocked.contains(stack.getItem());
    }

    static SlotItemFilter allowTag(TagKey<Item> tag) {
        Objects.requireNonNull(tag, "Tag cannot be null");
        return (player, stack) -> !stack.isEmpty() && stack.is(tag);
    }

    static SlotItemFilter denyTag(TagKey<Item> tag) {
        Objects.requireNonNull(tag, "Tag cannot be null");
        return (player, stack) -> stack.isEmpty() || !stack.is(tag);
    }

    static SlotItemFilter allowMatching(Predicate<ItemStack> predicate) {
        Objects.requireNonNull(predicate, "Predicate cannot be null");
        return (player, stack) -> !stack.isEmpty() && predicate.test(stack);
    }

    static SlotItemFilter denyMatching(Predicate<ItemStack> predicate) {
        Objects.requireNonNull(predicate, "Predicate cannot be null");
        return (player, stack) -> stack.isEmpty() || !predicate.test(stack);
    }

    static SlotItemFilter allowFood() {
        return (player, stack) -> !stack.isEmpty() && stack.has(DataComponents.FOOD);
    }

    static SlotItemFilter allowEquippable() {
        // Accepts a stack that is Equipable, or one the player would wear in a humanoid armour
        // slot.
        return (player, stack) -> !stack.isEmpty() && (Equipable.get(stack) != null || player.getEquipmentSlotForItem(stack).getType() == EquipmentSlot.Type.HUMANOID_ARMOR);
    }

    static SlotItemFilter allowDamageable() {
        return (player, stack) -> !stack.isEmpty() && stack.isDamageableItem();
    }

    default SlotItemFilter and(SlotItemFilter other) {
        Objects.requireNonNull(other, "Other filter cannot be null");
        // Short-circuits, so other is not evaluated when this filter already refuses.
        return (player, stack) -> this.test(player, stack) && other.test(player, stack);
    }

    default SlotItemFilter or(SlotItemFilter other) {
        Objects.requireNonNull(other, "Other filter cannot be null");
        return (player, stack) -> this.test(player, stack) || other.test(player, stack);
    }

    default SlotItemFilter negate() {
        // The empty-stack result is flipped as well; for example, allowOnly(...).negate() accepts
        // empty stacks.
        return (player, stack) -> !this.test(player, stack);
    }
}
