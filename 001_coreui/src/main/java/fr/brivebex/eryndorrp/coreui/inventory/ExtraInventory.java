/*
 * Holds four item stacks in a fixed-size list and mirrors them into the attached player's
 * persistent data under NBT_KEY. Attaching a player through the constructor or through setPlayer
 * loads the stored tag. After that, every write calls setChanged, which reserializes the whole
 * list back to that key: setItem, a removal that returned something, and clearContent all count as
 * writes. With no player attached the inventory works purely in memory, and deserializeNBT never
 * calls setChanged, so loading never writes back.
 */
package fr.brivebex.eryndorrp.coreui.inventory;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class ExtraInventory implements Container, INBTSerializable<CompoundTag> {
    public static final String NBT_KEY = "EryndorCustomSlots";
    public static final int SIZE = 4;
    
    /**
     * Created with SIZE entries, all ItemStack.EMPTY, and never resized; slots are replaced, not
     * added or removed.
     */
    private final NonNullList<ItemStack> items;
    
    @Nullable
    private Player player;

    public ExtraInventory() {
        this.items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    }
    
    public ExtraInventory(@Nullable Player player) {
        this.items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        this.player = player;
        if (player != null) {
            loadFromPlayerPersistentData(player);
        }
    }

    /**
     * Associe cet inventaire à un joueur et charge les données
     */
    public void setPlayer(@Nullable Player player) {
        this.player = player;
        // Loads only into an empty inventory, so stacks already placed here are not overwritten by
        // saved data; a non-empty inventory keeps its contents and overwrites the saved tag on its
        // next change.
        if (player != null && isEmpty()) {
            loadFromPlayerPersistentData(player);
        }
    }

    /**
     * Récupère le joueur associé à cet inventaire
     */
    @Nullable
    public Player getPlayer() {
        return player;
    }

    public NonNullList<ItemStack> getItems() {
        return items;
    }

    // === IMPLÉMENTATION CONTAINER ===

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack itemstack : items) {
            if (!itemstack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < SIZE) {
            return items.get(slot);
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // ContainerHelper.removeItem splits up to amount off the stack and returns EMPTY for an
        // empty slot, a bad index or amount 0, so the save below runs only when something actually
        // left the slot.
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack result = ContainerHelper.takeItem(items, slot);
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < SIZE) {
            items.set(slot, stack);
            setChanged();
        }
    }

    @Override
    public void setChanged() {
        // Without an attached player there is nowhere to save, so changes stay in memory only.
        if (player != null) {
            saveToPlayerPersistentData(player);
        }
    }

    /**
     * Sauvegarde cet inventaire dans les données persistantes du joueur
     */
    public void saveToPlayerPersistentData(Player player) {
        try {
            // A failure while serializing or storing is swallowed, leaving the previously saved
            // tag in place.
            CompoundTag tag = serializeNBT(player.registryAccess());
            player.getPersistentData().put(NBT_KEY, tag);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Charge cet inventaire depuis les données persistantes du joueur
     */
    public void loadFromPlayerPersistentData(Player player) {
        try {
            // A missing or non-compound entry leaves the current contents untouched.
            if (player.getPersistentData().contains(NBT_KEY, Tag.TAG_COMPOUND)) {
                CompoundTag tag = player.getPersistentData().getCompound(NBT_KEY);
                deserializeNBT(player.registryAccess(), tag);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        // La liste est de taille fixe : clear() remet chaque slot à EMPTY
        items.clear();
        setChanged();
    }

    // === SÉRIALISATION NBT ===

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Only non-empty stacks are written, each with its slot index.
        ContainerHelper.saveAllItems(tag, items, registries);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag nbt) {
        // La liste est de taille fixe : clear() remet chaque slot à EMPTY
        items.clear();
        // Clearing first matters because loadAllItems only sets slots that appear in the tag;
        // without it, a slot saved as empty would keep its old stack.
        ContainerHelper.loadAllItems(nbt, items, registries);
    }

    /**
     * Crée une copie de cet inventaire
     */
    public ExtraInventory copy() {
        // The constructor loads the player's saved data into the copy, but the loop then
        // overwrites all four slots with copies of this inventory's stacks, so the result matches
        // this inventory. Writing through items.set skips setChanged, so copying saves nothing,
        // yet the copy keeps the same player and its later changes write to the same key.
        ExtraInventory copy = new ExtraInventory(this.player);
        for (int i = 0; i < SIZE; i++) {
            copy.items.set(i, items.get(i).copy());
        }
        return copy;
    }
}
