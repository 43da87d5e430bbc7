// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class BlockModelProvider {
    protected final ExistingFileHelper existingFileHelper;

    /**
     * This stub ignores output and modid, which NeoForge's model provider uses to write its
     * models.
     */
    public BlockModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.existingFileHelper = existingFileHelper;
    }

    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation path) {
        if (!existingFileHelper.exists(path, ".json", "models")) throw new IllegalStateException("Model at " + path + " does not exist");
        return new ModelFile.ExistingModelFile(path);
    }
}
