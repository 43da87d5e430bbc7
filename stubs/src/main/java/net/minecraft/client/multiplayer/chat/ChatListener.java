// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Where received chat arrives (host hooks for the server's messages): each line posts ClientChatReceivedEvent;
 * unless cancelled, the (possibly replaced) message goes to the chat box, or above the hotbar for overlay messages.
 */
public class ChatListener {
    private final Minecraft minecraft;

    public ChatListener(Minecraft minecraft) { this.minecraft = minecraft; }

    public void handleSystemMessage(Component message, boolean overlay) {
        ClientChatReceivedEvent.System event = NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent.System(message, overlay));
        if (event.isCanceled()) return;
        if (overlay) minecraft.gui.setOverlayMessage(event.getMessage(), false);
        else minecraft.gui.getChat().addMessage(event.getMessage());
    }
}
