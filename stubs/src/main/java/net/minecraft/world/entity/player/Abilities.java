// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
