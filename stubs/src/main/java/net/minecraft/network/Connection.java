// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.network;

/** Only a parameter type here (BlockEntity.onDataPacket); there is no real connection. */
public class Connection {
}
