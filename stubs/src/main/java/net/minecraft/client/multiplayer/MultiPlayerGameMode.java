// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

/** Client-side player actions. */
public class MultiPlayerGameMode {
    // Host hook: receives each container click so the server's menu can replay it.
    public ClickSender containerClickSender;

    /** Applies a click to the player's open menu here and hands it to the host. */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        if (containerId != player.containerMenu.containerId) return;
        player.containerMenu.clicked(slotId, mouseButton, clickType, player);
        if (containerClickSender != null) containerClickSender.send(containerId, slotId, mouseButton, clickType);
    }

    @FunctionalInterface
    public interface ClickSender {
        void send(int containerId, int slotId, int mouseButton, ClickType clickType);
    }
}
