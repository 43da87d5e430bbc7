// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    private static final Map<String, Block> VANILLA = new LinkedHashMap<>();
    public static final Block AIR = block("air", new Block(BlockBehaviour.Properties.of().noLootTable().air()));
    /**
     * Chest here is a plain block with no block entity, unlike the game's chest.
     */
    public static final Block CHEST = block("chest", new Block(BlockBehaviour.Properties.of().strength(2.5F)));
    public static final Block STONE = block("stone", new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F)));

    static {
        VANILLA.forEach((name, block) -> Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block));
    }

    private static Block block(String name, Block block) {
        VANILLA.put(name, block);
        return block;
    }
}
