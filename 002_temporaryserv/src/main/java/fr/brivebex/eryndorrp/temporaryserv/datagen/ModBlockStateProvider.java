/*
 * Generates the task block's block-state definitions during data generation. For each value of its
 * FACING property, the unlit state uses the existing red model and the lit state uses the existing
 * green model. Both states share the same Y rotation, so every facing/lit pair gets one variant.
 */
package fr.brivebex.eryndorrp.temporaryserv.datagen;

import fr.brivebex.eryndorrp.temporaryserv.block.TaskBlock;
import fr.brivebex.eryndorrp.temporaryserv.registry.ModBlocks;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.VariantBlockStateBuilder;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModBlockStateProvider extends BlockStateProvider {

    public ModBlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        super(output, modid, exFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
        // getExistingFile refers to model files that must already exist under the mod's block
        // models. This provider only writes the blockstate that points at them.
        ModelFile redFile = models().getExistingFile(modLoc("block/red_task"));
        ModelFile greenFile = models().getExistingFile(modLoc("block/green_task"));

        VariantBlockStateBuilder builder = getVariantBuilder(ModBlocks.TASK.get());
        
        for (Direction direction : TaskBlock.FACING.getPossibleValues()) {
            // The Y rotation is in degrees, chosen so that WEST uses the model unrotated; for
            // example, NORTH turns 90 and EAST turns 180. The default branch gives 0 for any other
            // direction, such as UP or DOWN.
            int yRot = switch (direction) {
                case NORTH -> 90;
                case WEST -> 0;
                case SOUTH -> 270;
                case EAST -> 180;
                default -> 0;
            };

            // État éteint (rouge)
            builder.partialState()
                    .with(TaskBlock.FACING, direction)
                    .with(TaskBlock.LIT, false)
                    .modelForState().modelFile(redFile).rotationY(yRot).addModel();

            // État activé (vert)
            builder.partialState()
                    .with(TaskBlock.FACING, direction)
                    .with(TaskBlock.LIT, true)
                    .modelForState().modelFile(greenFile).rotationY(yRot).addModel();
        }
    }
}
