/*
 * Draws the chat from the entries stored in EryndorChatManager: it keeps those that match the
 * active tab, wraps them to the chat width, and stacks the newest at the bottom. With the chat
 * closed it shows only lines younger than 200 ticks, each over its own backing that fades out.
 * With the chat open it draws a scrollable block under the channel tabs. On every open render it
 * records where each tab and text line was drawn in the static TABS and LINES lists, so
 * handleTabClick and getStyleAt only answer for what the last open-chat render drew.
 */
package fr.brivebex.eryndorrp.coreui.client.chat;

import fr.brivebex.eryndorrp.coreui.chat.ChatCategory;
import fr.brivebex.eryndorrp.coreui.chat.ChatMessageEntry;
import fr.brivebex.eryndorrp.coreui.chat.EryndorChatManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Dessine le chat d'Eryndor : onglets des canaux, puis les lignes de l'onglet actif, les plus récentes en bas.
 */
public final class EryndorChatRenderer {
    /**
     * One text row; also the divisor that turns the open chat's pixel height into a line count.
     */
    private static final int LINE_HEIGHT = 9;
    private static final int TAB_HEIGHT = 12;
    private static final int LEFT = 3;
    /** Lines stay on the HUD for 10 seconds, fading out over the last second. */
    private static final int HUD_LIFETIME_TICKS = 200;
    /**
     * Example: a line with 10 ticks left is drawn at alpha 0xFF * 10 / 20 = 127.
     */
    private static final int HUD_FADE_TICKS = 20;

    private record TabArea(ChatCategory category, int x, int y, int width) {}
    private record LineArea(FormattedCharSequence line, int x, int y) {}

    /** What the last render with the chat open drew, for clicks and hovering. */
    private static final List<TabArea> TABS = new ArrayList<>();
    /**
     * Cleared only on an open render, so closed HUD renders leave the last open layout in place.
     */
    private static final List<LineArea> LINES = new ArrayList<>();

    private EryndorChatRenderer() {
    }

    /**
     * Same as the full render with shouldDim false.
     */
    public static void render(GuiGraphics guiGraphics, int currentTick, int mouseX, int mouseY, boolean chatOpen, int scrollOffset) {
        render(guiGraphics, currentTick, mouseX, mouseY, chatOpen, scrollOffset, false);
    }

    public static void render(GuiGraphics guiGraphics, int currentTick, int mouseX, int mouseY, boolean chatOpen, int scrollOffset, boolean shouldDim) {
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        EryndorChatManager manager = EryndorChatManager.getInstance();
        ChatCategory active = manager.getActiveCategory();
        int width = mc.gui.getChat().getWidth();
        // The game's chat counts as focused only under its own ChatScreen, so the open height is read here.
        int maxLines = chatOpen ? ChatComponent.getHeight(mc.options.chatHeightFocused().get()) / LINE_HEIGHT : mc.gui.getChat().getLinesPerPage();
        // The bottom of the text block sits 40 px above the bottom of the screen.
        int bottom = guiGraphics.guiHeight() - 40;

        // Every wrapped line of the active tab, oldest first, with the entry it belongs to.
        List<FormattedCharSequence> lines = new ArrayList<>();
        List<ChatMessageEntry> owners = new ArrayList<>();
        for (ChatMessageEntry entry : manager.getMessages()) {
            if (!entry.matchesCategory(active)) continue;
            // On the HUD an entry added at tick 100 is skipped from tick 300 on. In the open chat
            // every matching entry stays.
            if (!chatOpen && currentTick - entry.getAddedTick() >= HUD_LIFETIME_TICKS) continue;
            // Wrapping at width - 8 leaves room for the left margin inside the background.
            for (FormattedCharSequence line : font.split(entry.getComponent(), width - 8)) {
                lines.add(line);
                owners.add(entry);
            }
        }

        // The offset is clamped so the window never scrolls past the oldest line. Example: 30
        // lines, 20 rows and an offset of 15 give min(15, 10) = 10. With fewer lines than rows the
        // result is negative, which clamps to 0.
        int scroll = chatOpen ? Math.max(0, Math.min(scrollOffset, lines.size() - maxLines)) : 0;
        int end = lines.size() - scroll;
        // Continuing that example: end = 20 and start = 0, so rows 0 to 19 are drawn and top =
        // bottom - 180.
        int start = Math.max(0, end - maxLines);
        int top = bottom - (end - start) * LINE_HEIGHT;

        if (chatOpen) {
            LINES.clear();
            // One background behind the whole open block, darker when dimmed.
            guiGraphics.fill(LEFT - 1, top - 1, LEFT + width, bottom, shouldDim ? 0xC0000000 : 0x80000000);
        }
        // Dimming halves the text alpha in the open chat. HUD lines compute their own alpha below.
        int textAlpha = shouldDim ? 0x80 : 0xFF;
        for (int i = start; i < end; i++) {
            int y = top + (i - start) * LINE_HEIGHT;
            int alpha = textAlpha;
            if (!chatOpen) {
                int ticksLeft = HUD_LIFETIME_TICKS - (currentTick - owners.get(i).getAddedTick());
                alpha = ticksLeft < HUD_FADE_TICKS ? 0xFF * ticksLeft / HUD_FADE_TICKS : 0xFF;
                if (alpha <= 3) continue;
                // The HUD backing is black at half the line's fading alpha.
                guiGraphics.fill(LEFT - 1, y, LEFT + width, y + LINE_HEIGHT, (alpha / 2) << 24);
            } else {
                // Stores the line's position so getStyleAt can find the text under the pointer.
                LINES.add(new LineArea(lines.get(i), LEFT + 1, y));
            }
            guiGraphics.drawString(font, lines.get(i), LEFT + 1, y + 1, (alpha << 24) | 0xFFFFFF, true);
        }

        if (chatOpen) {
            // The tab row starts 14 px above the text block: 12 px for the tab plus a 2 px gap.
            renderTabs(guiGraphics, font, manager, active, mouseX, mouseY, top - TAB_HEIGHT - 2);
        }
    }

