// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.common.data;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Collects the translations in a map (nothing is written to disk here). */
public abstract class LanguageProvider implements DataProvider {
    public final Map<String, String> data = new TreeMap<>();
    protected final String modid;
    protected final String locale;

    /**
     * This stub ignores output, which NeoForge's provider uses to write the lang file.
     */
    public LanguageProvider(PackOutput output, String modid, String locale) {
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        data.clear();
        addTranslations();
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Languages: " + locale + " for mod: " + modid;
    }

    public void add(Block key, String name) {
        add(key.getDescriptionId(), name);
    }

    public void add(Item key, String name) {
        add(key.getDescriptionId(), name);
    }

    public void add(String key, String value) {
        if (data.put(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
    }
}
