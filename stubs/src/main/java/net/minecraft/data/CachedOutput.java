// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

public interface CachedOutput {
    void writeIfNeeded(Path path, byte[] data, com.google.common.hash.HashCode hash) throws IOException;
}
