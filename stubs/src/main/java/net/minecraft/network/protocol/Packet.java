// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** Marker for game packets. */
public interface Packet<T extends PacketListener> {
}
