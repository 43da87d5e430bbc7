// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
