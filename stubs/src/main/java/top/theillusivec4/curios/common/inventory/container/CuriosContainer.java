// Stand-in for the host (not the real game): only what the mods call.
package top.theillusivec4.curios.common.inventory.container;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * Curios' inventory menu (no curio slots here). Slots as in the player's inventory menu:
 * 0 craft result, 1-4 crafting grid, 5-8 armor (head to feet), 9-35 main, 36-44 hotbar, 45 offhand.
 */
public class CuriosContainer extends RecipeBookMenu<RecipeInput, Recipe<RecipeInput>> {
    public final Player player;
    private final CraftingContainer craftMatrix = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer craftResult = new ResultContainer();

    public CuriosContainer(int windowId, Inventory playerInventory) {
        super(null, windowId);
        this.player = playerInventory.player;
        setPage(0);
    }

    /** Rebuilds the slot list for the given curio page. */
    public void setPage(int page) {
        slots.clear();
        Inventory inv = player.getInventory();
        addSlot(new Slot(craftResult, 0, 154, 28));
        for (int i = 0; i < 4; i++) addSlot(new Slot(craftMatrix, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        for (int i = 0; i < 4; i++) addSlot(new Slot(inv, 39 - i, 8, 8 + i * 18));
        for (int i = 0; i < 27; i++) addSlot(new Slot(inv, 9 + i, 8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inv, i, 8 + i * 18, 142));
        addSlot(new Slot(inv, 40, 77, 62));
    }

    // No recipes exist here, so the grid never produces a result.
    @Override
    public void slotsChanged(Container inventory) {}

    /** Shift-click: armor to its slot, main to hotbar and back, anything else into main + hotbar. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), copy = stack.copy();
        EquipmentSlot eq = player.getEquipmentSlotForItem(copy);
        int armor = 8 - eq.getIndex();
        boolean moved;
        if (index >= 9 && index < 45 && eq.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && !slots.get(armor).hasItem()) moved = moveItemStackTo(stack, armor, armor + 1, false);
        else if (index >= 9 && index < 36) moved = moveItemStackTo(stack, 36, 45, false);
        else if (index >= 36 && index < 45) moved = moveItemStackTo(stack, 9, 36, false);
        else moved = moveItemStackTo(stack, 9, 45, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY, copy);
        else slot.setChanged();
        return stack.getCount() == copy.getCount() ? ItemStack.EMPTY : copy;
    }

    @Override
    public boolean stillValid(Player player) { return true; }
}
