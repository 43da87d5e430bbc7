/*
 * Reshapes the Curios inventory screen into a wider, flat-styled layout. The head of init enlarges
 * the frame, and the return of init recentres it, keeps its left edge clear of the curios side
 * panel, strips recipe-book widgets and adds the side tabs widget. While the background is drawn,
 * two redirects replace the textured blit with flat rectangles and move the player model into a
 * preview card. They also move the side tabs and curios button back into place on every frame.
 * Labels are suppressed, empty custom slots get tooltips, and clicks on the side panel are treated
 * as inside the screen.
 */
package fr.brivebex.eryndorrp.coreui.mixin.compat;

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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.client.gui.CuriosButton;
import top.theillusivec4.curios.client.gui.CuriosScreen;
import top.theillusivec4.curios.common.inventory.container.CuriosContainer;

/**
 * Overrides CuriosScreen to provide a custom visual rendering.
 * Uses targeted @Redirect to replace the background blit and the entity render.
 */
@Mixin(value = CuriosScreen.class, remap = false)
public abstract class CuriosScreenMixin extends EffectRenderingInventoryScreen<CuriosContainer> {

    @Shadow @Final @Mutable
    static ResourceLocation CURIO_INVENTORY;

    /**
     * Width of the curios panel to the left of leftPos; it is read both for the left-edge clamp in
     * init and for the click-outside test.
     */
    @Shadow
    public int panelWidth;

    /**
     * Can be null, so every use below is guarded.
     */
    @Shadow
    private CuriosButton buttonCurios;

    /**
     * Stays null until the init return hook runs, which is why the background redirect checks it
     * before moving it.
     */
    @Unique
    private EryndorInventorySideTabsWidget eryndor$sideTabs;

