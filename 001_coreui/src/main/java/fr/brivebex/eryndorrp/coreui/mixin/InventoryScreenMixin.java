/*
 * Restyles the survival inventory screen as a wider flat layout. Init is wrapped so the panel
 * grows to 286 by 132, is recentred, loses the recipe book widgets and gains the side tabs widget.
 * renderBg and renderLabels are cancelled, and renderBg instead draws flat slot frames, a title
 * and a player preview. After render, tooltips are added for empty custom slots and for the tabs.
 * Each frame sits one pixel up and left of the slot coordinates CuriosContainerMixin assigns
 * (frame at 10, slot at 11), so moving one without the other misaligns them.
 */
package fr.brivebex.eryndorrp.coreui.mixin;

import fr.brivebex.eryndorrp.coreui.api.inventory.CustomSlotDefinition;
import fr.brivebex.eryndorrp.coreui.api.inventory.EryndorCustomSlots;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorInventorySideTabsWidget;
import fr.brivebex.eryndorrp.coreui.inventory.CustomInventorySlot;
import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InventoryScreen.class)
public abstract class InventoryScreenMixin extends EffectRenderingInventoryScreen<InventoryMenu> {

    @Shadow @Final private RecipeBookComponent recipeBookComponent;
    /**
     * Created in the init RETURN hook, so it is null before the first init; both render hooks
     * check for that.
     */
    @Unique private EryndorInventorySideTabsWidget eryndor$sideTabs;

