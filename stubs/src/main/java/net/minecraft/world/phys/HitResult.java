// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type getType();

    public enum Type {
        BLOCK
    }
}
