// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;

public class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage");
    public static final DataComponentType<Integer> DAMAGE = register("damage");
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name");
    public static final DataComponentType<Rarity> RARITY = register("rarity");
    public static final DataComponentType<FoodProperties> FOOD = register("food");

    /**
     * Bare objects, in no registry and with no codec, unlike the game's registered component
     * types.
     */
    private static <T> DataComponentType<T> register(String name) {
        return new DataComponentType<T>() {
            @Override
            public String toString() { return "minecraft:" + name; }
        };
    }
}
