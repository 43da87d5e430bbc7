/*
 * Registers execute and experience in the client's command tree and builds
 * EryndorCommandSuggestions on a bare screen around an EditBox. The box's responder refreshes the
 * suggestions on each edit. After typing "/ex", the test checks that the list drawn holds only
 * experience and that Tab completes to it.
 */
package fr.brivebex.eryndorrp.coreui.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import stubhost.Host;

/** The suggestion list that hides execute, as it shows while one types. */
class CommandSuggestionsTest {
    @TempDir Path dir;

    @Test
    void listShownWhileTypingLeavesOutExecute() {
        Host host = Host.boot(dir, "Admin", 4, s -> {});
        Minecraft mc = host.client;
        // Both literals match the typed prefix "/ex", so a list holding only experience shows that
        // execute is left out.
        mc.player.connection.commands.register(LiteralArgumentBuilder.<SharedSuggestionProvider>literal("execute"));
        mc.player.connection.commands.register(LiteralArgumentBuilder.<SharedSuggestionProvider>literal("experience"));
        EditBox box = new EditBox(mc.font, 10, 200, 300, 12, Component.empty());
        EryndorCommandSuggestions suggestions = new EryndorCommandSuggestions(mc, new Screen(Component.empty()) {}, box, mc.font,
                false, false, 0, 10, true, 0);
        suggestions.setAllowSuggestions(true);
        // Each insertion into the box calls updateCommandInfo, which is how typing brings up the
        // list.
        box.setResponder(text -> suggestions.updateCommandInfo());
        box.insertText("/ex");
        GuiGraphics drawn = new GuiGraphics(427, 240);
        suggestions.render(drawn, 0, 0);
        assertEquals(List.of("> experience"), drawn.strings);
        // With experience as the only entry, Tab writes it into the box after the slash.
        suggestions.keyPressed(GLFW.GLFW_KEY_TAB, 0, 0);
        assertEquals("/experience", box.getValue());
        host.stop();
    }
}
