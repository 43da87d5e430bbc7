// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** The creative inventory. No item tabs are listed here; the inventory-type tab shows the player's inventory slots. */
public class CreativeModeInventoryScreen extends EffectRenderingInventoryScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    private static CreativeModeTab selectedTab;
    private final Player player;

    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.empty());
        this.player = player;
        this.imageWidth = 195;
        this.imageHeight = 136;
    }

    @Override
    protected void init() {
        super.init();
        if (selectedTab != null) selectTab(selectedTab);
    }

    /** Shows a tab: the inventory tab puts the player's inventory-menu slots in the menu, other tabs the hotbar. */
    private void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
        menu.slots.clear();
        if (tab.getType() == CreativeModeTab.Type.INVENTORY) {
            for (Slot slot : player.inventoryMenu.slots) menu.slots.add(slot);
        } else {
            for (int i = 0; i < 9; i++) menu.slots.add(menu.hotbar[i]);
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {}

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { super.render(guiGraphics, mouseX, mouseY, partialTick); }

    public static class ItemPickerMenu extends AbstractContainerMenu {
        final Slot[] hotbar = new Slot[9];

        public ItemPickerMenu(Player player) {
            super(null, 0);
            for (int i = 0; i < 9; i++) hotbar[i] = addSlot(new Slot(player.getInventory(), i, 9 + i * 18, 112));
        }

        @Override public boolean stillValid(Player player) { return true; }

        /** Shift-click on a hotbar slot deletes its stack (the creative "destroy" move). */
        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            if (index >= slots.size() - 9 && index < slots.size() && slots.get(index).hasItem()) slots.get(index).setByPlayer(ItemStack.EMPTY);
            return ItemStack.EMPTY;
        }
    }
}
