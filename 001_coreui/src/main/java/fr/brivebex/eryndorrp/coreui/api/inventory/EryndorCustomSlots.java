/*
 * Keeps a static, process-wide registry for four extra item slots per player, along with the
 * operations that read and change what those slots hold. Each slot has a CustomSlotDefinition that
 * answers placement, taking, locking, enabling and stack-limit questions; the configure helpers
 * rebuild it through its Builder. Contents live in a per-player list reached through
 * getExtraSlots. setStack, removeStack and clearSlot write to it, mark the inventory changed and
 * copy the new stack into the player's inventory menu. setStack, and so also insertItem, then
 * reports the change to the global listeners first and that slot's listeners after.
 */
package fr.brivebex.eryndorrp.coreui.api.inventory;

import fr.brivebex.eryndorrp.coreui.EryndorCoreUI;
import fr.brivebex.eryndorrp.coreui.inventory.ExtraInventory;
import fr.brivebex.eryndorrp.coreui.inventory.IEryndorInventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class EryndorCustomSlots {
    /**
     * Valid custom slot indexes run from 0 to SLOT_COUNT - 1, and checkSlotIndex rejects anything
     * else with IndexOutOfBoundsException.
     */
    public static final int SLOT_COUNT = 4;
    /**
     * Custom slot i appears as menu slot MENU_SLOT_START + i in the player's inventory menu, so
     * slot 0 maps to menu slot 1 and slot 3 to menu slot 4.
     */
    public static final int MENU_SLOT_START = 1;
    public static final int MENU_SLOT_END = 5;

    /**
     * The static block fills this with defaults, and setSlotDefinition rejects null, so no entry
     * is ever null.
     */
    private static final CustomSlotDefinition[] DEFINITIONS = new CustomSlotDefinition[SLOT_COUNT];

    private static final List<CustomSlotChangeListener> GLOBAL_CHANGE_LISTENERS = new ArrayList<>();
    /**
     * Indexed by slot; the static block creates every list, so registering and notifying never
     * meet a null entry.
     */
    private static final List<CustomSlotChangeListener>[] PER_SLOT_CHANGE_LISTENERS = new List[SLOT_COUNT];

    /**
     * Stays null until setInventoryTitle stores a title; passing null clears it again.
     */
    private static Component customInventoryTitle = null;

    /**
     * Only stored and read here; quick moves are allowed until a caller turns them off.
     */
    private static boolean quickMoveToCustomSlotsAllowed = true;

    static {
        for (int i = 0; i < SLOT_COUNT; i++) {
            DEFINITIONS[i] = CustomSlotDefinition.createDefault(i);
            PER_SLOT_CHANGE_LISTENERS[i] = new ArrayList<>();
        }
    }

    /**
     * Private so the class, which has only static members, cannot be instantiated.
     */
    private EryndorCustomSlots() {

    }

    public static void setSlotDefinition(int slotIndex, CustomSlotDefinition definition) {
        checkSlotIndex(slotIndex);
        DEFINITIONS[slotIndex] = Objects.requireNonNull(definition, "Definition cannot be null");
    }

    public static CustomSlotDefinition getSlotDefinition(int slotIndex) {
        checkSlotIndex(slotIndex);
        return DEFINITIONS[slotIndex];
    }

    /**
     * The builder starts from the current definition, so only what the configurator sets changes,
     * and its result replaces the stored definition.
     */
    public static void configureSlot(int slotIndex, Consumer<CustomSlotDefinition.Builder> configurator) {
        checkSlotIndex(slotIndex);
        CustomSlotDefinition.Builder builder = getSlotDefinition(slotIndex).toBuilder();
        configurator.accept(builder);
        setSlotDefinition(slotIndex, builder.build());
    }

    /**
     * This setter and the ones below go through configureSlot, so every other part of the slot's
     * definition stays as it was.
     */
    public static void registerFilter(int slotIndex, SlotItemFilter filter) {
        configureSlot(slotIndex, b -> b.filter(filter));
    }

    public static void registerValidator(int slotIndex, BiPredicate<Player, ItemStack> validator) {
        configureSlot(slotIndex, b -> b.validator(validator));
    }

    public static void setSlotLocked(int slotIndex, boolean locked) {
        configureSlot(slotIndex, b -> b.locked(locked));
    }

    public static void setSlotEnabled(int slotIndex, boolean enabled) {
        configureSlot(slotIndex, b -> b.enabled(enabled));
    }

    public static void setEmptySlotIcon(int slotIndex, ResourceLocation atlas, ResourceLocation sprite) {
        configureSlot(slotIndex, b -> b.emptyIcon(atlas, sprite));
    }

    public static void setEmptySlotIcon(int slotIndex, ResourceLocation sprite) {
        configureSlot(slotIndex, b -> b.emptyIcon(sprite));
    }

    public static void setInventoryTitle(@Nullable Component title) {
        customInventoryTitle = title;
    }

    @Nullable
    public static Component getInventoryTitle() {
        return customInventoryTitle;
    }

    public static boolean isQuickMoveToCustomSlotsAllowed() {
        return quickMoveToCustomSlotsAllowed;
    }

    public static void setQuickMoveToCustomSlotsAllowed(boolean allowed) {
        quickMoveToCustomSlotsAllowed = allowed;
    }

    public static NonNullList<ItemStack> getExtraSlots(Player player) {
        Objects.requireNonNull(player, "Player cannot be null");
        // Uses the slot list held by the player's own inventory when that inventory implements
        // IEryndorInventory, and otherwise falls back to the items of the attached ExtraInventory.
        if (player.getInventory() instanceof IEryndorInventory inv) {
            return inv.eryndor$getExtraSlots();
        }
        return getInventory(player).getItems();
    }

    public static ExtraInventory getInventory(Player player) {
        Objects.requireNonNull(player, "Player cannot be null");
        // The attached inventory is bound to the player on every call before it is returned.
        ExtraInventory inv = player.getData(EryndorCoreUI.EXTRA_INVENTORY.get());
        inv.setPlayer(player);
        return inv;
    }

    public static ItemStack getStack(Player player, int slotIndex) {
        checkSlotIndex(slotIndex);
        return getExtraSlots(player).get(slotIndex);
    }

    public static void setStack(Player player, int slotIndex, ItemStack stack) {
        checkSlotIndex(slotIndex);
        NonNullList<ItemStack> slots = getExtraSlots(player);
        // The old stack is copied before the slot is overwritten, so listeners get a snapshot of
        // the previous contents.
        ItemStack old = slots.get(slotIndex).copy();
        slots.set(slotIndex, stack);
        player.getInventory().setChanged();
        // Mirroring is skipped when there is no menu or the menu has too few slots to reach index
        // MENU_SLOT_START + slotIndex; the stored list is still updated.
        if (player.inventoryMenu != null && player.inventoryMenu.slots.size() > MENU_SLOT_START + slotIndex) {
            player.inventoryMenu.slots.get(MENU_SLOT_START + slotIndex).set(stack);
            player.inventoryMenu.broadcastChanges();
        }
        notifyChangeListeners(player, slotIndex, old, stack);
    }

    public static ItemStack removeStack(Player player, int slotIndex, int count) {
        checkSlotIndex(slotIndex);
        NonNullList<ItemStack> slots = getExtraSlots(player);
        ItemStack current = slots.get(slotIndex);
        if (current.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // split takes at most what the stack holds and shrinks current in place. For example, 10
        // items with count 3 return 3 and leave 7 in the slot.
        ItemStack removed = current.split(count);
        player.getInventory().setChanged();
        if (player.inventoryMenu != null && player.inventoryMenu.slots.size() > MENU_SLOT_START + slotIndex) {
            // current has already been shrunk by split, so the menu receives the part that is
            // left.
            player.inventoryMenu.slots.get(MENU_SLOT_START + slotIndex).set(current);
            player.inventoryMenu.broadcastChanges();
        }
        return removed;
    }

    public static ItemStack clearSlot(Player player, int slotIndex) {
        checkSlotIndex(slotIndex);
        NonNullList<ItemStack> slots = getExtraSlots(player);
        // The previous stack object itself is returned, not a copy.
        ItemStack old = slots.get(slotIndex);
        slots.set(slotIndex, ItemStack.EMPTY);
        player.getInventory().setChanged();
        if (player.inventoryMenu != null && player.inventoryMenu.slots.size() > MENU_SLOT_START + slotIndex) {
            player.inventoryMenu.slots.get(MENU_SLOT_START + slotIndex).set(ItemStack.EMPTY);
            player.inventoryMenu.broadcastChanges();
        }
        return old;
    }

    public static boolean isEmpty(Player player, int slotIndex) {
        return getStack(player, slotIndex).isEmpty();
    }

    public static boolean isFull(Player player, int slotIndex) {
        ItemStack stack = getStack(player, slotIndex);
        if (stack.isEmpty()) return false;
        CustomSlotDefinition def = getSlotDefinition(slotIndex);
        // The limit is the lower of the definition's max and the item's own max. For example, a
        // definition max of 64 with an item that stacks to 16 counts as full at 16. An empty slot
        // is never full.
        return stack.getCount() >= Math.min(def.getMaxStackSize(), stack.getMaxStackSize());
    }

    public static NonNullList<ItemStack> getAllStacks(Player player) {
        NonNullList<ItemStack> slots = getExtraSlots(player);
        // Builds a new list, but it holds the same stack objects as the slots, so changing a stack
        // in it changes the slot's contents.
        NonNullList<ItemStack> list = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        for (int i = 0; i < SLOT_COUNT; i++) {
            list.set(i, slots.get(i));
        }
        return list;
    }

    public static void clearAllSlots(Player player) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            clearSlot(player, i);
        }
    }

    /**
     * Moves as much of the given stack as fits, in two passes: first it tops up matching stacks,
     * then it fills empty slots. The caller's stack is shrunk by what was moved, so afterwards it
     * holds the leftover.
     */
    public static boolean insertItem(Player player, ItemStack stack) {
        if (stack.isEmpty()) return false;
        boolean modified = false;

        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack current = getStack(player, i);
            // A slot is topped up only when it holds the same item with the same components and
            // its definition accepts the incoming stack.
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack) && canPlaceItem(player, i, stack)) {
                int max = Math.min(getSlotDefinition(i).getMaxStackSize(), current.getMaxStackSize());
                int space = max - current.getCount();
                if (space > 0) {
                    int toAdd = Math.min(space, stack.getCount());
                    // A grown copy is set, so setStack still sees the previous count as the old stack.
                    ItemStack grown = current.copyWithCount(current.getCount() + toAdd);
                    stack.shrink(toAdd);
                    setStack(player, i, grown);
                    modified = true;
                    if (stack.isEmpty()) return true;
                }
            }
        }

        // Only reached while items remain; empty slots are filled in index order, each up to its
        // own limit.
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (isEmpty(player, i) && canPlaceItem(player, i, stack)) {
                int max = Math.min(getSlotDefinition(i).getMaxStackSize(), stack.getMaxStackSize());
                int toAdd = Math.min(max, stack.getCount());
                // split removes the inserted part from the caller's stack.
                ItemStack inserted = stack.split(toAdd);
                setStack(player, i, inserted);
                modified = true;
                if (stack.isEmpty()) return true;
            }
        }

        // True when any items moved, even if some are left over; false for an empty stack or when
        // nothing fit.
        return modified;
    }

    public static int findFirstEmptySlot(Player player) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (isEmpty(player, i)) {
                return i;
            }
        }
        // -1 means every slot holds something.
        return -1;
    }

    public static int findSlotWithItem(Player player, Item item) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack stack = getStack(player, i);
            if (!stack.isEmpty() && stack.is(item)) {
                return i;
            }
        }
        return -1;
    }

    public static int findSlotMatching(Player player, Predicate<ItemStack> predicate) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack stack = getStack(player, i);
            if (!stack.isEmpty() && predicate.test(stack)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean containsItem(Player player, Item item) {
        return findSlotWithItem(player, item) != -1;
    }

    public static boolean containsMatching(Player player, Predicate<ItemStack> predicate) {
        return findSlotMatching(player, predicate) != -1;
    }

    public static int countItem(Player player, Item item) {
        int count = 0;
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack stack = getStack(player, i);
            if (!stack.isEmpty() && stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    public static boolean canPlaceItem(Player player, int slotIndex, ItemStack stack) {
        checkSlotIndex(slotIndex);
        // Asks only the definition; it does not look at what the slot already holds or at how much
        // room is left.
        return getSlotDefinition(slotIndex).canPlace(player, stack);
    }

    public static boolean canTakeItem(Player player, int slotIndex) {
        checkSlotIndex(slotIndex);
        ItemStack stack = getStack(player, slotIndex);
        // The slot's current stack is passed as it is, even when it is empty.
        return getSlotDefinition(slotIndex).canTake(player, stack);
    }

    public static boolean isSlotLocked(Player player, int slotIndex) {
        checkSlotIndex(slotIndex);
        return getSlotDefinition(slotIndex).isLocked(player);
    }

    public static boolean isSlotEnabled(Player player, int slotIndex) {
        checkSlotIndex(slotIndex);
        return getSlotDefinition(slotIndex).isEnabled(player);
    }

    public static void registerChangeListener(CustomSlotChangeListener listener) {
        GLOBAL_CHANGE_LISTENERS.add(Objects.requireNonNull(listener, "Listener cannot be null"));
    }

    public static void registerChangeListener(int slotIndex, CustomSlotChangeListener listener) {
        checkSlotIndex(slotIndex);
        PER_SLOT_CHANGE_LISTENERS[slotIndex].add(Objects.requireNonNull(listener, "Listener cannot be null"));
    }

    /**
     * Does not validate slotIndex: global listeners are told about any index, and per-slot
     * listeners only when the index is in range.
     */
    public static void notifyChangeListeners(Player player, int slotIndex, ItemStack oldStack, ItemStack newStack) {
        for (CustomSlotChangeListener listener : GLOBAL_CHANGE_LISTENERS) {
            try {
                listener.onSlotChanged(player, slotIndex, oldStack, newStack);
            } catch (Exception ignored) {}
        }

        if (slotIndex >= 0 && slotIndex < SLOT_COUNT) {
            for (CustomSlotChangeListener listener : PER_SLOT_CHANGE_LISTENERS[slotIndex]) {
                try {
                    listener.onSlotChanged(player, slotIndex, oldStack, newStack);
                } catch (Exception ignored) {}
            }
        }
    }

    private static void checkSlotIndex(int slotIndex) {
        if (slotIndex < 0 || slotIndex >= SLOT_COUNT) {
            throw new IndexOutOfBoundsException("Invalid custom slot index: " + slotIndex + ", must be between 0 and " + (SLOT_COUNT - 1));
        }
    }
}
