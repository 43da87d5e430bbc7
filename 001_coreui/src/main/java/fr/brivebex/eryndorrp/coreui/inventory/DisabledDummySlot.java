/*
 * Inert slot: it is never active, reports itself empty, refuses every placement and pickup, and
 * ignores writes.
 */
package fr.brivebex.eryndorrp.coreui.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slot inerte qui remplace le slot de résultat du craft : jamais actif, ne prend et ne donne rien.
 */
public class DisabledDummySlot extends Slot {
    public DisabledDummySlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public boolean mayPickup(Player player) {
        return false;
    }

    @Override
    public ItemStack getItem() {
        // Always reports empty, whatever the backing container holds at this index.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean hasItem() {
        return false;
    }

    /**
     * Discards the stack, so nothing can be stored through this slot.
     */
    @Override
    public void set(ItemStack stack) {
    }

    @Override
    public ItemStack remove(int amount) {
        return ItemStack.EMPTY;
    }
}
