// Stand-in for the host (not the real game): only what the mods call.
package com.mojang.serialization;

// Block codecs are only declared by the mods, never run; this holds nothing.
public abstract class MapCodec<A> {
}
