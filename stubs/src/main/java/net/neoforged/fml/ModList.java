// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /** Host: ids of the loaded mods (each ModContainer adds its own). */
    public final Set<String> loaded = new HashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
