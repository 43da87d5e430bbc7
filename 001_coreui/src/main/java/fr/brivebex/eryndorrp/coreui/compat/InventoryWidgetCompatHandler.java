/*
 * Replaces the inventory buttons of Curios and Apothic Attributes with its own 10×10 proxy
 * buttons. On inventory init, and again on every render, it scans the screen, hides and
 * deactivates any widget matched by ExternalModCompat, and then creates or repositions the proxies
 * at fixed offsets from the GUI's top-left corner. Every static field is tied to lastScreen. That
 * state is cleared on init, whenever a different InventoryScreen instance renders, and on closing,
 * so new proxies are added to each new screen. A proxy click calls the hidden original's onPress;
 * for Curios, it falls back to sending the open packet directly.
 */
package fr.brivebex.eryndorrp.coreui.compat;

import fr.brivebex.eryndorrp.coreui.mixin.ScreenAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Hides the Apothic Attributes and Curios inventory buttons and replaces them with proxy buttons
 * placed at fixed offsets from the inventory's top-left corner.
 */
@EventBusSubscriber(modid = "eryndor_core_ui", value = Dist.CLIENT)
public class InventoryWidgetCompatHandler {

    /**
     * The offsets are added to guiLeft and guiTop; with guiLeft 100 and guiTop 50, the Curios
     * proxy lands at (188, 68) and the attributes proxy at (188, 86).
     */
    public static final int OFFSET_CORRIDOR_X = 88;
    public static final int OFFSET_CURIOS_Y = 18;
    public static final int OFFSET_ATTRIBUTES_Y = 36;

    // WidgetSprites (for Curios and Apothic Attributes)
    private static final WidgetSprites CURIOS_SPRITES = new WidgetSprites(
        ResourceLocation.fromNamespaceAndPath("curios", "button"),
        ResourceLocation.fromNamespaceAndPath("curios", "button_highlighted")
    );

    private static final WidgetSprites APOTHIC_SPRITES = new WidgetSprites(
        ResourceLocation.fromNamespaceAndPath("apothic_attributes", "sword"),
        ResourceLocation.fromNamespaceAndPath("apothic_attributes", "sword_highlighted")
    );

    /**
     * This identifies the screen whose widget lists hold the current proxies; a different instance
     * means the cached widgets belong to an old screen.
     */
    private static Screen lastScreen = null;
    /**
     * The originals are kept so the proxies can call their onPress.
     */
    private static AbstractWidget originalCuriosWidget = null;
    private static AbstractWidget originalApothicWidget = null;
    /**
     * A null value means no proxy has been added to the current screen yet.
     */
    private static ImageButton proxyCuriosButton = null;
    private static ImageButton proxyApothicButton = null;

