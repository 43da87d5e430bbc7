/*
 * Reworks the attributes panel from the Apothic Attributes mod so it fits the widened inventory.
 * On construction, on each visibility toggle and before every render, the panel's and the parent
 * inventory's positions are recomputed. This places the panel to the left, clamps it on small
 * screens and moves the HideUnchanged widgets. ModifyArg hooks swap the texture, force white text,
 * widen narrow tooltip wrapping and pull tooltips that would sit at the far left onto the panel.
 */
package fr.brivebex.eryndorrp.coreui.mixin.compat;

import dev.shadowsoffire.apothic_attributes.client.AttributesGui;

import fr.brivebex.eryndorrp.coreui.mixin.ContainerScreenAccessor;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AttributesGui.class, remap = false)
public abstract class AttributesGuiMixin {

    @Unique
    private static final ResourceLocation ERYNDOR$TEXTURES =
            ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/gui/attributes_gui.png");

    /**
     * The panel's own position, separate from the parent inventory's leftPos and topPos.
     */
    @Shadow protected int leftPos;
    @Shadow protected int topPos;
    @Shadow protected boolean open;
    @Shadow @Final protected InventoryScreen parent;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void eryndor$onInit(InventoryScreen parent, CallbackInfo ci) {
        // Recomputing on every frame as well as on init and toggle keeps the layout correct after
        // the window is resized.
        eryndor$reanchorPanel();
    }

    @Inject(method = "toggleVisibility", at = @At("RETURN"))
    private void eryndor$onToggleVisibility(CallbackInfo ci) {
        eryndor$reanchorPanel();
    }

    @Inject(method = "render", at = @At("HEAD"))
    private void eryndor$onRenderPre(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        eryndor$reanchorPanel();
    }

    @Unique
    private void eryndor$reanchorPanel() {
        // Without the container accessor the parent's size can't be read, so the layout is left
        // unchanged.
        if (!(parent instanceof ContainerScreenAccessor accessor)) return;

        final int iw = accessor.eryndor$getImageWidth();
        final int ih = accessor.eryndor$getImageHeight();

        // Position native du centre d'inventaire
        int normalLeft = (parent.width - iw) / 2;
        int normalTop = (parent.height - ih) / 2;

        // Panneau d'attributs : 131 px de large, séparé de l'inventaire par un espace
        final int panelW = 131;
        final int gap = 4;

        if (open) {
            // Panneau à gauche
            int availableLeft = normalLeft - panelW - gap;
            // With width 640: 177 - 131 - 4 = 42, at least 2, so the inventory stays at 177 and
            // the panel sits at 42.
            if (availableLeft >= 2) {
                // Assez de place à gauche → on garde le centre natif, le panneau dépasse à gauche
                accessor.eryndor$setLeftPos(normalLeft);
                leftPos = availableLeft;
            } else {
                // Pas assez de place → recadrage centré
                int totalW = panelW + gap + iw;
                // With width 400 and iw 286: normalLeft 57, availableLeft -78, totalW 421, (400 -
                // 421) / 2 = -10, clamped to 2; the panel goes at 2 and the inventory at 137.
                int startX = Math.max(2, (parent.width - totalW) / 2);
                leftPos = startX;
                accessor.eryndor$setLeftPos(startX + panelW + gap);
            }
        } else {
            // Fermé : on garde leftPos natif
            accessor.eryndor$setLeftPos(normalLeft);
            // Le panneau reste ancré à gauche de l'inventaire
            leftPos = normalLeft - panelW - gap;
        }

        // topPos : clamp si écran trop petit pour le panneau
        accessor.eryndor$setTopPos(normalTop);
        int panelH = 166;
        int pTop = normalTop;
        // Clamps only when the 166 px panel would pass 2 px above the bottom; height 200 with ih
        // 132 gives top 34, 200 > 198, so the top becomes max(2, 32) = 32.
        if (pTop + panelH > parent.height - 2) {
            pTop = Math.max(2, parent.height - panelH - 2);
        }
        this.topPos = pTop;

        // Réaligne les widgets HideUnchanged sur le panneau
        for (GuiEventListener child : parent.children()) {
            if (child instanceof AbstractWidget widget) {
                // Widgets are identified by a substring of their class name, so any parent child
                // whose class name contains it is moved.
                if (child.getClass().getName().contains("HideUnchanged")) {
                    // Placed 7 px in from the panel's left and 151 px below its top.
                    widget.setPosition(this.leftPos + 7, this.topPos + 151);
                }
            }
        }
    }

    @ModifyArg(
            method = {"render", "renderEntry"},
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;blit(Lnet/minecraft/resources/ResourceLocation;IIIIII)V",
                    remap = true),
            index = 0, remap = false
    )
    private ResourceLocation eryndor$overrideTexture(ResourceLocation original) {
        // Every matching blit in render and renderEntry draws from this texture, whatever location
        // was passed.
        return ERYNDOR$TEXTURES;
    }

    @ModifyArg(
            method = "render",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;IIIZ)I",
                    remap = true),
            index = 4, remap = false
    )
    private int eryndor$overrideTextColor(int originalColor) {
        // Index 4 is the colour argument of drawString(Font, Component, x, y, colour, shadow).
        return 0xFFFFFFFF;
    }

    @ModifyArg(
            method = "renderEntry",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Lnet/minecraft/client/gui/Font;Lnet/minecraft/util/FormattedCharSequence;FFIZ)I",
                    remap = true),
            index = 4, remap = false
    )
    private int eryndor$overrideEntryTextColor(int originalColor) {
        // Same colour override for the FormattedCharSequence overload used in renderEntry, where
        // index 4 is again the colour.
        return 0xFFFFFFFF;
    }

    @ModifyArg(
            method = "addComp",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/StringSplitter;splitLines(Lnet/minecraft/network/chat/FormattedText;ILnet/minecraft/network/chat/Style;)Ljava/util/List;",
                    remap = true),
            index = 1, remap = false
    )
    private int eryndor$fixTooltipWrapWidth(int originalWidth) {
        // Largeur de découpage trop étroite → élargie à 190px
        return originalWidth < 140 ? 190 : originalWidth;
    }

    @ModifyArg(
            method = "renderTooltip",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;renderTooltipInternal(Lnet/minecraft/client/gui/Font;Ljava/util/List;IILnet/minecraft/client/gui/screens/inventory/tooltip/ClientTooltipPositioner;)V",
                    remap = true),
            index = 2, remap = false
    )
    private int eryndor$fixTooltipPositionX(int originalX) {
        // X trop à gauche → on positionne l'infobulle sur le bord droit de notre panneau
        return originalX < 4 ? leftPos + 131 - 8 : originalX;
    }
}
