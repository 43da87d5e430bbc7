// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private static final int SELECTION_SIZE = 9;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    public static boolean isHotbarSlot(int index) { return index >= 0 && index < SELECTION_SIZE; }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack destination, ItemStack origin) {
        return !destination.isEmpty() && ItemStack.isSameItemSameComponents(destination, origin) && destination.isStackable()
                && destination.getCount() < getMaxStackSize(destination);
    }

    // Selected hotbar slot first, then the offhand, then the main slots in order.
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    // Tops up matching stacks, then fills empty main slots; the stack shrinks by what was stored.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int start = stack.getCount();
        while (!stack.isEmpty()) {
            int slot = stack.isDamaged() ? -1 : getSlotWithRemainingSpace(stack);
            if (slot == -1) slot = getFreeSlot();
            if (slot == -1) break;
            ItemStack target = getItem(slot);
            if (target.isEmpty()) {
                setItem(slot, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
            } else {
                int moved = Math.min(stack.getCount(), getMaxStackSize(target) - target.getCount());
                target.grow(moved);
                stack.shrink(moved);
            }
        }
        if (!stack.isEmpty() && player.hasInfiniteMaterials()) stack.setCount(0);
        setChanged();
        return stack.getCount() < start;
    }

    private NonNullList<ItemStack> compartment(int[] index) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index[0] < list.size()) return list;
            index[0] -= list.size();
        }
        return null;
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        int[] i = {index};
        NonNullList<ItemStack> list = compartment(i);
        return list != null ? ContainerHelper.removeItem(list, i[0], count) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        int[] i = {index};
        NonNullList<ItemStack> list = compartment(i);
        return list != null ? ContainerHelper.takeItem(list, i[0]) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        int[] i = {index};
        NonNullList<ItemStack> list = compartment(i);
        if (list != null) list.set(i[0], stack);
    }

    @Override
    public ItemStack getItem(int index) {
        int[] i = {index};
        NonNullList<ItemStack> list = compartment(i);
        return list != null ? list.get(i[0]) : ItemStack.EMPTY;
    }

    @Override
    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override
    public boolean isEmpty() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack stack : list) if (!stack.isEmpty()) return false;
        return true;
    }

    // Slot numbers in the list: main 0-35, armor 100-103, offhand 150.
    public ListTag save(ListTag listTag) {
        saveList(listTag, items, 0);
        saveList(listTag, armor, 100);
        saveList(listTag, offhand, 150);
        return listTag;
    }

    private void saveList(ListTag listTag, NonNullList<ItemStack> list, int base) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isEmpty()) continue;
            CompoundTag tag = new CompoundTag();
            tag.putByte("Slot", (byte) (base + i));
            listTag.add(list.get(i).save(player.registryAccess(), tag));
        }
    }

    public void load(ListTag listTag) {
        items.clear();
        armor.clear();
        offhand.clear();
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag tag = listTag.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            ItemStack stack = ItemStack.parse(player.registryAccess(), tag).orElse(ItemStack.EMPTY);
            if (slot < items.size()) items.set(slot, stack);
            else if (slot >= 100 && slot < 100 + armor.size()) armor.set(slot - 100, stack);
            else if (slot >= 150 && slot < 150 + offhand.size()) offhand.set(slot - 150, stack);
        }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }

    public void dropAll() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.isEmpty()) {
                    player.drop(stack, true, false);
                    list.set(i, ItemStack.EMPTY);
                }
            }
        }
    }

    /**
     * Does nothing in this stub, unlike Minecraft, where it increments the inventory's change
     * counter.
     */
    @Override
    public void setChanged() { }

    /**
     * Always true in this stub, unlike Minecraft, which returns false once the owning player has
     * been removed.
     */
    @Override
    public boolean stillValid(Player player) { return true; }

    @Override
    public void clearContent() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }
}
