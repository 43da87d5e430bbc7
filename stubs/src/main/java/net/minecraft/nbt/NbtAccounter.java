// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.nbt;

public class NbtAccounter {
    private static final NbtAccounter UNLIMITED = new NbtAccounter();

    public static NbtAccounter unlimitedHeap() { return UNLIMITED; }
}
