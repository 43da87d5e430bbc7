// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Holds the providers added for a run (datagen is not run by this host). */
public class DataGenerator {
    public final List<DataProvider> providers = new ArrayList<>();
    private final PackOutput packOutput;

    public DataGenerator(Path rootOutputFolder) { this.packOutput = new PackOutput(rootOutputFolder); }

    public <T extends DataProvider> T addProvider(boolean run, DataProvider.Factory<T> factory) {
        T provider = factory.create(packOutput);
        if (run) providers.add(provider);
        return provider;
    }
}
