/*
 * Describes one custom inventory slot as an immutable value built through the nested Builder. The
 * constructor reads the builder once and fills each missing value with a default: an id and
 * translation key derived from the slot index, allow-all filters, and enabled and unlocked states.
 * It also clamps the stack size to 1..64 and freezes the listener lists. canPlace and canTake
 * combine the per-player enabled and locked predicates with the matching filter. toBuilder seeds a
 * new Builder from an existing definition, so a variant can be derived without touching the
 * original.
 */
package fr.brivebex.eryndorrp.coreui.api.inventory;

import com.mojang.datafixers.util.Pair;

import fr.brivebex.eryndorrp.coreui.EryndorCoreUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Definition immuable d'un custom slot d'inventaire.
 *
 * <p>Construite via le {@link Builder} :
 * <pre>{@code
 * CustomSlotDefinition.builder(0)
 *     .id(MyMod.MODID, "cape")
 *     .displayName(Component.translatable("my_mod.slot.cape"))
 *     .emptyIcon(ResourceLocation.fromNamespaceAndPath(MyMod.MODID, "items/slot_cape"))
 *     .filter((p, s) -> s.is(MyMod.MOD_CAPE))
 *     .maxStackSize(1)
 *     .onEquip((p, s) -> p.displayClientMessage(Component.literal("Cape equipee !"), true))
 *     .build();
 * }</pre>
 */
public class CustomSlotDefinition {

    /**
     * Always within 0..SLOT_COUNT-1, because the Builder constructor rejects anything else.
     */
    private final int slotIndex;
    private final ResourceLocation id;
    private final Component displayName;
    @Nullable private final Component description;
    /**
     * The icon exists only when both atlas and sprite are set. The Builder defaults the atlas but
     * not the sprite, so a definition built without emptyIcon has no icon.
     */
    @Nullable private final ResourceLocation emptyIconAtlas;
    @Nullable private final ResourceLocation emptyIconSprite;
    /**
     * Checked by canPlace, while pickupFilter is checked by canTake, so placing and taking can
     * follow different rules.
     */
    private final SlotItemFilter itemFilter;
    private final BiPredicate<Player, ItemStack> pickupFilter;
    private final int maxStackSize;
    private final Predicate<Player> enabledPredicate;
    private final Predicate<Player> lockedPredicate;
    private final DropRule dropRule;
    /**
     * These are unmodifiable copies, and the getters return them as is, so callers cannot add
     * listeners after build.
     */
    private final List<CustomSlotChangeListener> changeListeners;
    private final List<BiConsumer<Player, ItemStack>> equipListeners;
    private final List<BiConsumer<Player, ItemStack>> unequipListeners;

    private CustomSlotDefinition(Builder b) {
        this.slotIndex = b.slotIndex;
        // Example: slot index 2 with no id set gives eryndor_core_ui:slot_2.
        this.id = b.id != null ? b.id
                : ResourceLocation.fromNamespaceAndPath(EryndorCoreUI.MODID, "slot_" + b.slotIndex);
        // Example: slot index 2 with no name gives the translation key eryndor_core_ui.slot.2.
        this.displayName = b.displayName != null ? b.displayName
                : Component.translatable("eryndor_core_ui.slot." + b.slotIndex);
        this.description = b.description;
        this.emptyIconAtlas = b.emptyIconAtlas;
        this.emptyIconSprite = b.emptyIconSprite;
        // The fallbacks keep every filter and predicate non-null, so canPlace and canTake can call
        // them without a check.
        this.itemFilter = b.itemFilter != null ? b.itemFilter : SlotItemFilter.ALLOW_ALL;
        this.pickupFilter = b.pickupFilter != null ? b.pickupFilter : (p, s) -> true;
        // Examples: 0 or -5 becomes 1, 100 becomes 64, and 16 stays 16.
        this.maxStackSize = Math.max(1, Math.min(64, b.maxStackSize));
        this.enabledPredicate = b.enabledPredicate != null ? b.enabledPredicate : p -> true;
        this.lockedPredicate = b.lockedPredicate != null ? b.lockedPredicate : p -> false;
        this.dropRule = b.dropRule != null ? b.dropRule : DropRule.DEFAULT;
        // Later changes to the Builder's lists do not reach this definition, because List.copyOf
        // takes a snapshot.
        this.changeListeners = List.copyOf(b.changeListeners);
        this.equipListeners = List.copyOf(b.equipListeners);
        this.unequipListeners = List.copyOf(b.unequipListeners);
    }

