/*
 * Checks that /erp test opens TestUIScreen and that its scroll panel reveals further items.
 * Clicking a tab switches the listed items, and the footer button closes the screen. A second test
 * checks that command suggestions built on that screen leave out execute. Both tests locate
 * widgets and click tabs with the helpers of RoleScreenTest.
 */
package fr.brivebex.eryndorrp.coreui.client.screen;

import static fr.brivebex.eryndorrp.coreui.client.screen.RoleScreenTest.child;
import static fr.brivebex.eryndorrp.coreui.client.screen.RoleScreenTest.clickTab;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorFooterWidget;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorScrollPanel;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** TestUIScreen opened by /erp test; the suggestions that hide execute. */
class ToolkitScreenTest {
    @TempDir Path dir;
    final List<String> out = new ArrayList<>();

    @Test
    void erpTestOpensTheCosmeticsScreenWhoseTabsAndScrollPanelWork() {
        Host host = Host.boot(dir, "Admin", 4, out::add);
        host.type("/erp test");
        assertTrue(host.client.screen instanceof TestUIScreen);
        assertTrue(host.draw().containsAll(List.of("FUSIL D'ASSAUT M4A1", "PISTOLET GLOCK 19")));
        EryndorScrollPanel panel = child(host.client.screen, EryndorScrollPanel.class);
        // Ten notches down bring items that start below the view into sight.
        host.client.screen.mouseScrolled(panel.getX() + 5, panel.getY() + 5, 0, -10);
        assertTrue(host.draw().containsAll(List.of("GILET TACTIQUE KEVLAR", "GRENADE FRAG", "RUPTURE")));
        clickTab(host, 1);
        assertTrue(host.draw().containsAll(List.of("MUNITIONS 5.56mm (x30)", "CHARGEUR GLOCK")));
        clickTab(host, 2);
        assertTrue(host.draw().containsAll(List.of("MINERAI DE KOORIUM", "KIT DE SOIN AVANCÉ", "RÉCUPÉRER")));
        // Tab 2 replaces the items of tab 1 instead of adding to them.
        assertFalse(host.draw().contains("CHARGEUR GLOCK"));
        EryndorFooterWidget footer = child(host.client.screen, EryndorFooterWidget.class);
        host.client.screen.mouseClicked(footer.getX() + footer.getWidth() / 2, footer.getY() + footer.getHeight() / 2, 0); // its button
        assertNull(host.client.screen);
        host.stop();
    }

    @Test
    void suggestionsHideExecute() {
        Host host = Host.boot(dir, "Admin", 4, out::add);
        for (String vanilla : List.of("execute", "experience")) { // as the server's command tree holds them
            // executes makes each literal a complete command in the tree, as a server would send
            // it.
            host.client.player.connection.getCommands().register(LiteralArgumentBuilder.<SharedSuggestionProvider>literal(vanilla).executes(c -> 1));
        }
        host.type("/erp test");
        EditBox input = new EditBox(host.client.font, 4, 200, 300, 12, Component.empty());
        // The value is set before the suggestions exist and no responder is attached, so the two
        // calls below compute and open the list by hand.
        input.setValue("/ex");
        // Built on the open TestUIScreen, so this checks suggestions on that screen.
        var suggestions = new EryndorCommandSuggestions(host.client, host.client.screen, input, host.client.font, false, false, 1, 7, true, 0);
        suggestions.updateCommandInfo();
        suggestions.showSuggestions(false);
        GuiGraphics graphics = new GuiGraphics(427, 240);
        suggestions.render(graphics, 0, 0);
        // Only experience is drawn, although both registered literals start with "ex".
        assertEquals(List.of("> experience"), graphics.strings);
        host.stop();
    }
}
