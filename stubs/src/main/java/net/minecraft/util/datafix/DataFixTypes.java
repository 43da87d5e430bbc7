// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.util.datafix;

/** Only a parameter type here (SavedData.Factory, always given null): no data fixing is done. */
public enum DataFixTypes {
}