    /**
     * Lays out the visible categories from left to right and rebuilds TABS as it draws. Each tab
     * is its label width + 10 px wide, with a 2 px gap. Example: a 30 px label makes a 40 px tab,
     * and the next tab starts 42 px further right.
     */
    private static void renderTabs(GuiGraphics guiGraphics, Font font, EryndorChatManager manager, ChatCategory active, int mouseX, int mouseY, int y) {
        TABS.clear();
        int x = LEFT;
        for (ChatCategory category : manager.getVisibleCategories()) {
            int tabWidth = font.width(category.getDisplayName()) + 10;
            boolean hovered = mouseX >= x && mouseX < x + tabWidth && mouseY >= y && mouseY < y + TAB_HEIGHT;
            boolean selected = category == active;
            guiGraphics.fill(x, y, x + tabWidth, y + TAB_HEIGHT, selected ? 0xF012151D : hovered ? 0xC0202430 : 0x80000000);
            if (selected) {
                // A 1 px strip in the channel's accent colour marks the selected tab.
                guiGraphics.fill(x, y, x + tabWidth, y + 1, category.getAccentColor());
            }
            guiGraphics.drawString(font, category.getDisplayName(), x + 5, y + 2, selected ? category.getAccentColor() : 0xFFAAAAAA, false);
            TABS.add(new TabArea(category, x, y, tabWidth));
            x += tabWidth + 2;
        }
    }

    /**
     * Switches the active channel when a tab drawn by the last open-chat render is under the pointer.
     */
    public static boolean handleTabClick(double mouseX, double mouseY) {
        for (TabArea tab : TABS) {
            // Uses the same rectangle as the hover test in renderTabs.
            if (mouseX >= tab.x() && mouseX < tab.x() + tab.width() && mouseY >= tab.y() && mouseY < tab.y() + TAB_HEIGHT) {
                EryndorChatManager.getInstance().setActiveCategory(tab.category());
                return true;
            }
        }
        return false;
    }

    /**
     * The style of the chat text under the pointer (for hover and click events), or null.
     */
    public static Style getStyleAt(double mouseX, double mouseY) {
        for (LineArea line : LINES) {
            // Only the row and the left edge are tested here. The splitter gets the pointer's
            // offset from the line start and resolves the style at that width.
            if (mouseY >= line.y() && mouseY < line.y() + LINE_HEIGHT && mouseX >= line.x()) {
                return Minecraft.getInstance().font.getSplitter().componentStyleAtWidth(line.line(), (int) mouseX - line.x());
            }
        }
        return null;
    }
}
