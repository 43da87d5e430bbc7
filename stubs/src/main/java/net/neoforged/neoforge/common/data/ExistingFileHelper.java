// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** Answers whether a resource exists in one of the given resource roots (folders holding assets/). */
public class ExistingFileHelper {
    private final List<Path> roots;
    private final boolean enable;

    public ExistingFileHelper(Collection<Path> roots, boolean enable) {
        this.roots = List.copyOf(roots);
        this.enable = enable;
    }

    /** Looks for assets/<namespace>/<prefix>/<path><suffix>; always true when checks are disabled. */
    public boolean exists(ResourceLocation loc, String suffix, String prefix) {
        String rel = "assets/" + loc.getNamespace() + "/" + prefix + "/" + loc.getPath() + suffix;
        return !enable || roots.stream().anyMatch(r -> Files.exists(r.resolve(rel)));
    }
}
