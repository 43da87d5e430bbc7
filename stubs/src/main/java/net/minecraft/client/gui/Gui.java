// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui;

import java.util.function.Consumer;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import org.jetbrains.annotations.Nullable;

/**
 * The in-game HUD. render draws layerManager's layers in order (vanilla: the overlay/action-bar message,
 * then chat); mods add theirs through RegisterGuiLayersEvent on that same list.
 */
public class Gui {
    private final Minecraft minecraft;
    private final ChatComponent chat;
    public final GuiLayerManager layerManager = new GuiLayerManager();
    /** Host hook: each message shown above the hotbar. */
    public Consumer<Component> overlayHook;
    private int tickCount;
    @Nullable private Component overlayMessageString;
    private int overlayMessageTime;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.chat = new ChatComponent(minecraft);
        layerManager.add(VanillaGuiLayers.OVERLAY_MESSAGE, (g, d) -> {
            if (overlayMessageString != null && overlayMessageTime > 0) g.drawCenteredString(minecraft.font, overlayMessageString, g.guiWidth() / 2, g.guiHeight() - 68, 0xFFFFFF);
        });
        layerManager.add(VanillaGuiLayers.CHAT, (g, d) -> chat.render(g, tickCount, -1, -1, false));
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (!minecraft.options.hideGui) layerManager.render(guiGraphics, deltaTracker);
    }

    public void tick() {
        tickCount++;
        if (overlayMessageTime > 0) overlayMessageTime--;
    }

    public ChatComponent getChat() { return chat; }

    public int getGuiTicks() { return tickCount; }

    /** Shows a message above the hotbar for 60 ticks. */
    public void setOverlayMessage(Component component, boolean animateColor) {
        if (overlayHook != null) overlayHook.accept(component);
        overlayMessageString = component;
        overlayMessageTime = 60;
    }
}
