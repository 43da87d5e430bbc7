// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Holds just location, volume and pitch, unlike Minecraft's instance, which also carries source,
 * position, attenuation and looping.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(ResourceLocation location, float volume, float pitch) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** A non-positional interface sound at 25% volume. */
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) { return forUI(sound.value(), pitch); }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound.getLocation(), 0.25F, pitch); }

    @Override public ResourceLocation getLocation() { return location; }

    @Override public float getVolume() { return volume; }

    @Override public float getPitch() { return pitch; }
}
