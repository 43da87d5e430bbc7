/*
 * Writes a hand-made warps.json before the host boots, so WarpConfigManager reads it at first use.
 * It then checks how entries are kept, repaired, dropped, rounded and written back. A blank or
 * missing name, a non-numeric coordinate or a value that is not an object drops the entry, as the
 * listed count of three shows. After a delete the file holds the cleaned, rounded entries, and a
 * file that cannot be parsed is copied to a .bak file before the next save replaces it.
 */
package fr.brivebex.eryndorrp.temporaryserv.warp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** The warps file: read at first use (this class's only test, so nothing read it before), bad entries, rounding, an unreadable file kept. */
class WarpFileTest {
    @TempDir
    Path dir;

    @Test
    void theFileIsReadAtFirstUseCleanedAndRewrittenRounded() throws Exception {
        Path file = dir.resolve("config/eryndorrp_temporaryserv/warps.json");
        Files.createDirectories(file.getParent());
        // TAVERNE gives way to the later " taverne ", a duplicate ignoring case and spaces; Port
        // keeps its coordinates but gets the overworld for its bad dimension; the blank name,
        // missing name, text x, string and number are dropped; Moon keeps an unknown but
        // well-formed dimension.
        Files.writeString(file, """
                [ {"name": "TAVERNE", "x": 1},
                  {"name": "Port", "x": 1, "y": 70, "z": 2, "icon": "minecraft:no_such_item", "dimension": "Not A Dim!"},
                  {"name": " taverne ", "description": " dernière ", "category": " ", "x": 12.3456, "y": 65, "z": -7.891,
                   "yaw": 91.27, "pitch": -10.04, "icon": "minecraft:diamond", "dimension": "minecraft:the_nether"},
                  {"name": "   "}, {"description": "no name"}, {"name": "broken", "x": "abc"}, "not an object", 42,
                  {"name": "Moon", "dimension": "minecraft:moon", "icon": "Bad Icon"} ]""");
        List<String> out = new ArrayList<>();
        Host host = Host.boot(dir, "Admin", 4, out::add);

        host.type("/warp list");
        // Moon shows Y 64.0, the height given when y is missing, and its dimension id as written.
        assertTrue(out.containsAll(List.of("LISTE DES WARPS STAFF (3) :", " - taverne (Nether | X: 12.3, Y: 65.0, Z: -7.9) [TP]",
                " - Port (Overworld | X: 1.0, Y: 70.0, Z: 2.0) [TP]", " - Moon (minecraft:moon | X: 0.0, Y: 64.0, Z: 0.0) [TP]")), out.toString());
        host.type("/warp Moon");
        // A dimension that parses but is not loaded is only refused at teleport time, not when the
        // file is read.
        assertEquals("La dimension 'minecraft:moon' est introuvable.", out.get(out.size() - 1));

        host.type("/warp del moon");
        // Deleting rewrote the file: names and texts trimmed, blank category made Général, missing
        // creator made Staff, bad icon made compass, coordinates rounded to two decimals (12.3456
        // gives 12.35) and angles to one (-10.04 gives -10.0).
        assertEquals(JsonParser.parseString("""
                [ {"name": "taverne", "description": "dernière", "category": "Général", "dimension": "minecraft:the_nether",
                   "x": 12.35, "y": 65.0, "z": -7.89, "yaw": 91.3, "pitch": -10.0, "icon": "minecraft:diamond", "createdBy": "Staff"},
                  {"name": "Port", "description": "", "category": "Général", "dimension": "minecraft:overworld",
                   "x": 1.0, "y": 70.0, "z": 2.0, "yaw": 0.0, "pitch": 0.0, "icon": "minecraft:compass", "createdBy": "Staff"} ]"""),
                JsonParser.parseString(Files.readString(file)));

        host.type("/warp reload");
        host.type("/warp TAVERNE");
        assertEquals(Level.NETHER, host.player.level().dimension());
        // Reload read the rounded file back, so the teleport lands on 12.35 and -7.89 rather than
        // the values first written.
        assertEquals(List.of(12.35, 65.0, -7.89), List.of(host.player.getX(), host.player.getY(), host.player.getZ()));

        // An unreadable file is kept aside before the next save rewrites warps.json.
        String broken = "[ {\"name\": \"taverne\", \"x\": 1 ";
        Files.writeString(file, broken);
        host.type("/warp reload");
        host.type("/setwarp camp");
        try (var files = Files.list(file.getParent())) {
            List<Path> kept = files.filter(f -> f.toString().endsWith(".bak")).toList();
            // Exactly one backup, holding the broken text character for character.
            assertEquals(1, kept.size());
            assertEquals(broken, Files.readString(kept.get(0)));
        }
        host.stop();
    }
}
