// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, EPIC
}
