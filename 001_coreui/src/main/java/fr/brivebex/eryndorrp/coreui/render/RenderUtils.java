/*
 * Static drawing helpers and theme constants for the UI, including the Curios screen's flat panels
 * and slots. Rectangles are built from solid fills, with a border drawn as four one-pixel strips
 * over the background. The text helpers restyle a copy of the component with one of the custom
 * font resources, then draw it without a shadow. A badge helper pads uppercased label text onto a
 * solid 11-pixel-high fill.
 */
package fr.brivebex.eryndorrp.coreui.render;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RenderUtils {

    // Dark Theme Colors (0xFF RRGGBB)
    public static final int COLOR_BACKGROUND = 0xFF0D0E11;
    /**
     * Colours are ARGB ints with fully opaque alpha, except COLOR_HOVER, whose 0x40 alpha makes it
     * a translucent overlay.
     */
    public static final int COLOR_CARD_BG = 0xFF14161B;
    public static final int COLOR_CARD_BORDER = 0xFF232731;
    public static final int COLOR_ACCENT = 0xFF00FF66; 
    public static final int COLOR_TEXT_DEFAULT = 0xFFFFFFFF;
    public static final int COLOR_TEXT_DARK = 0xFF70737C; 
    public static final int COLOR_HOVER = 0x40FFFFFF;

    // Custom Font Constants
    public static final ResourceLocation FONT_LABEL = ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "chakra_petch_small");
    /**
     * These locations are applied through Style.withFont, so each one names a font definition in
     * the eryndor_core_ui namespace.
     */
    public static final ResourceLocation FONT_BODY = ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "chakra_petch_medium");
    public static final ResourceLocation FONT_TITLE_BODY = ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "chakra_petch_bold_medium");
    public static final ResourceLocation FONT_TITLE_LARGE = ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "chakra_petch_large");

    /**
     * Draws a 1-pixel flat border around a rectangle.
     */
    public static void drawCustomBorder(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        // The fills are half-open, so for width 18 the right edge covers x + 17 only; corner
        // pixels are drawn twice.
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y, x + 1, y + height, color);
        graphics.fill(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Draws a flat stylized background rectangle with a border.
     */
    public static void drawFlatRect(GuiGraphics graphics, int x, int y, int width, int height, int bgColor, int borderColor) {
        // The background is filled first so the border drawn afterwards sits on top of its outer
        // pixel ring.
        graphics.fill(x, y, x + width, y + height, bgColor);
        drawCustomBorder(graphics, x, y, width, height, borderColor);
    }

    /**
     * Renders centered text using Chakra Petch Medium font!
     */
    public static void drawCenteredText(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
        // The component is copied before restyling, so the caller's component keeps its style.
        Component styledText = text.copy().withStyle(style -> style.withFont(FONT_BODY));
        int textWidth = font.width(styledText);
        // Centring uses integer division, so a 25-pixel-wide text starts 12 pixels left of x.
        graphics.drawString(font, styledText, x - textWidth / 2, y, color, false);
    }

    /**
     * Renders body labels/descriptions using Chakra Petch Medium font!
     */
    public static void drawText(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
        Component styledText = text.copy().withStyle(style -> style.withFont(FONT_BODY));
        graphics.drawString(font, styledText, x, y, color, false);
    }

    /**
     * Renders body labels using Chakra Petch Medium font!
     */
    public static void drawText(GuiGraphics graphics, Font font, String text, int x, int y, int color) {
        // This String overload wraps the text in a literal component before applying the body
        // font.
        Component styledText = Component.literal(text).withStyle(style -> style.withFont(FONT_BODY));
        graphics.drawString(font, styledText, x, y, color, false);
    }

    /**
     * Renders bold labels using Chakra Petch Large font!
     */
    public static void drawBoldText(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
        // Uses the same large title font as drawTitleLarge, so both methods produce identical
        // output.
        Component styledText = text.copy().withStyle(style -> style.withFont(FONT_TITLE_LARGE));
        graphics.drawString(font, styledText, x, y, color, false);
    }

    /**
     * Renders labels using Chakra Petch Small font!
     */
    public static void drawLabel(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
        Component styledText = text.copy().withStyle(style -> style.withFont(FONT_LABEL));
        graphics.drawString(font, styledText, x, y, color, false);
    }


    /**
     * Renders big titles using Chakra Petch Large font!
     */
    public static void drawTitleLarge(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
        Component styledText = text.copy().withStyle(style -> style.withFont(FONT_TITLE_LARGE));
        graphics.drawString(font, styledText, x, y, color, false);
    }

    /**
     * Renders body titles using Chakra Petch Bold Medium font!
     */
    public static void drawTitleBody(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
        Component styledText = text.copy().withStyle(style -> style.withFont(FONT_TITLE_BODY));
        graphics.drawString(font, styledText, x, y, color, false);
    }

    /**
     * Renders a solid badge using Chakra Petch Small font!
     */
    public static void drawBadge(GuiGraphics graphics, Font font, String text, int x, int y, int bgColor, int textColor) {
        Component badgeComponent = Component.literal(text.toUpperCase()).withStyle(style -> style.withFont(FONT_LABEL));
        int textWidth = font.width(badgeComponent);
        
        // The badge is textWidth + 10 wide and 11 high, with text inset 5 and 2; a 20-pixel-wide
        // text gives a 30 by 11 fill.
        int paddingX = 5;
        int paddingY = 2;
        int badgeHeight = 11;
        
        // Background fill
        graphics.fill(x, y, x + textWidth + paddingX * 2, y + badgeHeight, bgColor);
        
        // Draw text
        graphics.drawString(font, badgeComponent, x + paddingX, y + paddingY, textColor, false);
    }
}
