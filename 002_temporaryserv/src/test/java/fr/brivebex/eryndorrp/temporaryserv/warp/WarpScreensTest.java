/*
 * Opens the staff warp screens through commands or a payload sent to the player, and works them
 * with simulated clicks, key presses and typed characters. It then checks what the screen draws,
 * where the player goes and what warps.json holds. The helpers find a widget by its visible text
 * with formatting stripped, click its centre followed by a release and one tick, and empty a text
 * field with forty backspaces before typing.
 */
package fr.brivebex.eryndorrp.temporaryserv.warp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brivebex.eryndorrp.coreui.api.widget.EryndorScrollPanel;
import fr.brivebex.eryndorrp.temporaryserv.client.screen.StaffWarpCreateScreen;
import fr.brivebex.eryndorrp.temporaryserv.client.screen.StaffWarpScreen;
import fr.brivebex.eryndorrp.temporaryserv.network.OpenWarpScreenPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import stubhost.Host;

/** The warp screens driven by clicks and typing, through their payloads. */
class WarpScreensTest {
    @TempDir
    Path dir;
    final List<String> out = new ArrayList<>();
    Host host;

    private void boot() {
        // Each chat line is also printed with a "> " prefix so the run's console output shows the
        // exchange.
        host = Host.boot(dir, "Admin", 4, line -> { out.add(line); System.out.println("> " + line); });
        WarpConfigManager.reload(); // the warp list is static: drop what another test of this JVM left
    }

    private String json() throws Exception {
        // All whitespace is removed, even inside strings, which is why the expected description
        // below reads Combatsdusamedi.
        return Files.readString(dir.resolve("config/eryndorrp_temporaryserv/warps.json")).replaceAll("\\s", "");
    }

    private List<String> drawn() {
        // Colour codes are stripped so the assertions compare the plain text the screen draws.
        return host.draw().stream().map(ChatFormatting::stripFormatting).toList();
    }

    private void click(double x, double y) {
        host.client.screen.mouseClicked(x, y, 0);
        // A click can close the screen, as the teleport button does, so a release is only sent
        // while a screen is open; the tick lets the host process what the click triggered.
        if (host.client.screen != null) host.client.screen.mouseReleased(x, y, 0);
        host.tick();
    }

    private AbstractWidget widget(String text) {
        // Text fields are found by their message, for example Rechercher..., which stays the same
        // after typing; throws when no widget shows the text.
        return host.client.screen.children().stream().filter(c -> c instanceof AbstractWidget w
                && ChatFormatting.stripFormatting(w.getMessage().getString()).equals(text)).map(c -> (AbstractWidget) c).findFirst().orElseThrow();
    }

