/*
 * Tests how the client chat store classifies received lines into channels and roles and how the
 * renderer shows them. One end-to-end test sends real messages through the stub host, checks the
 * HUD and the open chat, and uses click and hover on styled text to switch tabs and run commands.
 * Pure tests cover ChatCategory.classify, the tab filter of ChatMessageEntry and the detection of
 * the vanilla join and leave lines.
 */
package fr.brivebex.eryndorrp.coreui.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brivebex.eryndorrp.coreui.chat.role.ChatRole;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import stubhost.Host;

/** Received lines stored by channel and drawn under their tabs, on the HUD and in the open chat. */
class ChatStoreTest {
    @TempDir Path dir;

    /**
     * Builds a line whose green "[TP]" part carries both a click event and a hover tooltip. The
     * formatting code is removed from the drawn text, leaving " - spawn [TP]".
     */
    static Component line(String text, ClickEvent.Action action, String command, String hover) {
        return Component.literal(text).append(Component.literal("§a[TP]").withStyle(s -> s
                .withClickEvent(new ClickEvent(action, command))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(hover)))));
    }

    @Test
    void receivedLinesShowUnderTheirTabs() {
        List<String> out = new ArrayList<>();
        Host host = Host.boot(dir, "Admin", 4, out::add);
        EryndorChatManager chat = EryndorChatManager.getInstance();
        // The manager is a singleton shared by every test, so the tab is reset first.
        chat.setActiveCategory(ChatCategory.LOCAL);
        ServerPlayer bob = host.login("Bob", 0, Level.OVERWORLD, new BlockPos(0, 0, 0));
        // Bob joins and leaves only so the check below can confirm that neither line is shown.
        bob.connection.disconnect(Component.literal("bye"));
        // Twenty plain lines are enough to fill the open chat, so its layout is known.
        for (int i = 0; i < 20; i++) host.player.sendSystemMessage(Component.literal("ligne " + i));
        host.type("/sc réunion");
        host.player.sendSystemMessage(line(" - hall ", ClickEvent.Action.SUGGEST_COMMAND, "/ch local", "Proposer"));
        host.player.sendSystemMessage(line(" - spawn ", ClickEvent.Action.RUN_COMMAND, "/ch global", "Aller au spawn"));
        // The tick copies the game's received lines into the store.
        host.tick();
        assertFalse(out.stream().anyMatch(l -> l.endsWith("joined the game") || l.endsWith("left the game")));
        // The staff line is third from the end, because the two [TP] lines were sent after it.
        ChatMessageEntry staff = chat.getMessages().get(chat.getMessages().size() - 3);
        assertEquals(ChatCategory.STAFF, staff.getCategory());
        assertEquals(ChatRole.STAFF, staff.getRole());

        // HUD: the mod's chat in place of the vanilla layer (each line once), LOCAL tab lines only.
        List<String> hud = host.draw();
        // Exactly one occurrence shows the game's own chat layer is not drawn as well.
        assertEquals(1, Collections.frequency(hud, " - spawn [TP]"));
        assertFalse(hud.contains("[STAFF] [STAFF] Admin: réunion"));

        host.client.keyboardHandler.keyPress(0, GLFW.GLFW_KEY_T, 0, GLFW.GLFW_PRESS, 0);
        // Runs the queued task that opens the chat screen.
        host.client.runAllTasks();
        List<String> open = host.draw();
        assertTrue(open.containsAll(List.of("LOCAL", "GLOBAL", "STAFF", "ligne 19", " - spawn [TP]")));
        assertFalse(open.contains("[STAFF] [STAFF] Admin: réunion"));

        // 20 lines fill the open chat: newest line at y 191-199, the one above at 182-190, tabs at y 6-17.
        GuiGraphics hover = new GuiGraphics(host.client.screen.width, host.client.screen.height);
        // x 66 is 62 px past the text start at x 4, on the [TP] part of the spawn line, the newest
        // row.
        host.client.screen.render(hover, 4 + 6 * 10 + 2, 195, 0);
        assertEquals(List.of("Aller au spawn"), hover.tooltips);
        host.client.screen.mouseClicked(4 + 6 * 10 + 2, 195, 0);
        assertEquals("Mode Chat : GLOBAL", out.get(out.size() - 1));
        // y 186 falls on the hall line. Its suggest action puts "/ch local" in the input, where
        // the next draw shows it.
        host.client.screen.mouseClicked(4 + 6 * 9 + 2, 186, 0);
        assertTrue(host.draw().contains("/ch local"));

        // y 10 is inside the tab row at y 6 to 17, and x 100 lands on the STAFF tab.
        host.client.screen.mouseClicked(100, 10, 0);
        assertEquals(ChatCategory.STAFF, chat.getActiveCategory());
        List<String> staffTab = host.draw();
        assertTrue(staffTab.contains("[STAFF] [STAFF] Admin: réunion"));
        assertFalse(staffTab.contains(" - spawn [TP]"));
        // The STAFF tab holds one line, so the text block spans y 191 to 199 and the tabs sit at
        // 191 - 14 = 177 to 188. The point (10, 179) hits the first tab, LOCAL.
        host.client.screen.mouseClicked(10, 200 - 9 - 14 + 2, 0);
        assertEquals(ChatCategory.LOCAL, chat.getActiveCategory());
        host.stop();
    }

    @Test
    void classifyAndTabFilter() {
        // Pairs of raw text and expected channel: leading spaces and lower case are accepted, the
        // leading tag decides, a line with no recognised tag is SYSTEM, and STAFFSPY counts as
        // staff.
        String[][] cases = {
                {"[GLOBAL] [STAFF] Admin: salut", "GLOBAL"}, {"[HRP] x", "GLOBAL"}, {"  [local] a", "LOCAL"},
                {"[RP] Bob danse", "LOCAL"}, {"[STAFF] Admin: [GLOBAL]", "STAFF"}, {"Bob [ROLL] 12", "LOCAL"},
                {"x [STAFFSPY] y", "STAFF"}, {"Bienvenue", "SYSTEM"}, {"", "SYSTEM"}};
        for (String[] c : cases) assertEquals(ChatCategory.valueOf(c[1]), ChatCategory.classify(Component.literal(c[0])), c[0]);
        assertEquals(ChatCategory.SYSTEM, ChatCategory.classify(null));

        // Every non-STAFF entry shows under no tab, LOCAL and GLOBAL. STAFF entries appear only
        // under STAFF, and the SYSTEM tab shows only SYSTEM entries.
        for (ChatCategory stored : ChatCategory.values()) {
            ChatMessageEntry entry = new ChatMessageEntry(Component.literal("x"), stored, 0);
            for (ChatCategory tab : new ChatCategory[] {null, ChatCategory.LOCAL, ChatCategory.GLOBAL}) {
                assertEquals(stored != ChatCategory.STAFF, entry.matchesCategory(tab), stored + " under " + tab);
            }
            assertEquals(stored == ChatCategory.STAFF, entry.matchesCategory(ChatCategory.STAFF));
            assertEquals(stored == ChatCategory.SYSTEM, entry.matchesCategory(ChatCategory.SYSTEM));
        }
    }

    @Test
    void vanillaJoinAndLeaveLines() {
        // The "joined" key is matched as a prefix, so its renamed variant counts too. The "left"
        // key must match exactly.
        for (String key : List.of("multiplayer.player.joined", "multiplayer.player.joined.renamed", "multiplayer.player.left")) {
            assertTrue(EryndorChatManager.isVanillaJoinOrLeaveMessage(Component.translatable(key, "Bob")), key);
        }
        // Only translation keys count: the same words as literal text are not matched.
        assertFalse(EryndorChatManager.isVanillaJoinOrLeaveMessage(Component.literal("Bob joined the game")));
        assertFalse(EryndorChatManager.isVanillaJoinOrLeaveMessage(Component.translatable("death.attack.generic", "Bob")));
        assertFalse(EryndorChatManager.isVanillaJoinOrLeaveMessage(null));
    }
}
