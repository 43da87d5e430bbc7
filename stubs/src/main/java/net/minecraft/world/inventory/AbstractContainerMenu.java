// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    private final List<ContainerListener> containerListeners = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public Slot getSlot(int slotId) { return slots.get(slotId); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void addSlotListener(ContainerListener listener) {
        if (!containerListeners.contains(listener)) {
            containerListeners.add(listener);
            broadcastChanges();
        }
    }

    // Tells the listeners about every slot whose contents differ from what was last sent.
    public void broadcastChanges() {
        // Only slot contents are sent in this stub; Minecraft also syncs the carried stack and
        // data slots, so dataChanged is never called here.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), current)) sendSlot(i, current);
        }
    }

    public void broadcastFullState() {
        for (int i = 0; i < slots.size(); i++) sendSlot(i, slots.get(i).getItem());
    }

    private void sendSlot(int index, ItemStack current) {
        ItemStack copy = current.copy();
        lastSlots.set(index, copy);
        for (ContainerListener listener : containerListeners) listener.slotChanged(this, index, copy);
    }

    public void slotsChanged(Container container) { broadcastChanges(); }

    // The carried stack goes back to the inventory, or is dropped if it does not fit.
    public void removed(Player player) {
        if (!carried.isEmpty() && !player.level().isClientSide) {
            player.getInventory().add(carried);
            if (!carried.isEmpty()) player.drop(carried, false);
        }
        carried = ItemStack.EMPTY;
    }

    protected void clearContainer(Player player, Container container) {
        // Never checks whether the player is alive or still connected, unlike Minecraft, which
        // drops every item in that case instead of returning items to the inventory.
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            player.getInventory().add(stack);
            if (!stack.isEmpty()) player.drop(stack, false);
        }
    }

    public ItemStack getCarried() { return carried; }

    // First tops up stacks of the same item in [startIndex, endIndex), then uses the first empty slot that accepts it.
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int n = endIndex - startIndex;
        if (stack.isStackable()) {
            for (int k = 0; k < n && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverseDirection ? endIndex - 1 - k : startIndex + k);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int count = Math.min(stack.getCount(), slot.getMaxStackSize(target) - target.getCount());
                    if (count > 0) {
                        target.grow(count);
                        stack.shrink(count);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int k = 0; k < n && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverseDirection ? endIndex - 1 - k : startIndex + k);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }

    // Left (button 0) or right (1) click with PICKUP, or shift-click with QUICK_MOVE.
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId == SLOT_CLICKED_OUTSIDE && clickType == ClickType.PICKUP) {
            if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true);
            if (button == 0) carried = ItemStack.EMPTY;
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
        } else if (clickType == ClickType.PICKUP) {
            ItemStack inSlot = slot.getItem();
            if (inSlot.isEmpty()) {
                if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            } else if (slot.mayPickup(player)) {
                if (carried.isEmpty()) {
                    ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                    carried = taken;
                    slot.onTake(player, taken);
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                        carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                    } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                        slot.setByPlayer(carried);
                        carried = inSlot;
                    }
                }
            }
            slot.setChanged();
        }
    }
}