    private void click(String text) {
        AbstractWidget w = widget(text);
        click(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }

    /** Clicks the first card's button: TÉLÉPORT (75 px, ending 30 px from the card's right) or X (the last 26 px). */
    private void clickCard(boolean teleport) {
        EryndorScrollPanel panel = (EryndorScrollPanel) host.client.screen.children().stream().filter(c -> c instanceof EryndorScrollPanel).findFirst().orElseThrow();
        // For a panel at x 40 and width 300 this gives right 332, so the teleport click lands at
        // 265 (middle of 75 px ending 30 px earlier) and the X click at 317, inside the last 26
        // px.
        int right = panel.getX() + 2 + panel.getWidth() - 10;
        click(teleport ? right - 67 : right - 15, panel.getY() + 2 + 26);
    }

    private void typeInto(String field, String text) {
        click(field);
        // Forty backspaces empty any earlier text of up to that length; charTyped then enters each
        // character as a keyboard would.
        for (int i = 0; i < 40; i++) host.client.keyboardHandler.keyPress(0, GLFW.GLFW_KEY_BACKSPACE, 0, GLFW.GLFW_PRESS, 0);
        for (char c : text.toCharArray()) host.client.keyboardHandler.charTyped(0, c, 0);
    }

    @Test
    void setListSearchTeleportAndDeleteAWarp() throws Exception {
        boot();
        host.player.teleportTo(host.server.getLevel(Level.OVERWORLD), 120.5, 66, -40.25, Set.of(), 45f, 10f);
        // These exact coordinates and angles are expected back from the screen's teleport; the
        // chat list rounds -40.25 to -40.3.
        host.type("/setwarp taverne Près du port");
        host.type("/warp list");
        assertTrue(out.contains(" - taverne (Overworld | X: 120.5, Y: 66.0, Z: -40.3) [TP]"), out.toString());

        host.type("/warp");
        assertTrue(host.client.screen instanceof StaffWarpScreen);
        // One warp, so exactly one TÉLÉPORT button is drawn.
        assertEquals(1, drawn().stream().filter("TÉLÉPORT"::equals).count());
        // port matches the description Près du port, not the name.
        typeInto("Rechercher...", "port");
        System.out.println("> search 'port': " + drawn());
        assertTrue(drawn().contains("taverne"));
        typeInto("Rechercher...", "xyz");
        System.out.println("> search 'xyz': " + drawn());
        assertTrue(drawn().contains("Aucun warp ne correspond à 'xyz'") && !drawn().contains("taverne"));
        // Clearing the search brings back the full list before the card is clicked.
        typeInto("Rechercher...", "");

        // Moved to the Nether first so that reaching the warp's exact spot and angles proves the
        // teleport happened.
        host.player.teleportTo(host.server.getLevel(Level.NETHER), 3, 40, 3, Set.of(), 0, 0);
        clickCard(true);
        assertNull(host.client.screen);
        System.out.println("> Admin: " + host.player.level().dimension().location() + " " + host.player.getX() + " " + host.player.getY()
                + " " + host.player.getZ() + " yaw " + host.player.getYRot() + " pitch " + host.player.getXRot() + " sounds " + host.player.notifySounds);
        assertEquals(List.<Object>of(Level.OVERWORLD, 120.5, 66.0, -40.25, 45f, 10f), List.<Object>of(host.player.level().dimension(),
                host.player.getX(), host.player.getY(), host.player.getZ(), host.player.getYRot(), host.player.getXRot()));

        host.type("/warp");
        // X deletes the first card: the screen stays open on its empty state and the file becomes
        // an empty array.
        clickCard(false);
        System.out.println("> after X: " + drawn() + "\n> warps.json: " + json());
        assertTrue(host.client.screen instanceof StaffWarpScreen && drawn().contains("Aucun Warp Configuré"));
        assertEquals("[]", json());
        host.stop();
    }

    @Test
    void createScreenSavesNameDescriptionCategoryAndPickedIconThenReturns() throws Exception {
        boot();
        // The compass goes in first and the diamonds second, so the second grid cell holds the
        // diamonds picked below.
        host.player.getInventory().add(new ItemStack(Items.COMPASS));
        host.player.getInventory().add(new ItemStack(Items.DIAMOND, 7));
        host.type("/warp");
        assertTrue(drawn().contains("Aucun Warp Configuré"));
        click("+ NOUVEAU WARP");
        assertTrue(host.client.screen instanceof StaffWarpCreateScreen);

        // A blank name is refused: the create screen stays and nothing is saved.
        typeInto("Nom du warp", "   ");
        click("ENREGISTRER");
        assertTrue(host.client.screen instanceof StaffWarpCreateScreen);
        assertEquals("[]", json());

        typeInto("Nom du warp", "Arene");
        typeInto("Description", "Combats du samedi");
        typeInto("Catégorie", "Events");
        AbstractWidget name = widget("Nom du warp");
        // The grid is reached by offsets from the name field, so a change in the create screen's
        // layout moves this click.
        click(name.getX() + 19 + 9, name.getY() + 148 + 9); // second icon of the inventory grid: the diamond
        click("ENREGISTRER");
        assertTrue(host.client.screen instanceof StaffWarpScreen);
        // The category is drawn in capitals (Events gives EVENTS) but saved as typed.
        assertTrue(drawn().containsAll(List.of("Arene", "EVENTS")), drawn().toString());
        var p = host.client.player;
        // The expected numbers are the client player's current position and rotation, formatted
        // with %s, because the warp is taken where the player stands.
        assertEquals(("[{\"name\":\"Arene\",\"description\":\"Combatsdusamedi\",\"category\":\"Events\",\"dimension\":\"minecraft:overworld\","
                + "\"x\":%s,\"y\":%s,\"z\":%s,\"yaw\":%s,\"pitch\":%s,\"icon\":\"minecraft:diamond\",\"createdBy\":\"Admin\"}]")
                .formatted(p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot()), json());

        click("+ NOUVEAU WARP");
        // RETOUR goes back to the list without saving; Arene is still shown.
        click("RETOUR");
        assertTrue(host.client.screen instanceof StaffWarpScreen && drawn().contains("Arene"));
        host.stop();
    }

    @Test
    void searchMatchesNameCategoryDescriptionAndDimensionIgnoringCase() {
        boot();
        ResourceLocation overworld = Level.OVERWORLD.location();
        // The list goes straight to the client without touching warps.json, so the screen filters
        // only these three warps.
        PacketDistributor.sendToPlayer(host.player, new OpenWarpScreenPayload(List.of(
                new WarpLocation("Arene", "", "Events", overworld, 0, 64, 0, 0, 0, ItemStack.EMPTY, "Admin"),
                new WarpLocation("Forge", "Près de la lave", "Général", Level.NETHER.location(), 0, 64, 0, 0, 0, ItemStack.EMPTY, "Admin"),
                new WarpLocation("Phare", "Port nord", "Général", Level.END.location(), 0, 64, 0, 0, 0, ItemStack.EMPTY, "Admin"))));
        host.tick();
        // Each pair is a search and the names expected, in order; matching covers name, category,
        // description and dimension id, ignoring case and surrounding spaces, so " NETHER " finds
        // Forge through minecraft:the_nether.
        for (String[] search : new String[][] {{"", "Arene Forge Phare"}, {"aRENE", "Arene"}, {"event", "Arene"},
                {"port", "Phare"}, {" NETHER ", "Forge"}, {"général", "Forge Phare"}, {"zzz", ""}}) {
            typeInto("Rechercher...", search[0]);
            List<String> shown = drawn();
            assertEquals(search[1], String.join(" ", List.of("Arene", "Forge", "Phare").stream().filter(shown::contains).toList()), search[0]);
            // The no-match line quotes the search trimmed and lower-cased, and appears only when
            // nothing matches.
            assertEquals(search[1].isEmpty(), shown.contains("Aucun warp ne correspond à '" + search[0].trim().toLowerCase() + "'"), search[0]);
        }
        assertFalse(WarpConfigManager.hasWarp("Arene")); // what the screen shows is only what the server sent
        host.stop();
    }
}
