// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType METAL = new SoundType(1.0F, 1.5F);

    public SoundType(float volume, float pitch) {
    }
}