    public CuriosScreenMixin(CuriosContainer menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * TAIL runs after the original static initializer has assigned the texture, so this value
     * replaces it.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void eryndor$onClinit(CallbackInfo ci) {
        CURIO_INVENTORY = ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/gui/curios_inventory.png");
    }

    /**
     * Injected at HEAD so the rest of init already works with the enlarged 286 by 132 frame.
     */
    @Inject(method = "init", at = @At("HEAD"))
    private void eryndor$onInitHead(CallbackInfo ci) {
        this.imageWidth = 286;
        this.imageHeight = 132;
    }

    @Inject(method = "init", at = @At("RETURN"))
    private void eryndor$onInitReturn(CallbackInfo ci) {
        // Positions are recomputed after init has finished, overriding whatever it set. For
        // example, a 320 wide screen gives (320 - 286) / 2 = 17, which the clamp below raises.
        this.leftPos = (this.width - this.imageWidth) / 2;
        // Falls back to 32 when panelWidth is zero or negative, then adds a 4 pixel margin, so
        // with no panel the minimum left edge is 36.
        int minLeft = (this.panelWidth > 0 ? this.panelWidth : 32) + 4;
        if (this.leftPos < minLeft) {
            this.leftPos = minLeft;
        }
        // For example, a 240 high screen gives (240 - 132) / 2 = 54.
        this.topPos = (this.height - this.imageHeight) / 2;

        // Cleanup recipe book buttons completely to start from a completely clean slate
        this.renderables.removeIf(widget ->
                widget instanceof ImageButton imageButton && isRecipeButton(imageButton)
        );
        // Children are filtered as well as renderables, so the hidden recipe widgets stop
        // receiving input; here the RecipeBookComponent itself is also dropped.
        this.children().removeIf(child ->
                child instanceof RecipeBookComponent ||
                (child instanceof ImageButton imageButton && isRecipeButton(imageButton))
        );

        // The tabs hang off the right edge of the panel, 6 pixels below its top.
        this.eryndor$sideTabs = new EryndorInventorySideTabsWidget(this.leftPos + this.imageWidth, this.topPos + 6, (Screen) (Object) this);
        this.addRenderableWidget(this.eryndor$sideTabs);

        if (this.buttonCurios != null) {
            // Offset 88 places the button just right of the four-column slot grid, which ends at
            // 10 + 4 * 18 = 82.
            this.buttonCurios.setPosition(this.leftPos + 88, this.topPos + 18);
        }
    }

    @Unique
    private boolean isRecipeButton(ImageButton button) {
        // Recipe buttons are recognised only by their 20 by 18 size, so any other ImageButton with
        // those dimensions is removed too.
        return button.getWidth() == 20 && button.getHeight() == 18;
    }

    /**
     * Intercepts the blit call inside renderBg to suppress the hardcoded
     * inventory background and draws our custom flat rectangle containers instead.
     */
    @Redirect(method = "renderBg", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;blit(Lnet/minecraft/resources/ResourceLocation;IIIIII)V"), remap = true)
    private void eryndor$replaceVanillaBg(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        // The texture and coordinate arguments are ignored. Widget positions are re-applied from
        // the current leftPos and topPos on each background draw, so they follow the panel.
        if (this.eryndor$sideTabs != null) {
            this.eryndor$sideTabs.setPosition(this.leftPos + this.imageWidth, this.topPos + 6);
        }
        if (this.buttonCurios != null) {
            this.buttonCurios.setPosition(this.leftPos + 88, this.topPos + 18);
        }

        int i = this.leftPos;
        int j = this.topPos;
        
        // Draw stylized panel title header! 
        Component customTitle = EryndorCustomSlots.getInventoryTitle();
        // Falls back to the literal title when the custom title is null or renders as an empty
        // string.
        Component titleText = (customTitle != null && !customTitle.getString().isEmpty()) ? customTitle : Component.literal("INVENTAIRE");
        // A y of j - 11 draws the title above the panel rather than inside it.
        guiGraphics.drawString(this.font, titleText, i + 8, j - 11, RenderUtils.COLOR_TEXT_DARK, false);

        // Main panel background
        RenderUtils.drawFlatRect(guiGraphics, i, j, this.imageWidth, this.imageHeight, RenderUtils.COLOR_CARD_BG, RenderUtils.COLOR_CARD_BORDER);

        // 1. Player preview card (Left: X from 10 to 82, Y from 58 to 122)
        RenderUtils.drawFlatRect(guiGraphics, i + 10, j + 58, 72, 64, RenderUtils.COLOR_BACKGROUND, RenderUtils.COLOR_CARD_BORDER);

        // 2. Custom grid slot containers! (4 horizontal columns x 2 rows = 8 cells)
        // Row 1 (Y=14) and Row 2 (Y=36)
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 4; col++) {
                // Cells are 18 wide and rows are 22 apart. For example, row 1, column 3 lands at
                // (i + 64, j + 36).
                int slotX = i + 10 + col * 18;
                int slotY = j + 14 + row * 22;
                RenderUtils.drawFlatRect(guiGraphics, slotX, slotY, 18, 18, 0xFF12141A, RenderUtils.COLOR_CARD_BORDER);
            }
        }

        // 3. Main inventory grid (3 rows x 9 columns)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The nine columns span 114 to 114 + 9 * 18 = 276, inside the 286-wide panel.
                int slotX = i + 114 + col * 18;
                int slotY = j + 14 + row * 18;
                RenderUtils.drawFlatRect(guiGraphics, slotX, slotY, 18, 18, 0xFF12141A, RenderUtils.COLOR_CARD_BORDER);
            }
        }

        // 4. Main player hotbar (1 row x 9 columns)
        // Grid x = leftPos + 114, y = topPos + 104
        for (int col = 0; col < 9; col++) {
            int slotX = i + 114 + col * 18;
            // The hotbar sits at y 104, below the main grid, which ends at 14 + 3 * 18 = 68.
            int slotY = j + 104;
            RenderUtils.drawFlatRect(guiGraphics, slotX, slotY, 18, 18, 0xFF12141A, RenderUtils.COLOR_CARD_BORDER);
        }

        // 5. Offhand slot container (Slot special located at x=92, y=104 relative)
        RenderUtils.drawFlatRect(guiGraphics, i + 92, j + 104, 18, 18, 0xFF12141A, RenderUtils.COLOR_CARD_BORDER);
    }

    /**
     * Redirect the character render call inside CuriosScreen.renderBg
     * so the entity model is drawn inside our preview card.
     */
    @Redirect(method = "renderBg", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/InventoryScreen;renderEntityInInventoryFollowsMouse(Lnet/minecraft/client/gui/GuiGraphics;IIIIIFFFLnet/minecraft/world/entity/LivingEntity;)V"), remap = true)
    private void eryndor$replaceEntityRender(GuiGraphics guiGraphics, int left, int top, int right, int bottom, int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        // The bounds, scale and y offset passed by the original call are discarded. Only the mouse
        // position is kept, and the box is fixed one pixel inside the preview card.
        int i = this.leftPos;
        int j = this.topPos;
        // Nothing is drawn when there is no client or player.
        if (this.minecraft != null && this.minecraft.player != null) {
            // Render the player inside the flat rectangle (10 to 82 width, 58 to 122 height)
            InventoryScreen.renderEntityInInventoryFollowsMouse(guiGraphics, i + 11, j + 59, i + 81, j + 121, 30, 0.0625F, mouseX, mouseY, this.minecraft.player);
        }
    }

    /**
     * Cancels CuriosScreen's label rendering.
     */
    @Inject(method = "renderLabels", at = @At("HEAD"), cancellable = true, remap = false)
    private void eryndor$onRenderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY, CallbackInfo ci) {
        // Cancelling at HEAD skips all of the original label drawing; the title is drawn in the
        // background redirect instead.
        ci.cancel();
    }

    /**
     * Shows a tooltip when hovering an empty custom slot with nothing carried.
     */
    @Inject(method = "render", at = @At("TAIL"), remap = false)
    private void eryndor$onRender(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Check if hovering an empty custom Eryndor slot
        if (this.hoveredSlot instanceof CustomInventorySlot customSlot && !customSlot.hasItem() && this.menu.getCarried().isEmpty()) {
            int slotIndex = customSlot.getCustomSlotIndex();
            CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(slotIndex);
            
            List<Component> tooltipLines = new ArrayList<>();
            // Locked takes precedence; the disabled state is only checked for slots that are not
            // locked.
            if (def.isLocked(this.minecraft.player)) {
                tooltipLines.add(Component.translatable("eryndor_core_ui.slot.locked", def.getDisplayName()).withStyle(ChatFormatting.RED));
            } else if (!def.isEnabled(this.minecraft.player)) {
                tooltipLines.add(Component.translatable("eryndor_core_ui.slot.disabled", def.getDisplayName()).withStyle(ChatFormatting.DARK_GRAY));
            } else {
                tooltipLines.add(def.getDisplayName());
                // The description line is optional and is added only when one is defined.
                if (def.getDescription() != null) {
                    tooltipLines.add(def.getDescription());
                }
            }
            guiGraphics.renderComponentTooltip(this.font, tooltipLines, mouseX, mouseY);
        }
    }

    /**
     * Adjust hasClickedOutside to match our custom container bounds
     */
    @Inject(method = "hasClickedOutside", at = @At("HEAD"), cancellable = true, remap = false)
    private void eryndor$onHasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop, int button, CallbackInfoReturnable<Boolean> cir) {
        // Clicks in the band from leftPos - panelWidth to leftPos, across the panel height, are
        // reported as inside the screen. Any other click falls through to the original check.
        if (mouseX >= this.leftPos - this.panelWidth && mouseX < this.leftPos && mouseY >= this.topPos && mouseY < this.topPos + this.imageHeight) {
            cir.setReturnValue(false);
        }
    }
}
