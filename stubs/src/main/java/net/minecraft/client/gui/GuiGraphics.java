// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Draw target of a given gui size. No pixels: every string drawn is recorded (plain text, '\u00a7' codes applied)
 * in strings (empty ones skipped), every tooltip line in tooltips, so a run can print what was shown. Fills, textures and items draw nothing.
 */
public class GuiGraphics {
    /** Every string drawn, in order. */
    public final List<String> strings = new ArrayList<>();
    /** Every string drawn with its styles (colours), in the same order. */
    public final List<FormattedCharSequence> styledStrings = new ArrayList<>();
    /** Every tooltip line drawn, in order. */
    public final List<String> tooltips = new ArrayList<>();
    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() { return guiWidth; }

    public int guiHeight() { return guiHeight; }

    public PoseStack pose() { return pose; }

    static String plain(FormattedCharSequence text) {
        StringBuilder sb = new StringBuilder();
        text.accept((pos, style, cp) -> { sb.appendCodePoint(cp); return true; });
        return sb.toString();
    }

    /** Records the text; returns the x just after it. */
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        String s = plain(text);
        if (!s.isEmpty()) {
            strings.add(s);
            styledStrings.add(text);
        }
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : drawString(font, Component.literal(text).getVisualOrderText(), x, y, color, dropShadow);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getVisualOrderText(), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {}

    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {}

    public void blit(ResourceLocation texture, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {}

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {}

    public void renderItem(ItemStack stack, int x, int y) {}

    public void enableScissor(int minX, int minY, int maxX, int maxY) {}

    public void disableScissor() {}

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) { tooltips.add(plain(text.getVisualOrderText())); }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) { renderTooltip(font, stack.getHoverName(), mouseX, mouseY); }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        for (Component c : lines) renderTooltip(font, c, mouseX, mouseY);
    }

    /** Shows a style's show_text hover text as a tooltip. */
    public void renderComponentHoverEffect(Font font, Style style, int mouseX, int mouseY) {
        if (style == null || style.getHoverEvent() == null) return;
        Component text = style.getHoverEvent().getValue(HoverEvent.Action.SHOW_TEXT);
        if (text != null) for (FormattedCharSequence line : font.split(text, Math.max(guiWidth / 2, 200))) tooltips.add(plain(line));
    }
}
