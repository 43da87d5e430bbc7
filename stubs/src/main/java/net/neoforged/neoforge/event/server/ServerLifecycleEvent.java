// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerLifecycleEvent extends Event {
    public ServerLifecycleEvent(MinecraftServer server) {
    }
}
