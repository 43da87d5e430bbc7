// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Collects the block states given by registerStatesAndModels (nothing is written to disk here). */
public abstract class BlockStateProvider implements DataProvider {
    public final Map<Block, VariantBlockStateBuilder> registeredBlocks = new LinkedHashMap<>();
    protected final String modid;
    private final BlockModelProvider blockModels;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        this.modid = modid;
        this.blockModels = new BlockModelProvider(output, modid, exFileHelper);
    }

    protected abstract void registerStatesAndModels();

    /**
     * Only refills registeredBlocks; NeoForge's run also clears and generates the block and item
     * models and saves each block state file through cache.
     */
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        registeredBlocks.clear();
        registerStatesAndModels();
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Block States: " + modid;
    }

    public BlockModelProvider models() { return blockModels; }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    public VariantBlockStateBuilder getVariantBuilder(Block b) {
        return registeredBlocks.computeIfAbsent(b, VariantBlockStateBuilder::new);
    }
}
