package fr.brivebex.eryndorrp.coreui.client.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import stubhost.Host;

/** Completion, usage, errors and colours in the chat box, from the command tree the client got at login. */
class SuggestionTest {
    @TempDir Path dir;
    Host host;
    GuiGraphics drawn;

    @AfterEach
    void stop() { host.stop(); }

    void key(int key) {
        host.client.keyboardHandler.keyPress(0, key, 0, GLFW.GLFW_PRESS, 0);
        host.client.keyboardHandler.keyPress(0, key, 0, GLFW.GLFW_RELEASE, 0);
        host.client.runAllTasks();
    }

    /** Opens the chat with the command key, types the rest of command, and returns the text drawn. */
    List<String> command(String command) {
        if (host.client.screen != null) host.client.setScreen(null);
        key(GLFW.GLFW_KEY_SLASH);
        for (char c : command.substring(1).toCharArray()) host.client.keyboardHandler.charTyped(0, c, 0);
        return draw();
    }

    List<String> draw() {
        drawn = new GuiGraphics(host.client.screen.width, host.client.screen.height);
        host.client.screen.render(drawn, -1, -1, 0);
        return drawn.strings;
    }

    /** The colour codes of the drawn text, one per character (b aqua, f white, e yellow, c red). */
    String colours(String text) {
        FormattedCharSequence seq = drawn.styledStrings.get(drawn.strings.indexOf(text));
        StringBuilder codes = new StringBuilder();
        seq.accept((pos, style, cp) -> {
            for (ChatFormatting f : ChatFormatting.values()) {
                if (f.isColor() && TextColor.fromLegacyFormat(f).equals(style.getColor())) return codes.append(f.getChar()) != null;
            }
            return codes.append('?') != null;
        });
        return codes.toString();
    }

    @Test
    void completesCommandsShowsUsageAndErrors() {
        host = Host.boot(dir, "Admin", 4, s -> {});
        assertTrue(command("/c").containsAll(List.of("1/2", "ch", "channel")));
        key(GLFW.GLFW_KEY_TAB);
        assertTrue(draw().contains("/ch"));
        key(GLFW.GLFW_KEY_TAB);
        assertTrue(draw().contains("/channel"));

        assertTrue(command("/g ").contains("[<message>]"));
        command("/ch foo");
        assertEquals("bbbbccc", colours("/ch foo"));
        assertTrue(command("/erp slots lock 9").contains("Integer must not be more than 3, found 9 at position 16: ...lots lock <--[HERE]"));

        // A box for commands only completes a command typed without its slash.
        EditBox box = new EditBox(host.client.font, 4, 200, 300, 12, Component.empty());
        EryndorCommandSuggestions commandsOnly = new EryndorCommandSuggestions(host.client, host.client.screen, box, host.client.font, true, false, 0, 7, true, 0);
        commandsOnly.setAllowSuggestions(true);
        box.setResponder(text -> commandsOnly.updateCommandInfo());
        box.insertText("ch");
        drawn = new GuiGraphics(427, 240);
        commandsOnly.render(drawn, 0, 0);
        assertEquals(List.of("✦ COMMANDES", "1/1", "›", "ch", "annel"), drawn.strings); // "channel", its typed part apart
    }

    @Test
    void argumentColoursAndTheTreeAsThePlayerMayUseIt() {
        host = Host.boot(dir, "Admin", 4, s -> {});
        command("/role set Bob joueur");
        assertEquals("bbbbbbbbbbfffbeeeeee", colours("/role set Bob joueur"));
        // Custom suggestions of the server's role argument and player names of the targets argument.
        assertTrue(command("/role set ").containsAll(List.of("@a", "Admin", "builder")));
        assertTrue(command("/ch ").contains("staff"));
        host.stop();

        host = Host.boot(dir, "Bob", 0, s -> {});
        List<String> ch = command("/ch ");
        assertTrue(ch.contains("local"));
        assertFalse(ch.contains("staff"));
        List<String> erp = command("/erp ");
        assertTrue(erp.contains("roles"));
        assertFalse(erp.contains("slots"));
        assertFalse(command("/s").contains("sc"));
    }
}
