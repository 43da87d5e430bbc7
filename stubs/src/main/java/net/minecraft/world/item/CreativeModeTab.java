// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.item;

public class CreativeModeTab {
    private final Type type;

    private CreativeModeTab(Type type) {
        this.type = type;
    }

    public Type getType() { return type; }

    public enum Type {
        INVENTORY
    }
}
