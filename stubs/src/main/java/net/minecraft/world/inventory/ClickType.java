// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
