/*
 * Drives the /warp, /setwarp, /delwarp and /warps commands as typed chat on the stub host. It then
 * checks the chat lines sent back, warps.json in the temporary directory and where the player ends
 * up. boot starts a host with one named player at an operator level and reloads WarpConfigManager,
 * whose static warp list would otherwise carry over between tests; out collects every chat line
 * and last reads the newest. The first test follows one warp from creation to deletion; the second
 * covers refusals for unknown names, the console and players below level two.
 */
package fr.brivebex.eryndorrp.temporaryserv.warp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import stubhost.Host;

/** The /warp commands typed in chat, their file and their refusals. */
class WarpCommandsTest {
    @TempDir
    Path dir;
    final List<String> out = new ArrayList<>();

    private Host boot(String name, int level) {
        Host host = Host.boot(dir, name, level, out::add);
        WarpConfigManager.reload(); // the warp list is static: drop what another test of this JVM left
        return host;
    }

    private JsonArray file() throws IOException {
        // The path sits under the host's game directory, the JUnit temp folder, so each test
        // starts with its own file.
        return JsonParser.parseString(Files.readString(dir.resolve("config/eryndorrp_temporaryserv/warps.json"))).getAsJsonArray();
    }

    private String last() {
        // Throws if no chat line has been sent yet.
        return out.get(out.size() - 1);
    }

    @Test
    void warpCommandsSaveListOpenTeleportAndDelete() throws IOException {
        Host host = boot("Admin", 4);
        // Right after boot the file already exists and holds an empty array.
        assertEquals(0, file().size());
        host.player.getInventory().add(new ItemStack(Items.DIAMOND, 5));
        // More decimals than are kept: chat shows one (10.126 gives 10.1, -3.333 gives -3.3), the
        // file keeps two for coordinates (10.13) and one for angles (91.27 gives 91.3).
        host.player.teleportTo(host.server.getLevel(Level.NETHER), 10.126, 64, -3.333, Set.of(), 91.27f, -12.34f);

        // The words after the name become the description, no category gives Général, and the
        // diamond stack added above becomes the icon.
        host.type("/warp set Forge Près de la lave");
        assertEquals("[Warp Staff] Warp Forge enregistré à votre position ! (Nether | X: 10.1, Y: 64.0, Z: -3.3)", last());
        JsonObject saved = file().get(0).getAsJsonObject();
        assertEquals("{\"name\":\"Forge\",\"description\":\"Près de la lave\",\"category\":\"Général\",\"dimension\":\"minecraft:the_nether\","
                + "\"x\":10.13,\"y\":64.0,\"z\":-3.33,\"yaw\":91.3,\"pitch\":-12.3,\"icon\":\"minecraft:diamond\",\"createdBy\":\"Admin\"}", saved.toString());

        host.type("/warp list");
        assertTrue(out.contains(" - Forge (Nether | X: 10.1, Y: 64.0, Z: -3.3) [TP]"), out.toString());
        // From the console, bare /warp answers with list lines rather than a screen; the line
        // before the last is the Forge entry, whose first sibling runs /warp tp Forge when
        // clicked.
        host.server.getCommands().performPrefixedCommand(host.server.createCommandSourceStack(), "/warp");
        Component line = host.server.consoleOutput.get(host.server.consoleOutput.size() - 2);
        assertEquals(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/warp tp Forge"), line.getSiblings().get(0).getStyle().getClickEvent());

        host.type("/warps");
        // The host logs each opened screen with a [screen ...] prefix; Escape closes it so the
        // next command starts with no screen open.
        assertTrue(last().startsWith("[screen StaffWarpScreen]") && last().contains("Forge"), last());
        host.client.keyboardHandler.keyPress(0, GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
        host.type("/warp gui");
        assertTrue(last().startsWith("[screen StaffWarpScreen]"), last());
        host.client.keyboardHandler.keyPress(0, GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);

        // Both the tp form and the bare-name form match the name ignoring case; each run starts
        // from the overworld so the change of dimension shows.
        for (String command : List.of("/warp tp forge", "/warp FORGE")) {
            host.player.teleportTo(host.server.getLevel(Level.OVERWORLD), 0, 80, 0, Set.of(), 0, 0);
            host.player.notifySounds.clear();
            host.type(command);
            assertEquals(Level.NETHER, host.player.level().dimension());
            // The values come back unrounded: the warp held in memory keeps full precision
            // although the file stores 10.13.
            assertEquals(List.<Object>of(10.126, 64.0, -3.333, 91.27f, -12.34f), List.<Object>of(host.player.getX(), host.player.getY(),
                    host.player.getZ(), host.player.getYRot(), host.player.getXRot()));
            // The sounds were cleared before the command, so exactly one enderman teleport sound
            // must have been sent.
            assertEquals(List.of(SoundEvents.ENDERMAN_TELEPORT), host.player.notifySounds);
        }

        host.type("/delwarp forge");
        // The reply echoes the name as typed, in lower case, yet the delete still matched Forge.
        assertEquals("[Warp Staff] Warp forge supprimé avec succès du fichier config.", last());
        assertEquals(0, file().size());
        host.stop();
    }

    @Test
    void unknownNamesConsoleAndPlayersBelowLevelTwoAreRefused() throws IOException {
        Host host = boot("Admin", 4);
        // spawn exists so that the refusals below come from unknown names, not from an empty list.
        host.type("/setwarp spawn");
        for (String command : List.of("/warp tp nope", "/warp nope", "/warp del nope", "/delwarp nope")) {
            host.type(command);
            // All four lookup forms share the same unknown-name message.
            assertEquals("Le warp 'nope' n'existe pas.", last(), command);
        }
        var console = host.server.createCommandSourceStack();
        // Cleared so that the two console refusals are the only lines compared.
        host.server.consoleOutput.clear();
        host.server.getCommands().performPrefixedCommand(console, "/setwarp other");
        host.server.getCommands().performPrefixedCommand(console, "/warp tp spawn");
        assertEquals(List.of("§cSeul un joueur peut définir un warp à sa position.", "§cSeul un joueur peut se téléporter vers un warp."),
                host.server.consoleOutput.stream().map(Component::getString).toList());

        // Both players log in in the Nether: only the level 2 moderator may use /warp spawn and
        // reaches the overworld, where spawn was set, while the level 1 helper stays.
        ServerPlayer helper = host.login("Helper", 1, Level.NETHER, new BlockPos(5, 70, 5));
        ServerPlayer moderator = host.login("Moderator", 2, Level.NETHER, new BlockPos(5, 70, 5));
        host.server.getCommands().performPrefixedCommand(helper.createCommandSourceStack(), "/warp spawn");
        host.server.getCommands().performPrefixedCommand(moderator.createCommandSourceStack(), "/warp spawn");
        assertEquals(Level.NETHER, helper.level().dimension());
        assertEquals(Level.OVERWORLD, moderator.level().dimension());
        // None of the refused commands touched the file: only spawn is stored.
        assertEquals(1, file().size());
        host.stop();
    }
}
