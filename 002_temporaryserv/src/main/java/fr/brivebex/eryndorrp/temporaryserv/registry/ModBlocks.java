/*
 * Declares the deferred block register for the eryndorrp_temporaryserv namespace and registers the
 * task block, built by TaskBlock's constructor with the properties below.
 */
package fr.brivebex.eryndorrp.temporaryserv.registry;

import fr.brivebex.eryndorrp.temporaryserv.block.TaskBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

    private ModBlocks() {
    }

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("eryndorrp_temporaryserv");

    public static final DeferredBlock<TaskBlock> TASK = BLOCKS.registerBlock(
            "task",
            TaskBlock::new,
            BlockBehaviour.Properties.of()
                    .noOcclusion()
                    .strength(-1f, 3600000f)
                    .sound(SoundType.METAL)
                    .noLootTable()
    );
}
