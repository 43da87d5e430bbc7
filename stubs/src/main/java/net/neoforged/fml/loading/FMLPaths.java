// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR("config");

    /** Host: the game folder (default: the current directory). */
    public static Path gameDir = Paths.get("").toAbsolutePath();
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() { return gameDir.resolve(relative); }
}
