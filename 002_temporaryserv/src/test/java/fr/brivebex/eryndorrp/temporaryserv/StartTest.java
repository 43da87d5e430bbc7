/*
 * Boots the host in a fresh game directory and checks that everything both mods register at start
 * is in place: server and client commands, an item, a network payload, a HUD layer and a config
 * file. A second test reuses one directory across four boots. This shows that the closed state set
 * by /close outlives a stop, turns away a level-0 player at login while letting staff in, and is
 * lifted by /open.
 */
package fr.brivebex.eryndorrp.temporaryserv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** Both mods load in the host and are joined, and a closed server refuses non-staff at login. */
class StartTest {
    @TempDir
    Path gameDir;

    @Test
    void bothModsLoadAndRegisterTheirParts() {
        List<String> out = new ArrayList<>();
        // Level 4 makes the local player staff; every output line the host produces is appended to
        // out.
        Host host = Host.boot(gameDir, "Admin", 4, out::add);

        var root = host.server.getCommands().getDispatcher().getRoot();
        // The command name doubles as the assertion message, so a failure names the missing
        // command.
        for (String command : List.of("ch", "role", "roll", "me", "rp", "bc", "helpop", "setname", "close", "open", "warp")) {
            assertNotNull(root.getChild(command), command);
        }
        assertNotNull(ClientCommandHandler.getDispatcher().getRoot().getChild("erp"));
        assertTrue(BuiltInRegistries.ITEM.containsKey(EryndorTemporaryServ.loc("quest_creator")));
        assertTrue(PayloadRegistrar.TO_SERVER.containsKey(EryndorTemporaryServ.loc("assign_quest_to_block")));
        assertTrue(host.client.gui.layerManager.layers.stream()
                .anyMatch(layer -> layer.name().equals(EryndorTemporaryServ.loc("quest_hud"))));
        // The file appears in the temporary game directory only if the config was written during
        // boot.
        assertTrue(Files.exists(gameDir.resolve("config/eryndor_core_ui-server.toml")));
        host.stop();
    }

    @Test
    void aClosedServerRefusesNonStaffAtTheNextStart() {
        List<String> out = new ArrayList<>();
        Host admin = Host.boot(gameDir, "Admin", 4, out::add);
        // Closing with a reason stores that reason, which the next boot in the same directory
        // still sees.
        admin.type("/close Maintenance");
        admin.stop();

        Host player = Host.boot(gameDir, "Bob", 0, out::add);
        // A refused login leaves no local player, and the last output line carries the stored
        // reason.
        assertNull(player.player);
        assertEquals("Disconnected: Maintenance", out.get(out.size() - 1));
        player.stop();

        // Level 4 passes the closed check; running /open here is what lets Bob join on the last
        // boot.
        Host staff = Host.boot(gameDir, "Admin", 4, out::add);
        assertNotNull(staff.player);
        staff.type("/open");
        staff.stop();
        assertNotNull(Host.boot(gameDir, "Bob", 0, out::add).player);
    }
}
