package fr.brivebex.eryndorrp.coreui.api.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Evenements lies aux changements affectant les <b>custom slots</b>.
 */
public abstract class CustomSlotEvent extends PlayerEvent {

    private final int slotIndex;

    /**
     * The index is not range-checked here, unlike in CustomSlotDefinition.Builder.
     */
    public CustomSlotEvent(Player player, int slotIndex) {
        super(player);
        this.slotIndex = slotIndex;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    /**
     * Fire quand le contenu d'un custom slot change.
     */
    public static class Change extends CustomSlotEvent {
        private final ItemStack oldStack;
        private final ItemStack newStack;

        /**
         * Both stacks are stored as passed in, and newStack may be ItemStack.EMPTY.
         */
        public Change(Player player, int slotIndex, ItemStack oldStack, ItemStack newStack) {
            super(player, slotIndex);
            this.oldStack = oldStack;
            this.newStack = newStack;
        }

        public ItemStack getOldStack() {
            return oldStack;
        }

        public ItemStack getNewStack() {
            return newStack;
        }
    }

    /**
     * Fire quand un item est place dans un custom slot.
     * {@link #getEquippedStack()} retourne le stack equipe.
     */
    public static class Equip extends CustomSlotEvent {
        private final ItemStack equippedStack;

        public Equip(Player player, int slotIndex, ItemStack equippedStack) {
            super(player, slotIndex);
            this.equippedStack = equippedStack;
        }

        public ItemStack getEquippedStack() {
            return equippedStack;
        }
    }

    /**
     * Fire quand un item est retire d'un custom slot.
     * {@link #getUnequippedStack()} retourne le stack retire.
     */
    public static class Unequip extends CustomSlotEvent {
        private final ItemStack unequippedStack;

        public Unequip(Player player, int slotIndex, ItemStack unequippedStack) {
            super(player, slotIndex);
            this.unequippedStack = unequippedStack;
        }

        public ItemStack getUnequippedStack() {
            return unequippedStack;
        }
    }

    /**
     * Verification avant qu'un item soit place : annulable.
     * Permet d'ajouter une validation supplementaire.
     */
    public static class CanPlace extends CustomSlotEvent implements ICancellableEvent {
        private final ItemStack stack;
        /**
         * Starts from the default decision passed in; handlers can change it with setAllowed.
         */
        private boolean allowed;

        /**
         * This class does not link the cancel flag to allowed: setAllowed does not cancel the
         * event, and cancelling does not change isAllowed. How the two combine is decided by the
         * code that fires the event.
         */
        public CanPlace(Player player, int slotIndex, ItemStack stack, boolean defaultAllowed) {
            super(player, slotIndex);
            this.stack = stack;
            this.allowed = defaultAllowed;
        }

        public ItemStack getStack() {
            return stack;
        }

        public boolean isAllowed() {
            return allowed;
        }

        public void setAllowed(boolean allowed) {
            this.allowed = allowed;
        }
    }

    /**
     * Verification avant qu'un item soit retire : annulable.
     * Permet d'empecher le retrait.
     */
    public static class CanTake extends CustomSlotEvent implements ICancellableEvent {
        private final ItemStack stack;
        private boolean allowed;

        /**
         * Same contract as CanPlace: allowed and the cancel flag are independent here.
         */
        public CanTake(Player player, int slotIndex, ItemStack stack, boolean defaultAllowed) {
            super(player, slotIndex);
            this.stack = stack;
            this.allowed = defaultAllowed;
        }

        public ItemStack getStack() {
            return stack;
        }

        public boolean isAllowed() {
            return allowed;
        }

        public void setAllowed(boolean allowed) {
            this.allowed = allowed;
        }
    }
}
