/*
 * Lays out the custom slots as a two-by-two grid on the creative screen's inventory-type tab.
 * After a tab is selected, menu slots from MENU_SLOT_START on are moved to the grid. After each
 * background pass, an 18x18 slot frame from the vanilla inventory texture is drawn at the same
 * grid points. After each full render, an empty hovered custom slot gets a tooltip built from its
 * CustomSlotDefinition. All three injections read the shared static selectedTab and do nothing
 * unless its type is INVENTORY, so the grid formula in onSelectTab and onRenderBg must stay
 * identical for the frames to sit under the slots.
 */
package fr.brivebex.eryndorrp.coreui.mixin;

import fr.brivebex.eryndorrp.coreui.api.inventory.CustomSlotDefinition;
import fr.brivebex.eryndorrp.coreui.api.inventory.EryndorCustomSlots;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeModeInventoryScreenMixin extends EffectRenderingInventoryScreen<CreativeModeInventoryScreen.ItemPickerMenu> {

    /**
     * Static in the screen class, so every instance reads the same tab choice.
     */
    @Shadow private static CreativeModeTab selectedTab;

    public CreativeModeInventoryScreenMixin(CreativeModeInventoryScreen.ItemPickerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * Injection à la fin de selectTab pour repositionner les slots quand on change d'onglet.
     */
    @Inject(method = "selectTab", at = @At("TAIL"))
    private void onSelectTab(CreativeModeTab tab, CallbackInfo ci) {
        // Any other tab type leaves slot positions untouched.
        if (selectedTab == null || selectedTab.getType() != CreativeModeTab.Type.INVENTORY) return;
        if (minecraft == null || minecraft.player == null) return;
        
        // Vérifier que nos slots existent (indices 1-4 pour customSlot 0-3, index 0 est le craft)
        if (menu.slots.size() < EryndorCustomSlots.MENU_SLOT_END) return;

        // Repositionner les slots custom (indices 1-4)
        for (int i = 0; i < EryndorCustomSlots.SLOT_COUNT; i++) {
            int slotIndex = EryndorCustomSlots.MENU_SLOT_START + i;
            // Grid step is 18 across and 27 down: i=0 gives (132,6), i=1 gives (150,6), i=2 gives
            // (132,33) and i=3 gives (150,33).
            int x = 132 + (i % 2) * 18;
            int y = 6 + (i / 2) * 27;

            if (menu.slots.size() > slotIndex) {
                Slot slot = menu.slots.get(slotIndex);
                // Only slots carrying the SlotAccessor mixin can be moved; any other slot keeps
                // its old position without error.
                if (slot instanceof SlotAccessor accessor) {
                    accessor.eryndor$setX(x);
                    accessor.eryndor$setY(y);
                }
            }
        }
    }

    /**
     * Injection dans renderBg pour dessiner les fonds des slots personnalisés.
     */
    @Inject(method = "renderBg", at = @At("TAIL"))
    private void onRenderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY, CallbackInfo ci) {
        if (selectedTab == null || selectedTab.getType() != CreativeModeTab.Type.INVENTORY) return;

        // Fond des slots personnalisés
        for (int i = 0; i < EryndorCustomSlots.SLOT_COUNT; i++) {
            // Screen-space copy of the onSelectTab grid, shifted one pixel up and left so the
            // 18x18 frame surrounds the slot's 16x16 item area; e.g. i=1 draws at (leftPos+149,
            // topPos+5).
            int x = leftPos + 132 + (i % 2) * 18 - 1;
            int y = topPos + 6 + (i / 2) * 27 - 1;
            guiGraphics.blit(InventoryScreen.INVENTORY_LOCATION, x, y, 7, 83, 18, 18);
        }
    }

    /**
     * Injection à la fin de render pour afficher les tooltips des slots personnalisés vides.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void onRender(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (selectedTab == null || selectedTab.getType() != CreativeModeTab.Type.INVENTORY) return;
        if (minecraft == null || minecraft.player == null) return;
        // No tooltip when the pointer is over no slot.
        if (hoveredSlot == null) return;

        // Vérifier si on survole un de nos slots personnalisés (indices 1-4, index 0 est le craft)
        int hoveredIndex = hoveredSlot.index;
        if (hoveredIndex < EryndorCustomSlots.MENU_SLOT_START || hoveredIndex >= EryndorCustomSlots.MENU_SLOT_END) return;

        // Turns the menu index into a custom slot number; e.g. menu index 3 becomes custom slot 2
        // when MENU_SLOT_START is 1.
        int customSlotIndex = hoveredIndex - EryndorCustomSlots.MENU_SLOT_START;
        
        // Si le slot contient un item, le tooltip principal s'affiche
        if (!hoveredSlot.getItem().isEmpty()) return;

        // Si on tient un item, ne pas afficher de tooltip
        if (!menu.getCarried().isEmpty()) return;

        CustomSlotDefinition definition = EryndorCustomSlots.getSlotDefinition(customSlotIndex);
        List<Component> tooltipLines = new ArrayList<>();

        // Locked takes precedence over disabled: a slot that is both shows only the red locked
        // line.
        if (definition.isLocked(minecraft.player)) {
            tooltipLines.add(Component.translatable("eryndor_core_ui.slot.locked", definition.getDisplayName())
                    .withStyle(ChatFormatting.RED));
        } else if (!definition.isEnabled(minecraft.player)) {
            tooltipLines.add(Component.translatable("eryndor_core_ui.slot.disabled", definition.getDisplayName())
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            // Slot actif : afficher nom + description
            if (definition.getDisplayName() != null && !definition.getDisplayName().getString().isEmpty()) {
                // copy() gives a fresh mutable component, so the white style is not applied to the
                // definition's own name.
                tooltipLines.add(definition.getDisplayName().copy().withStyle(ChatFormatting.WHITE));
            }
            if (definition.getDescription() != null && !definition.getDescription().getString().isEmpty()) {
                tooltipLines.add(definition.getDescription().copy().withStyle(ChatFormatting.GRAY));
            }
        }

        // An active slot with neither name nor description leaves the list empty, and nothing is
        // drawn.
        if (!tooltipLines.isEmpty()) {
            guiGraphics.renderComponentTooltip(font, tooltipLines, mouseX, mouseY);
        }
    }
}
