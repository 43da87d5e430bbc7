// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.GuiMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * The chat box: received lines (allMessages, newest first, at most 100) with the gui tick they came in, and the
 * lines the player sent (recentChat, oldest first). Size follows the chat options: width = 280 * chatWidth + 40,
 * height = 160 * chatHeight + 20 (focused or not), lines of 9 px.
 */
public class ChatComponent {
    private static final int MAX_CHAT_HISTORY = 100;
    private final Minecraft minecraft;
    private final List<String> recentChat = new ArrayList<>();
    private final List<GuiMessage> allMessages = new ArrayList<>();

    /** Host hook: each line shown in the chat box. */
    public Consumer<Component> shownHook;

    public ChatComponent(Minecraft minecraft) { this.minecraft = minecraft; }

    public void addMessage(Component message) {
        if (shownHook != null) shownHook.accept(message);
        allMessages.add(0, new GuiMessage(minecraft.gui.getGuiTicks(), message));
        while (allMessages.size() > MAX_CHAT_HISTORY) allMessages.remove(allMessages.size() - 1);
    }

    public List<String> getRecentChat() { return recentChat; }

    /** Remembers a sent line (a repeat of the last one is not stored twice). */
    public void addRecentChat(String message) {
        if (!recentChat.isEmpty() && recentChat.get(recentChat.size() - 1).equals(message)) return;
        if (recentChat.size() >= MAX_CHAT_HISTORY) recentChat.remove(0);
        recentChat.add(message);
    }

    /** Draws the newest wrapped lines (oldest at top, newest just above the bottom); when not focused, only lines younger than 200 ticks. */
    public void render(GuiGraphics guiGraphics, int tickCount, int mouseX, int mouseY, boolean focused) {
        List<FormattedCharSequence> shown = new ArrayList<>();
        int max = getLinesPerPage();
        for (GuiMessage m : allMessages) {
            if (!focused && tickCount - m.addedTime() >= 200) break;
            List<FormattedCharSequence> lines = minecraft.font.split(m.content(), getWidth());
            for (int i = lines.size() - 1; i >= 0 && shown.size() < max; i--) shown.add(lines.get(i));
        }
        int y = guiGraphics.guiHeight() - 40 - shown.size() * 9;
        for (int i = shown.size() - 1; i >= 0; i--, y += 9) guiGraphics.drawString(minecraft.font, shown.get(i), 4, y, 0xFFFFFF);
    }

    public boolean isChatFocused() { return minecraft.screen instanceof ChatScreen; }

    public int getWidth() { return (int) Math.floor(minecraft.options.chatWidth().get() * 280.0 + 40.0); }

    public int getHeight() {
        double h = isChatFocused() ? minecraft.options.chatHeightFocused().get() : minecraft.options.chatHeightUnfocused().get();
        return getHeight(h);
    }

    public static int getHeight(double height) { return (int) Math.floor(height * 160.0 + 20.0); }

    public int getLinesPerPage() { return getHeight() / 9; }
}
