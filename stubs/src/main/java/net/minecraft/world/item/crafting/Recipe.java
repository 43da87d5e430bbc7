// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.item.crafting;

public interface Recipe<T extends RecipeInput> {
}
