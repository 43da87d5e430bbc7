/*
 * Checks the chat screen as a player drives it with keys, characters, clicks and scrolls on a
 * stubbed client and server. boot wraps the client's chat and command senders so that every
 * outgoing line is recorded in sent before it is passed on. The tests then check what reached
 * other server players, what stayed on the client and which channel is active. The active channel
 * lives in the EryndorChatManager singleton, so boot resets it to LOCAL. That way each test starts
 * from the same channel.
 */
package fr.brivebex.eryndorrp.coreui.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brivebex.eryndorrp.coreui.chat.ChatCategory;
import fr.brivebex.eryndorrp.coreui.chat.EryndorChatManager;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import stubhost.Host;

/** The chat screen as the player drives it with keys and the mouse. */
class ChatScreenTest {
    @TempDir Path dir;
    final List<String> out = new ArrayList<>();
    /** What the client sent: "chat <line>" or "/<command>". */
    final List<String> sent = new ArrayList<>();
    Host host;

    /**
     * The original senders are kept and still called after recording, so messages and commands
     * still reach the server.
     */
    void boot(String name, int level) {
        host = Host.boot(dir, name, level, out::add);
        EryndorChatManager.getInstance().setActiveCategory(ChatCategory.LOCAL);
        ClientPacketListener c = host.client.player.connection;
        Consumer<String> chat = c.chatSender, command = c.commandSender;
        c.chatSender = s -> { sent.add("chat " + s); chat.accept(s); };
        c.commandSender = s -> { sent.add("/" + s); command.accept(s); };
    }

    @AfterEach
    void stop() { host.stop(); }

    /**
     * Sends a press and a release, then runs the client's queued tasks, so anything the key
     * handlers scheduled is done before the test asserts.
     */
    void key(int key) {
        host.client.keyboardHandler.keyPress(0, key, 0, GLFW.GLFW_PRESS, 0);
        host.client.keyboardHandler.keyPress(0, key, 0, GLFW.GLFW_RELEASE, 0);
        host.client.runAllTasks();
    }

    void chars(String text) {
        for (char c : text.toCharArray()) host.client.keyboardHandler.charTyped(0, c, 0);
    }

    /**
     * Value of the first EditBox among the open screen's children; throws when there is none.
     */
    String input() {
        return host.client.screen.children().stream().filter(EditBox.class::isInstance).map(b -> ((EditBox) b).getValue()).findFirst().orElseThrow();
    }

    static ChatCategory active() { return EryndorChatManager.getInstance().getActiveCategory(); }

    /**
     * Text of the last message a server player received, or an empty string if it received none.
     */
    static String last(ServerPlayer p) { return p.received.isEmpty() ? "" : p.received.get(p.received.size() - 1).getString(); }

    @Test
    void keysOpenTheScreenAndTextGoesByTheActiveChannel() {
        boot("Admin", 4);
        // Bob at level 0 and Modo at level 2 stand at the same spot, so what each receives shows
        // which channels reach which level.
        ServerPlayer bob = host.login("Bob", 0, Level.OVERWORLD, new BlockPos(0, 0, 0));
        ServerPlayer modo = host.login("Modo", 2, Level.OVERWORLD, new BlockPos(0, 0, 0));
        host.type("bonjour");
        assertEquals("[LOCAL] [STAFF] Admin: bonjour", last(bob));

        key(GLFW.GLFW_KEY_T);
        assertInstanceOf(EryndorChatScreen.class, host.client.screen);
        // Tab on an empty box moves from LOCAL, set by boot, to GLOBAL.
        key(GLFW.GLFW_KEY_TAB);
        assertEquals(ChatCategory.GLOBAL, active());
        chars("salut");
        key(GLFW.GLFW_KEY_ENTER);
        assertNull(host.client.screen);
        assertEquals("[GLOBAL] [STAFF] Admin: salut", last(bob));

        host.type("/ch staff");
        host.type("réunion");
        assertEquals("[STAFF] [STAFF] Admin: réunion", last(modo));
        assertFalse(last(bob).contains("réunion"));
        // After /l brings back LOCAL, a line starting with * leaves as the /me command with the
        // star removed.
        host.type("/l");
        host.type("*danse");
        assertEquals("/me danse", sent.get(sent.size() - 1));

        key(GLFW.GLFW_KEY_SLASH);
        assertEquals("/", input());
        key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(host.client.screen);
        // A vanilla ChatScreen is replaced by EryndorChatScreen, and the replacement keeps the
        // initial text.
        host.client.setScreen(new ChatScreen("/g"));
        assertInstanceOf(EryndorChatScreen.class, host.client.screen);
        assertEquals("/g", input());
    }

