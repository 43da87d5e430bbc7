// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** Host: the running side. */
    public static Dist dist = Dist.CLIENT;
}
