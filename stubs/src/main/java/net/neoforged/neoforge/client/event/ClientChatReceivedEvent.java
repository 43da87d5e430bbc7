// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.client.event;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** A chat line reached the client; cancel to hide it, or replace the message. */
public class ClientChatReceivedEvent extends Event implements ICancellableEvent {
    private Component message;
    private final UUID sender;

    public ClientChatReceivedEvent(Component message, UUID sender) {
        this.message = message;
        this.sender = sender;
    }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }

    public UUID getSender() { return sender; }

    /** A server (system) message; overlay ones go above the hotbar. */
    public static class System extends ClientChatReceivedEvent {
        private final boolean overlay;

        public System(Component message, boolean overlay) {
            super(message, new UUID(0L, 0L));
            this.overlay = overlay;
        }

        public boolean isOverlay() { return overlay; }
    }

    /** A message sent by a player. */
    public static class Player extends ClientChatReceivedEvent {
        public Player(Component message, UUID sender) { super(message, sender); }
    }
}