    public static Builder builder(int slotIndex) {
        return new Builder(slotIndex);
    }

    /** Cree une definition par defaut. */
    public static CustomSlotDefinition createDefault(int slotIndex) {
        // All-permissive, with the default id and name and no empty icon, since no sprite is set.
        return builder(slotIndex).build();
    }

    /** A builder holding every value of this definition, listeners included. */
    public Builder toBuilder() {
        // The stack size copied here is already clamped, and the listener lists are appended.
        // Adding listeners to the returned builder therefore produces a definition with both the
        // old and the new listeners.
        Builder b = new Builder(slotIndex);
        b.id = id;
        b.displayName = displayName;
        b.description = description;
        b.emptyIconAtlas = emptyIconAtlas;
        b.emptyIconSprite = emptyIconSprite;
        b.itemFilter = itemFilter;
        b.pickupFilter = pickupFilter;
        b.maxStackSize = maxStackSize;
        b.enabledPredicate = enabledPredicate;
        b.lockedPredicate = lockedPredicate;
        b.dropRule = dropRule;
        b.changeListeners.addAll(changeListeners);
        b.equipListeners.addAll(equipListeners);
        b.unequipListeners.addAll(unequipListeners);
        return b;
    }

    // ============ Getters ============

    public int getSlotIndex() {
        return slotIndex;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Component getDisplayName() {
        return displayName;
    }

    @Nullable
    public Component getDescription() {
        return description;
    }

    /** @return Pair atlas/sprite pour l'icon empty, ou null si aucune icon. */
    @Nullable
    public Pair<ResourceLocation, ResourceLocation> getEmptyIconPair() {
        // Returning null rather than a half-filled pair tells callers to skip drawing an icon.
        if (emptyIconAtlas == null || emptyIconSprite == null) return null;
        return Pair.of(emptyIconAtlas, emptyIconSprite);
    }

    public SlotItemFilter getItemFilter() {
        return itemFilter;
    }

    public BiPredicate<Player, ItemStack> getPickupFilter() {
        return pickupFilter;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /**
     * The predicate is evaluated on every call, so the result can change with the player's state.
     */
    public boolean isEnabled(Player player) {
        return enabledPredicate.test(player);
    }

    public boolean isLocked(Player player) {
        return lockedPredicate.test(player);
    }

    public DropRule getDropRule() {
        return dropRule;
    }

    public List<CustomSlotChangeListener> getChangeListeners() {
        return changeListeners;
    }

    public List<BiConsumer<Player, ItemStack>> getEquipListeners() {
        return equipListeners;
    }

    public List<BiConsumer<Player, ItemStack>> getUnequipListeners() {
        return unequipListeners;
    }

    /**
     * Verifie si un stack peut etre place dans ce slot par ce joueur.
     * Combine filter et predicates enabled/locked.
     */
    public boolean canPlace(Player player, ItemStack stack) {
        // Disabled or locked rejects first, so the item filter never runs. Example: a locked slot
        // refuses even a stack the filter would accept.
        if (!isEnabled(player) || isLocked(player)) return false;
        return itemFilter.test(player, stack);
    }

    /**
     * Verifie si un stack peut etre recupere de ce slot par ce joueur.
     */
    public boolean canTake(Player player, ItemStack stack) {
        // Same gating as canPlace, but the stack is tested against the pickup filter rather than
        // the item filter.
        if (!isEnabled(player) || isLocked(player)) return false;
        return pickupFilter.test(player, stack);
    }

    // ============ Builder ============

    public static class Builder {
        private final int slotIndex;
        private ResourceLocation id;
        private Component displayName;
        private Component description;
        /**
         * Because the atlas is preset here, emptyIcon(sprite) only needs to supply the sprite.
         */
        private ResourceLocation emptyIconAtlas = InventoryMenu.BLOCK_ATLAS;
        private ResourceLocation emptyIconSprite;
        private SlotItemFilter itemFilter = SlotItemFilter.ALLOW_ALL;
        private BiPredicate<Player, ItemStack> pickupFilter = (p, s) -> true;
        /**
         * The default of 64 is also the upper bound applied at build.
         */
        private int maxStackSize = 64;
        private Predicate<Player> enabledPredicate = p -> true;
        private Predicate<Player> lockedPredicate = p -> false;
        private DropRule dropRule = DropRule.DEFAULT;
        private final List<CustomSlotChangeListener> changeListeners = new ArrayList<>();
        private final List<BiConsumer<Player, ItemStack>> equipListeners = new ArrayList<>();
        private final List<BiConsumer<Player, ItemStack>> unequipListeners = new ArrayList<>();

        public Builder(int slotIndex) {
            // The index is checked when the builder is created, so a bad index fails before any
            // other setter runs.
            if (slotIndex < 0 || slotIndex >= EryndorCustomSlots.SLOT_COUNT) {
                throw new IllegalArgumentException(
                        "Custom slot index must be between 0 and 3, got: " + slotIndex);
            }
            this.slotIndex = slotIndex;
        }

        public Builder id(ResourceLocation id) {
            this.id = id;
            return this;
        }

        public Builder id(String namespace, String path) {
            this.id = ResourceLocation.fromNamespaceAndPath(namespace, path);
            return this;
        }

        public Builder displayName(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder description(Component description) {
            this.description = description;
            return this;
        }

        /** Icon affichee dans le slot quand il est vide. Atlas par defaut = block atlas. */
        public Builder emptyIcon(ResourceLocation atlas, ResourceLocation sprite) {
            this.emptyIconAtlas = atlas;
            this.emptyIconSprite = sprite;
            return this;
        }

        /**
         * This also resets an atlas chosen earlier through the two-argument form back to the block
         * atlas.
         */
        public Builder emptyIcon(ResourceLocation sprite) {
            this.emptyIconAtlas = InventoryMenu.BLOCK_ATLAS;
            this.emptyIconSprite = sprite;
            return this;
        }

        public Builder filter(SlotItemFilter filter) {
            this.itemFilter = Objects.requireNonNull(filter, "Filter cannot be null");
            return this;
        }

        public Builder validator(BiPredicate<Player, ItemStack> validator) {
            // Adapts the BiPredicate to SlotItemFilter through its test method. Both filter and
            // validator write itemFilter, so whichever is called last wins.
            this.itemFilter = Objects.requireNonNull(validator, "Validator cannot be null")::test;
            return this;
        }

        public Builder pickupFilter(BiPredicate<Player, ItemStack> pickupFilter) {
            this.pickupFilter = Objects.requireNonNull(pickupFilter, "Pickup filter cannot be null");
            return this;
        }

        public Builder maxStackSize(int maxStackSize) {
            // Not validated here. Out-of-range values are clamped when the definition is built.
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Builder enabled(boolean enabled) {
            // Replaces any earlier enabledPredicate with a constant answer for every player.
            this.enabledPredicate = p -> enabled;
            return this;
        }

        public Builder enabledPredicate(Predicate<Player> predicate) {
            this.enabledPredicate = Objects.requireNonNull(predicate, "Enabled predicate cannot be null");
            return this;
        }

        public Builder locked(boolean locked) {
            // Replaces any earlier lockedPredicate with a constant answer for every player.
            this.lockedPredicate = p -> locked;
            return this;
        }

        public Builder lockedPredicate(Predicate<Player> predicate) {
            this.lockedPredicate = Objects.requireNonNull(predicate, "Locked predicate cannot be null");
            return this;
        }

        public Builder dropRule(DropRule dropRule) {
            this.dropRule = Objects.requireNonNull(dropRule, "DropRule cannot be null");
            return this;
        }

        public Builder addChangeListener(CustomSlotChangeListener listener) {
            // Listeners keep their insertion order, and the same listener can be added twice.
            this.changeListeners.add(Objects.requireNonNull(listener, "Listener cannot be null"));
            return this;
        }

        public Builder onEquip(BiConsumer<Player, ItemStack> listener) {
            this.equipListeners.add(Objects.requireNonNull(listener, "Listener cannot be null"));
            return this;
        }

        public Builder onUnequip(BiConsumer<Player, ItemStack> listener) {
            this.unequipListeners.add(Objects.requireNonNull(listener, "Listener cannot be null"));
            return this;
        }

        public CustomSlotDefinition build() {
            // Each call builds a new definition from the current builder state, so one builder can
            // produce several definitions.
            return new CustomSlotDefinition(this);
        }
    }
}