    @Test
    void clientShortcutsAndServerCommands() {
        boot("Admin", 4);
        // Shortcuts with a message become chat lines: /g hi gives "! hi", /global with extra
        // spaces gives "! a b", /l yo gives "yo" and /sc psst gives "@ psst". The other lines go
        // to the server as commands.
        for (String line : List.of("/g hi", "/global  a  b ", "/l yo", "/sc psst", "/staff", "/role set joueur", "/ch foo")) host.type(line);
        assertEquals(List.of("chat ! hi", "chat ! a b", "chat yo", "chat @ psst", "/staff", "/role set joueur", "/ch foo"), sent);
        // Still LOCAL: a shortcut carrying a message sends it without changing the active channel.
        assertEquals(ChatCategory.LOCAL, active());
        // Without a message, /hrp switches the channel to GLOBAL.
        host.type("/hrp");
        assertEquals(ChatCategory.GLOBAL, active());
        host.type("/channel l");
        assertEquals(ChatCategory.LOCAL, active());
        host.type("/ch g");
        assertEquals(ChatCategory.GLOBAL, active());
        host.type("/ch");
        assertEquals("Utilise /ch global, /ch local, /ch rp ou /ch staff.", out.get(out.size() - 1));
        sent.clear();
        // The active channel is GLOBAL here: "!déjà" already has its prefix and is sent as it is.
        // "*fait signe" gets the "! " prefix instead of becoming /me.
        host.type("!déjà");
        host.type("*fait signe");
        assertEquals(List.of("chat !déjà", "chat ! *fait signe"), sent);
    }

    /** Tab on an empty box and a click on the badge cycle the channels; STAFF only with staff access. */
    @Test
    void channelCyclingWithAndWithoutStaffAccess() {
        boot("Admin", 4);
        key(GLFW.GLFW_KEY_T);
        List<ChatCategory> seen = new ArrayList<>();
        // With staff access the cycle has three channels, GLOBAL, STAFF and LOCAL, so the fourth
        // Tab comes back to GLOBAL.
        for (int i = 0; i < 4; i++) {
            key(GLFW.GLFW_KEY_TAB);
            seen.add(active());
        }
        assertEquals(List.of(ChatCategory.GLOBAL, ChatCategory.STAFF, ChatCategory.LOCAL, ChatCategory.GLOBAL), seen);
        // Once the box holds text, Tab no longer changes the channel.
        chars("a");
        key(GLFW.GLFW_KEY_TAB);
        assertEquals(ChatCategory.GLOBAL, active());
        key(GLFW.GLFW_KEY_ESCAPE);
        key(GLFW.GLFW_KEY_ESCAPE);

        // Only the client's permission level is lowered; the badge must then hide STAFF and the
        // cycle keeps only LOCAL and GLOBAL.
        host.client.player.permissionLevel = 0;
        key(GLFW.GLFW_KEY_T);
        assertFalse(host.draw().contains("STAFF"));
        int badgeY = host.client.screen.height - 8;
        seen.clear();
        // Starting from GLOBAL, two badge clicks give LOCAL then GLOBAL, and the Tab after them
        // gives LOCAL.
        for (int i = 0; i < 2; i++) {
            host.client.screen.mouseClicked(10, badgeY, 0);
            seen.add(active());
        }
        key(GLFW.GLFW_KEY_TAB);
        seen.add(active());
        assertEquals(List.of(ChatCategory.LOCAL, ChatCategory.GLOBAL, ChatCategory.LOCAL), seen);
        key(GLFW.GLFW_KEY_ESCAPE);
        // Both staff routes are refused on the client, so nothing is sent, the channel stays LOCAL
        // and the refusal is printed twice.
        host.type("/ch staff");
        host.type("/sc psst");
        assertEquals(ChatCategory.LOCAL, active());
        assertEquals(List.of(), sent);
        assertEquals(2, out.stream().filter(l -> l.equals("Vous n'avez pas la permission du canal staff.")).count());
    }

    @Test
    void historyRestoresTheDraftAndPagesScroll() {
        boot("Admin", 4);
        host.type("un");
        host.type("deux");
        key(GLFW.GLFW_KEY_T);
        chars("brouillon");
        List<String> seen = new ArrayList<>();
        // Up walks back through deux and then un, and stays at un as the oldest entry. Down
        // returns to deux and then to the unsent draft, which stays.
        for (int k : new int[] {GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_DOWN}) {
            key(k);
            seen.add(input());
        }
        assertEquals(List.of("deux", "un", "un", "deux", "brouillon", "brouillon"), seen);
        key(GLFW.GLFW_KEY_ESCAPE);

        // With 30 lines the view shows 10 to 29 (twenty lines), and Page Up shows 0 to 19.
        // Scrolling one notch up from the bottom makes 27 the last line shown, so one notch moves
        // two lines.
        for (int i = 0; i < 30; i++) host.player.sendSystemMessage(Component.literal("ligne " + i));
        host.tick();
        key(GLFW.GLFW_KEY_T);
        assertTrue(host.draw().containsAll(List.of("ligne 10", "ligne 29")));
        assertFalse(host.draw().contains("ligne 9"));
        key(GLFW.GLFW_KEY_PAGE_UP);
        assertTrue(host.draw().containsAll(List.of("ligne 0", "ligne 19")));
        assertFalse(host.draw().contains("ligne 20"));
        key(GLFW.GLFW_KEY_PAGE_DOWN);
        assertTrue(host.draw().contains("ligne 29"));
        host.client.screen.mouseScrolled(50, 100, 0, 1);
        assertTrue(host.draw().contains("ligne 27"));
        assertFalse(host.draw().contains("ligne 28"));
        host.client.screen.mouseScrolled(50, 100, 0, -1);
        assertTrue(host.draw().contains("ligne 29"));
    }
}
