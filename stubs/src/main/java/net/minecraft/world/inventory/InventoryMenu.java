// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;

// Slots: 0 craft result, 1-4 crafting grid, 5-8 armor (head to feet), 9-35 main, 36-44 hotbar, 45 offhand.
public class InventoryMenu extends RecipeBookMenu<CraftingInput, CraftingRecipe> {
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    private static final EquipmentSlot[] SLOT_IDS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player owner;

    public InventoryMenu(Inventory playerInventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        // A plain slot in this stub, so taking from it crafts nothing, unlike Minecraft's result
        // slot, which consumes the grid's ingredients.
        addSlot(new Slot(resultSlots, 0, 154, 28) {
            @Override
            public boolean mayPlace(ItemStack stack) { return false; }
        });
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) addSlot(new Slot(craftSlots, j + i * 2, 98 + j * 18, 18 + i * 18));
        }
        for (int i = 0; i < 4; i++) {
            EquipmentSlot equipmentSlot = SLOT_IDS[i];
            // These slots never block taking an item in this stub; in Minecraft a binding-cursed
            // item stays put unless the player is in creative mode.
            addSlot(new Slot(playerInventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public int getMaxStackSize() { return 1; }

                @Override
                public boolean mayPlace(ItemStack stack) { return owner.getEquipmentSlotForItem(stack) == equipmentSlot; }
            });
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) addSlot(new Slot(playerInventory, j + (i + 1) * 9, 8 + j * 18, 84 + i * 18));
        }
        for (int i = 0; i < 9; i++) addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        addSlot(new Slot(playerInventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    // No recipes exist here, so the grid never produces a result.
    @Override
    public void slotsChanged(Container inventory) {
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        resultSlots.clearContent();
        if (!player.level().isClientSide) clearContainer(player, craftSlots);
    }

    @Override
    public boolean stillValid(Player player) { return true; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        EquipmentSlot target = player.getEquipmentSlotForItem(original);
        boolean moved;
        if (index == 0) {
            moved = moveItemStackTo(stack, 9, 45, true);
        } else if (index < 9) {
            moved = moveItemStackTo(stack, 9, 45, false);
        } else if (target.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && !slots.get(8 - target.getIndex()).hasItem()) {
            int i = 8 - target.getIndex();
            moved = moveItemStackTo(stack, i, i + 1, false);
        } else if (target == EquipmentSlot.OFFHAND && !slots.get(45).hasItem()) {
            moved = moveItemStackTo(stack, 45, 46, false);
        } else if (index < 36) {
            moved = moveItemStackTo(stack, 36, 45, false);
        } else if (index < 45) {
            moved = moveItemStackTo(stack, 9, 36, false);
        } else {
            moved = moveItemStackTo(stack, 9, 45, false);
        }
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY, original);
        else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }
}