    /**
     * LOWEST priority runs this after listeners of higher priority, so buttons they add during
     * init are present when the scan runs.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onScreenInitPost(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (screen instanceof InventoryScreen inventoryScreen) {
            // Reset caches to bind to the new screen instance
            resetCachedWidgets();
            lastScreen = inventoryScreen;
            setupAndPositionWidgets(inventoryScreen);
        }
    }

    /**
     * This runs every frame before other listeners, so the originals stay hidden and the proxies
     * follow any change to guiLeft or guiTop without a new init.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onScreenRenderPre(ScreenEvent.Render.Pre event) {
        Screen screen = event.getScreen();
        if (screen instanceof InventoryScreen inventoryScreen) {
            // On a screen change the caches are reset without an init, and the setup call below
            // then adds fresh proxies to this screen.
            if (screen != lastScreen) {
                // Screen instance changed since the last setup: rebind caches
                resetCachedWidgets();
                lastScreen = inventoryScreen;
            }
            setupAndPositionWidgets(inventoryScreen);
        }
    }

    @SubscribeEvent
    public static void onScreenClosing(ScreenEvent.Closing event) {
        if (event.getScreen() instanceof InventoryScreen) {
            // Clearing here drops the references to the closed screen and its widgets.
            resetCachedWidgets();
        }
    }

    private static void resetCachedWidgets() {
        lastScreen = null;
        originalCuriosWidget = null;
        originalApothicWidget = null;
        proxyCuriosButton = null;
        proxyApothicButton = null;
    }

    public static void setupAndPositionWidgets(InventoryScreen screen) {
        // With neither mod loaded, there is nothing to hide or replace.
        if (!ExternalModCompat.isCuriosLoaded() && !ExternalModCompat.isApothicAttributesLoaded()) {
            return;
        }

        // The ScreenAccessor mixin is required for adding widgets and reading renderables; without
        // it, nothing is done.
        if (!(screen instanceof ScreenAccessor accessor)) {
            return;
        }

        int leftPos = screen.getGuiLeft();
        int topPos = screen.getGuiTop();

        int targetX = leftPos + OFFSET_CORRIDOR_X;
        int curiosTargetY = topPos + OFFSET_CURIOS_Y;
        // When Curios is absent, the attributes proxy takes the Curios slot; with guiTop 50, that
        // is y 68 instead of 86.
        int attributesTargetY = topPos + (ExternalModCompat.isCuriosLoaded() ? OFFSET_ATTRIBUTES_Y : OFFSET_CURIOS_Y);

        // 1. Scan widgets to "mute" original compat buttons and register them
        scanAndMuffleOriginalWidgets(screen);

        // 2. Handle Curios button proxy
        if (ExternalModCompat.isCuriosLoaded()) {
            // On first sight of a screen the proxy is created and added; on later passes it is
            // only moved and re-enabled.
            if (proxyCuriosButton == null) {
                proxyCuriosButton = new ImageButton(
                    targetX,
                    curiosTargetY,
                    10, 10,
                    CURIOS_SPRITES,
                    btn -> {
                        // Delegate to the original Curios button when it is a Button
                        if (originalCuriosWidget instanceof Button b) {
                            b.onPress();
                        } else {
                            // Otherwise open the Curios screen directly
                            CuriosCompatBridge.openCuriosScreen(Minecraft.getInstance());
                        }
                    },
                    Component.translatable("curios.gui.curios")
                );
                // Add tooltip
                proxyCuriosButton.setTooltip(Tooltip.create(Component.translatable("curios.gui.curios")));
                // Adding the proxy through the accessor gives the screen a widget that it renders
                // and that can receive clicks.
                accessor.eryndor$addRenderableWidget(proxyCuriosButton);
            } else {
                // Position proxy next to the corridor
                proxyCuriosButton.setPosition(targetX, curiosTargetY);
                // Visibility and activity are reasserted on every pass.
                proxyCuriosButton.visible = true;
                proxyCuriosButton.active = true;
            }
        }

        // 3. Handle Apothic Attributes proxy button
        if (ExternalModCompat.isApothicAttributesLoaded()) {
            if (proxyApothicButton == null) {
                proxyApothicButton = new ImageButton(
                    targetX,
                    attributesTargetY,
                    10, 10,
                    APOTHIC_SPRITES,
                    btn -> {
                        // If no Apothic original has been found, or it is not a Button, this proxy
                        // does nothing when pressed.
                        if (originalApothicWidget instanceof Button b) {
                            b.onPress();
                        }
                    },
                    Component.translatable("apothic_attributes.gui.show_attributes")
                );
                // Add tooltip
                proxyApothicButton.setTooltip(Tooltip.create(Component.translatable("apothic_attributes.gui.show_attributes")));
                accessor.eryndor$addRenderableWidget(proxyApothicButton);
            } else {
                proxyApothicButton.setPosition(targetX, attributesTargetY);
                proxyApothicButton.visible = true;
                proxyApothicButton.active = true;
            }
        }
    }

    /**
     * Both children and renderables are scanned because a widget may appear in only one of them.
     * Each list is iterated as a copy, and the proxies are skipped so they are never hidden or
     * recorded as originals.
     */
    private static void scanAndMuffleOriginalWidgets(InventoryScreen screen) {
        // Scan children
        List<? extends GuiEventListener> children = new ArrayList<>(screen.children());
        for (GuiEventListener child : children) {
            if (child == proxyCuriosButton || child == proxyApothicButton) continue;

            if (child instanceof AbstractWidget widget) {
                // Curios is tested first, so a widget matching both tests counts as Curios; when
                // several widgets match, the last one scanned becomes the original that the proxy
                // calls.
                if (ExternalModCompat.isCuriosWidget(widget)) {
                    originalCuriosWidget = widget;
                    widget.visible = false;
                    widget.active = false;
                } else if (ExternalModCompat.isAttributeToggleWidget(widget)) {
                    originalApothicWidget = widget;
                    widget.visible = false;
                    widget.active = false;
                }
            }
        }

        // Scan renderables as well
        if (screen instanceof ScreenAccessor accessor) {
            List<Renderable> renderables = accessor.eryndor$getRenderables();
            // A null renderables list simply skips this second scan.
            if (renderables != null) {
                for (Renderable renderable : new ArrayList<>(renderables)) {
                    if (renderable == proxyCuriosButton || renderable == proxyApothicButton) continue;
                    if (renderable instanceof AbstractWidget widget) {
                        if (ExternalModCompat.isCuriosWidget(widget)) {
                            originalCuriosWidget = widget;
                            widget.visible = false;
                            widget.active = false;
                        } else if (ExternalModCompat.isAttributeToggleWidget(widget)) {
                            originalApothicWidget = widget;
                            widget.visible = false;
                            widget.active = false;
                        }
                    }
                }
            }
        }
    }
}
