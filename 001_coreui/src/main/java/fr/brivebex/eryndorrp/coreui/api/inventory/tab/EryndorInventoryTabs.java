/*
 * Keeps one process-wide registry of inventory tabs keyed by id, seeded when the class loads with
 * a main tab that opens the vanilla player inventory. Every registerTab overload ends in the
 * single-tab version, and the convenience overloads first build the tab through
 * InventoryTab.Builder. A tab registered under an id already present replaces the earlier one.
 * Readers get sorted, unmodifiable snapshots, either of all tabs or only of those whose visibility
 * predicate accepts the given player, and every access goes through the class lock.
 */
package fr.brivebex.eryndorrp.coreui.api.inventory.tab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Registre global des onglets affichés autour de l'inventaire d'Eryndor.
 */
public final class EryndorInventoryTabs {

    /** Identifiant de l'onglet de l'inventaire principal. */
    public static final ResourceLocation MAIN_INVENTORY_TAB_ID = ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "main_inventory");

    /**
     * The map keeps insertion order and the list sort is stable, so tabs with equal priority come
     * out in registration order. Replacing an existing id keeps that entry's original position.
     */
    private static final Map<ResourceLocation, InventoryTab> TABS = new LinkedHashMap<>();
    /**
     * Ascending order: the main tab's priority 0 sorts ahead of tabs left at the builder default
     * of 100.
     */
    private static final Comparator<InventoryTab> TAB_COMPARATOR = Comparator.comparingInt(InventoryTab::getPriority);

    static {
        // Static initializers run in textual order, so TABS and TAB_COMPARATOR above are already
        // set when this runs. Moving this block above them would leave TABS null.
        registerDefaultInventoryTab();
    }

    private EryndorInventoryTabs() {}

    private static void registerDefaultInventoryTab() {
        InventoryTab mainTab = InventoryTab.builder(MAIN_INVENTORY_TAB_ID, Component.literal("Inventaire"))
                .description(Component.literal("Accéder à l'inventaire principal"))
                .icon(new ItemStack(Items.CHEST))
                .priority(0)
                .activeForScreen(InventoryScreen.class)
                .onClick((mc, currentScreen) -> {
                    // Clicking the tab while already on an InventoryScreen does nothing, and no
                    // screen is built when there is no player.
                    if (!(currentScreen instanceof InventoryScreen) && mc.player != null) {
                        mc.setScreen(new InventoryScreen(mc.player));
                    }
                })
                .build();
        // Goes through the public registerTab, so a later registration under MAIN_INVENTORY_TAB_ID
        // replaces this default.
        registerTab(mainTab);
    }

    /* --------------------------------------------------------------------- */
    /*  Enregistrement / résolution                                          */
    /* --------------------------------------------------------------------- */

    public static synchronized void registerTab(InventoryTab tab) {
        Objects.requireNonNull(tab, "InventoryTab cannot be null");
        // Overwrites any tab already stored under the same id without warning.
        TABS.put(tab.getId(), tab);
    }

    public static synchronized void registerTab(ResourceLocation id,
                                                Component title,
                                                Consumer<InventoryTab.Builder> configurator) {
        InventoryTab.Builder builder = InventoryTab.builder(id, title);
        // The configurator receives a builder that already holds id and title. If it never sets an
        // icon, build() throws IllegalStateException and nothing is registered.
        configurator.accept(builder);
        registerTab(builder.build());
    }

    /** Raccourci : onglet simple qui ouvre un écran. */
    public static synchronized void registerTab(ResourceLocation id,
                                                Component title,
                                                ItemLike icon,
                                                Supplier<Screen> screenSupplier) {
        // The priority is left at the builder default of 100, so these tabs sort after the main
        // tab.
        registerTab(id, title, builder -> builder
                .icon(icon)
                .screen(screenSupplier));
    }

    /** Raccourci : onglet ouvrant un écran via ItemStack. */
    public static synchronized void registerTab(ResourceLocation id,
                                                Component title,
                                                ItemStack icon,
                                                Supplier<Screen> screenSupplier) {
        registerTab(id, title, builder -> builder
                .icon(icon)
                .screen(screenSupplier));
    }

    /** Raccourci : onglet avec action personnalisée. */
    public static synchronized void registerTab(ResourceLocation id,
                                                Component title,
                                                ItemStack icon,
                                                Consumer<Minecraft> onClick) {
        // The handler only receives Minecraft, so unlike the main tab it cannot check which screen
        // is current.
        registerTab(id, title, builder -> builder
                .icon(icon)
                .onClick(onClick));
    }

    public static synchronized boolean unregisterTab(ResourceLocation id) {
        // Returns true only if a tab was stored under that id. Removing the main tab is allowed,
        // and nothing adds it back.
        return TABS.remove(id) != null;
    }

    @Nullable
    public static synchronized InventoryTab getTab(ResourceLocation id) {
        return TABS.get(id);
    }

    public static synchronized List<InventoryTab> getAllTabs() {
        // Sorting a copy leaves the map's order untouched. Tabs registered later do not appear in
        // a list already returned.
        List<InventoryTab> list = new ArrayList<>(TABS.values());
        list.sort(TAB_COMPARATOR);
        return Collections.unmodifiableList(list);
    }

    /**
     * A null player is passed straight to each visibility predicate. The default predicate accepts
     * it, so tabs without visibleIf stay visible.
     */
    public static synchronized List<InventoryTab> getVisibleTabs(@Nullable Player player) {
        List<InventoryTab> visible = new ArrayList<>();
        for (InventoryTab tab : TABS.values()) {
            if (tab.isVisible(player)) {
                visible.add(tab);
            }
        }
        visible.sort(TAB_COMPARATOR);
        return Collections.unmodifiableList(visible);
    }
}