    public InventoryScreenMixin(InventoryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Inject(method = "init", at = @At("HEAD"))
    private void onInitHead(CallbackInfo ci) {
        // Set at HEAD so the vanilla init body already works with the enlarged size when it
        // positions the screen and builds its widgets.
        this.imageWidth = 286;
        this.imageHeight = 132;
    }

    @Inject(method = "init", at = @At("RETURN"))
    private void onInit(CallbackInfo ci) {
        // Recalculate leftPos/topPos with the new size
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        // Remove recipe book button
        this.renderables.removeIf(widget -> widget instanceof ImageButton button && isRecipeButton(button));
        this.children().removeIf(child ->
                child instanceof RecipeBookComponent ||
                        (child instanceof ImageButton button && isRecipeButton(button))
        );

        // Add our custom tabs
        this.eryndor$sideTabs = new EryndorInventorySideTabsWidget(leftPos + imageWidth, topPos + 6, (Screen) (Object) this);
        this.addRenderableWidget(eryndor$sideTabs);
    }

    private boolean isRecipeButton(ImageButton button) {
        // Matches any ImageButton of exactly 20 by 18 px, so every such button on this screen is
        // removed, not just one.
        return button.getWidth() == 20 && button.getHeight() == 18;
    }

    @Inject(method = "renderBg", at = @At("HEAD"), cancellable = true)
    private void onRenderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY, CallbackInfo ci) {
        // Cancelling at HEAD skips the vanilla background entirely; everything drawn below
        // replaces it.
        ci.cancel();

        if (eryndor$sideTabs != null) {
            // Refreshed each frame because leftPos can change after init, for example when
            // AttributesGuiMixin resets the parent's leftPos while its panel is open.
            eryndor$sideTabs.setPosition(leftPos + imageWidth, topPos + 6);
        }

        int i = this.leftPos;
        int j = this.topPos;

        // Render Main Title
        Component customTitle = EryndorCustomSlots.getInventoryTitle();
        // Falls back to the literal title when the API returns null or an empty text.
        Component titleText = (customTitle == null || customTitle.getString().isEmpty()) ? Component.literal("INVENTAIRE") : customTitle;
        // Drawn 11 px above the panel top, outside the background rectangle drawn next.
        guiGraphics.drawString(this.font, titleText, i + 8, j - 11, 0xFF70737C, false);

        // Render main background
        RenderUtils.drawFlatRect(guiGraphics, i, j, this.imageWidth, this.imageHeight, 0xFF14161B, 0xFF232731);


        // Render Custom Slots (4 columns x 1 row)
        for (int c = 0; c < 4; c++) {
            // Frames start at x offsets 10, 28, 46 and 64 from the panel, matching custom slots
            // placed at 11 + i * 18.
            int slotX = i + 10 + c * 18;
            int slotY = j + 14;
            RenderUtils.drawFlatRect(guiGraphics, slotX, slotY, 18, 18, 0xFF12141A, 0xFF232731);
        }

        // Render Armor Slots (4 columns x 1 row, below custom slots)
        for (int k = 0; k < 4; k++) {
            int slotX = i + 10 + k * 18;
            int slotY = j + 36;
            RenderUtils.drawFlatRect(guiGraphics, slotX, slotY, 18, 18, 0xFF12141A, 0xFF232731);
        }
        // Render Player Preview Area (below armor)
        RenderUtils.drawFlatRect(guiGraphics, i + 10, j + 58, 72, 64, 0xFF0D0E11, 0xFF232731);
        // The preview is skipped when no client player exists yet.
        if (this.minecraft != null && this.minecraft.player != null) {
            InventoryScreen.renderEntityInInventoryFollowsMouse(
                    guiGraphics,
                    i + 11,
                    j + 59,
                    i + 81,
                    j + 121,
                    30,
                    0.0625f,
                    mouseX,
                    mouseY,
                    this.minecraft.player
            );
        }

        // Render Main Player Inventory (9 columns x 3 rows, top-right)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Nine columns reach 114 + 9 * 18 = 276, leaving a 10 px margin inside the 286
                // width; rows sit at y 14, 32 and 50.
                int slotX = i + 114 + col * 18;
                int slotY = j + 14 + row * 18;
                RenderUtils.drawFlatRect(guiGraphics, slotX, slotY, 18, 18, 0xFF12141A, 0xFF232731);
            }
        }

        // Render Player Hotbar (9 columns x 1 row, bottom-right)
        // Separate area for the "hands" (offhand)
        RenderUtils.drawFlatRect(guiGraphics, i + 92, j + 104, 18, 18, 0xFF12141A, 0xFF232731);
        
        for (int col = 0; col < 9; col++) {
            int slotX = i + 114 + col * 18;
            // Hotbar frames end at 104 + 18 = 122, 10 px above the 132 px bottom edge.
            int slotY = j + 104;
            RenderUtils.drawFlatRect(guiGraphics, slotX, slotY, 18, 18, 0xFF12141A, 0xFF232731);
        }
    }

    @Inject(method = "renderLabels", at = @At("HEAD"), cancellable = true)
    private void onRenderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY, CallbackInfo ci) {
        // Cancelled so the vanilla labels never draw; renderBg draws the only title.
        ci.cancel();
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void onRender(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // A slot tooltip appears only over an empty custom slot while nothing is carried on the
        // cursor.
        if (this.hoveredSlot instanceof CustomInventorySlot customSlot && !customSlot.hasItem() && this.menu.getCarried().isEmpty()) {
            CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(customSlot.getCustomSlotIndex());
            List<Component> tooltipLines = new ArrayList<>();

            // Locked takes priority over disabled; only an unlocked, enabled slot shows its name
            // and description.
            if (def.isLocked(this.minecraft.player)) {
                tooltipLines.add(Component.translatable("eryndor_core_ui.slot.locked", def.getDisplayName()).withStyle(ChatFormatting.RED));
            } else if (!def.isEnabled(this.minecraft.player)) {
                tooltipLines.add(Component.translatable("eryndor_core_ui.slot.disabled", def.getDisplayName()).withStyle(ChatFormatting.DARK_GRAY));
            } else {
                if (def.getDisplayName() != null && !def.getDisplayName().getString().isEmpty()) {
                    // Copied before styling so the style applies to a new component, not to the
                    // one the definition returns.
                    tooltipLines.add(def.getDisplayName().copy().withStyle(ChatFormatting.WHITE));
                }
                if (def.getDescription() != null && !def.getDescription().getString().isEmpty()) {
                    tooltipLines.add(def.getDescription().copy().withStyle(ChatFormatting.GRAY));
                }
            }

            // When name and description are both missing or empty, no tooltip is drawn.
            if (!tooltipLines.isEmpty()) {
                guiGraphics.renderComponentTooltip(this.font, tooltipLines, mouseX, mouseY);
            }
        }

        // Tab tooltips are drawn after the slot tooltip, at the end of every render.
        if (this.eryndor$sideTabs != null) {
            this.eryndor$sideTabs.renderTooltips(guiGraphics, mouseX, mouseY);
        }
    }
}
