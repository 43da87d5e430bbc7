/*
 * Exposes a player's custom slots as a Container without storing any items itself. Each access
 * fetches the list afresh from EryndorCustomSlots.getExtraSlots, and writes go straight into that
 * list. Any change is reported through the player's inventory setChanged. CustomInventorySlot
 * falls back to this container when it is given none.
 */
package fr.brivebex.eryndorrp.coreui.inventory;

import fr.brivebex.eryndorrp.coreui.api.inventory.EryndorCustomSlots;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Container personnalisé qui expose les slots custom d'un joueur
 * Permet à CustomInventorySlot de fonctionner correctement
 */
public class PlayerExtraContainer implements Container {
    private final Player player;
    
    public PlayerExtraContainer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Not cached in a field, so each call reads whatever list getExtraSlots returns at that
     * moment.
     */
    public NonNullList<ItemStack> getSlots() {
        return EryndorCustomSlots.getExtraSlots(this.player);
    }

    @Override
    public int getContainerSize() {
        // Fixed size taken from ExtraInventory, so both containers address the same four indices.
        return ExtraInventory.SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack itemstack : getSlots()) {
            if (!itemstack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        // Indices outside 0 to SIZE-1 read as EMPTY, and setItem ignores them the same way.
        if (slot >= 0 && slot < ExtraInventory.SIZE) {
            return getSlots().get(slot);
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Marks the change only when ContainerHelper actually removed something.
        ItemStack result = ContainerHelper.removeItem(getSlots(), slot, amount);
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack result = ContainerHelper.takeItem(getSlots(), slot);
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < ExtraInventory.SIZE) {
            getSlots().set(slot, stack);
            setChanged();
        }
    }

    @Override
    public void setChanged() {
        // Déléguer au système d'inventaire du joueur
        this.player.getInventory().setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        getSlots().clear();
        for (int i = 0; i < ExtraInventory.SIZE; i++) {
            getSlots().add(ItemStack.EMPTY);
        }
        setChanged();
    }
}
