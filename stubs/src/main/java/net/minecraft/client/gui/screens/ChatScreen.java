// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

/** The chat input: a box at the bottom prefilled with initial; Enter sends the line (a "/" line as a command) and closes. */
public class ChatScreen extends Screen {
    protected EditBox input;
    private String initial;
    CommandSuggestions commandSuggestions;

    public ChatScreen(String initial) {
        super(Component.translatable("chat_screen.title"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        input = new EditBox(font, 4, height - 12, width - 4, 12, Component.translatable("chat.editBox"));
        input.setMaxLength(256);
        input.setBordered(false);
        input.setValue(initial);
        input.setResponder(this::onEdited);
        input.setCanLoseFocus(false);
        addWidget(input);
        commandSuggestions = new CommandSuggestions(minecraft, this, input, font, false, false, 1, 10, true, 0xD0000000);
        commandSuggestions.setAllowHiding(false);
        commandSuggestions.updateCommandInfo();
        setInitialFocus(input);
    }

    private void onEdited(String value) {
        commandSuggestions.setAllowSuggestions(!value.equals(initial));
        commandSuggestions.updateCommandInfo();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (commandSuggestions.keyPressed(keyCode, scanCode, modifiers) || super.keyPressed(keyCode, scanCode, modifiers)) return true;
        // Only the Enter keys act here; the game's chat screen also recalls sent lines with Up and
        // Down and scrolls chat with Page Up and Page Down.
        if (keyCode != 257 && keyCode != 335) return false;
        handleChatInput(input.getValue(), true);
        minecraft.setScreen(null);
        return true;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop colour is fixed here; the game takes it from the text background opacity
        // option.
        guiGraphics.fill(2, height - 14, width - 2, height - 2, 0x80000000);
        input.render(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        commandSuggestions.render(guiGraphics, mouseX, mouseY);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}

    public String normalizeChatMessage(String message) { return StringUtil.trimChatMessage(StringUtils.normalizeSpace(message.trim())); }

    /** Sends a line: a "/..." line as a command (without the slash), anything else as chat. */
    public void handleChatInput(String message, boolean addToRecentChat) {
        message = normalizeChatMessage(message);
        if (message.isEmpty() || minecraft.player == null) return;
        if (addToRecentChat) minecraft.gui.getChat().addRecentChat(message);
        if (message.startsWith("/")) minecraft.player.connection.sendCommand(message.substring(1));
        else minecraft.player.connection.sendChat(message);
    }
}
