/*
 * Declares a deferred register for block entity types under the eryndorrp_temporaryserv namespace,
 * with a single entry named task whose type creates TaskBlockEntity instances and is bound to the
 * TASK block from ModBlocks.
 */
package fr.brivebex.eryndorrp.temporaryserv.registry;

import fr.brivebex.eryndorrp.temporaryserv.block.entity.TaskBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    private ModBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "eryndorrp_temporaryserv");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TaskBlockEntity>> TASK_BLOCK_ENTITY =
            BLOCK_ENTITIES.register(
                    "task",
                    () -> BlockEntityType.Builder.of(TaskBlockEntity::new, ModBlocks.TASK.get()).build(null)
            );

}
