/*
 * Tests the inventory tab registry and the side-tab widget. Registration options control order,
 * visibility, the enabled state and which screen a tab opens. Each test registers tabs in the
 * shared static registry and unregisters them at the end so other tests see only the built-in
 * tabs. Curios is marked as loaded before any boot, so the client setup adds its tab among the
 * visible ones.
 */
package fr.brivebex.eryndorrp.coreui.api.inventory.tab;

import static org.junit.jupiter.api.Assertions.*;

import fr.brivebex.eryndorrp.coreui.api.widget.EryndorInventorySideTabsWidget;
import fr.brivebex.eryndorrp.coreui.client.screen.TestUIScreen;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** The side tabs of the Eryndor screens; with Curios listed as loaded, the client setup adds its tab. */
class SideTabTest {
    @TempDir Path dir;
    final List<String> out = new ArrayList<>();

    @BeforeAll
    static void curiosIsLoaded() {
        // This must run before any host boot, because the Curios tab is added during client setup.
        ModList.get().loaded.add("curios");
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("test", path);
    }

    static List<String> ids(List<InventoryTab> tabs) {
        return tabs.stream().map(t -> t.getId().toString()).toList();
    }

    /**
     * Clicks 5 px inside the tab at the given index. Tabs are stacked 29 px apart, so index 3 is
     * clicked at the widget's y + 92.
     */
    static void clickTab(Host host, int index) {
        Screen s = host.client.screen;
        var side = s.children().stream().filter(EryndorInventorySideTabsWidget.class::isInstance).findFirst().map(EryndorInventorySideTabsWidget.class::cast).orElseThrow();
        s.mouseClicked(side.getX() + 5, side.getY() + 29 * index + 5, 0);
    }

    @Test
    void tabsListedByPriorityAndAClickOpensTheirScreen() {
        // The short form sets no priority, and this tab ends up after the built-in ones.
        EryndorInventoryTabs.registerTab(id("cosmetics"), Component.literal("Cosmétiques"), Items.DIAMOND, TestUIScreen::new);
        // This tab is visible but disabled. Its screen supplier throws, so any click that opens it
        // fails the test.
        EryndorInventoryTabs.registerTab(id("closed"), Component.literal("Fermé"), b -> b.icon(Items.EGG).priority(2).enabledIf(p -> false)
                .screen(() -> { throw new AssertionError("a disabled tab was clicked"); }));
        // Hidden through visibleIf, so getVisibleTabs leaves it out.
        EryndorInventoryTabs.registerTab(id("hidden"), Component.literal("Caché"), b -> b.icon(Items.EGG).priority(1).visibleIf(p -> false));
        Host host = Host.boot(dir, "Admin", 4, out::add);
        // Expected order: priority 2 before the Curios tab, and the default-priority cosmetics tab
        // last. The hidden tab is absent.
        assertEquals(List.of("eryndor_core_ui:main_inventory", "test:closed", "eryndor_core_ui:curios_tab", "test:cosmetics"),
                ids(EryndorInventoryTabs.getVisibleTabs(host.client.player)));
        // Opens a screen that carries the side tabs, which the clicks below use.
        host.type("/role");
        clickTab(host, 3);
        Screen cosmetics = host.client.screen;
        assertTrue(cosmetics instanceof TestUIScreen);
        // A click on the disabled tab leaves the current screen as it was.
        clickTab(host, 1);
        assertSame(cosmetics, host.client.screen);
        clickTab(host, 0);
        assertTrue(host.client.screen instanceof InventoryScreen);
        assertTrue(EryndorInventoryTabs.getTab(EryndorInventoryTabs.MAIN_INVENTORY_TAB_ID).isActive(host.client.screen));
        host.stop();
        // Removes the test tabs so the static registry does not leak into other tests.
        for (String path : List.of("cosmetics", "closed", "hidden")) EryndorInventoryTabs.unregisterTab(id(path));
    }

    @Test
    void orderAndPredicates() {
        // The builder checks its fields at build time, and a tab with no icon is rejected.
        InventoryTab.Builder a = InventoryTab.builder(id("a"), Component.literal("A")).priority(7);
        assertThrows(IllegalStateException.class, a::build); // no icon
        // The rule matches any Screen subclass, so it is active for TestUIScreen but not for a
        // null screen.
        EryndorInventoryTabs.registerTab(a.icon(Items.EGG).activeForScreen(Screen.class).build());
        EryndorInventoryTabs.registerTab(id("b"), Component.literal("B"), b -> b.icon(Items.EGG).priority(7));
        EryndorInventoryTabs.registerTab(id("c"), Component.literal("C"), b -> b.icon(Items.EGG).priority(-1));
        assertTrue(EryndorInventoryTabs.getTab(id("a")).isActive(new TestUIScreen()));
        assertFalse(EryndorInventoryTabs.getTab(id("a")).isActive(null));
        assertFalse(EryndorInventoryTabs.getTab(id("b")).isActive(new TestUIScreen())); // no rule: never active
        // Registering an existing id swaps the tab but keeps its place, ahead of B.
        EryndorInventoryTabs.registerTab(id("a"), Component.literal("A2"), b -> b.icon(Items.EGG).priority(7)); // replaced in place
        // Titles shorter than 3 characters keep only this test's tabs. They come out by ascending
        // priority, and A2 and B, both at 7, keep their registration order.
        List<String> order = EryndorInventoryTabs.getAllTabs().stream().map(t -> t.getTitle().getString()).filter(s -> s.length() < 3).toList();
        assertEquals(List.of("C", "A2", "B"), order);
        for (String path : List.of("a", "b", "c")) assertTrue(EryndorInventoryTabs.unregisterTab(id(path)));
        // A second removal of the same id returns false.
        assertFalse(EryndorInventoryTabs.unregisterTab(id("a")));
    }
}
