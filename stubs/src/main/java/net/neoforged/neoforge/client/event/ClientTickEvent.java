// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** After each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
