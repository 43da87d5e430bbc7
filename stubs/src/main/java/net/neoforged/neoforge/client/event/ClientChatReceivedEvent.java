// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.client.event;

import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** A chat line reached the client; cancel to hide it, or replace the message. */
public class ClientChatReceivedEvent extends Event implements ICancellableEvent {
    private Component message;

    public ClientChatReceivedEvent(Component message) {
        this.message = message;
    }

    public Component getMessage() { return message; }

    /** A server (system) message; overlay ones go above the hotbar. */
    public static class System extends ClientChatReceivedEvent {
        public System(Component message, boolean overlay) {
            super(message);
        }
    }

    /** A message sent by a player. */
    public static class Player extends ClientChatReceivedEvent {
        public Player(Component message) { super(message); }
    }
}
