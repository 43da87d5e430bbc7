// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Blocks;

public class Items {
    private static final Map<String, Item> VANILLA = new LinkedHashMap<>();
    public static final Item AIR = item("air", new Item(new Item.Properties()));
    public static final Item CHEST = item("chest", new BlockItem(Blocks.CHEST, new Item.Properties()));
    public static final Item DIAMOND = item("diamond", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = item("iron_ingot", new Item(new Item.Properties()));
    public static final Item IRON_NUGGET = item("iron_nugget", new Item(new Item.Properties()));
    public static final Item GOLD_NUGGET = item("gold_nugget", new Item(new Item.Properties()));
    /**
     * The hoes here are plain items that do nothing on use, unlike the game's hoes, which till
     * soil.
     */
    public static final Item WOODEN_HOE = item("wooden_hoe", new Item(new Item.Properties().durability(59)));
    public static final Item IRON_HOE = item("iron_hoe", new Item(new Item.Properties().durability(250)));
    public static final Item IRON_CHESTPLATE = item("iron_chestplate", new Armor(EquipmentSlot.CHEST, 240));
    public static final Item GOLDEN_CHESTPLATE = item("golden_chestplate", new Armor(EquipmentSlot.CHEST, 112));
    public static final Item EGG = item("egg", new Item(new Item.Properties().stacksTo(16)));
    public static final Item COMPASS = item("compass", new Item(new Item.Properties()));
    public static final Item POTION = item("potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item WRITABLE_BOOK = item("writable_book", new Item(new Item.Properties().stacksTo(1)));

    static {
        VANILLA.forEach((name, item) -> Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item));
    }

    private static Item item(String name, Item item) {
        VANILLA.put(name, item);
        return item;
    }

    // Vanilla armor pieces: wearable in one equipment slot, with durability.
    private static final class Armor extends Item implements Equipable {
        private final EquipmentSlot slot;

        /**
         * Sets only slot and durability; the game's armor also carries armor and toughness
         * attribute modifiers.
         */
        Armor(EquipmentSlot slot, int durability) {
            super(new Item.Properties().durability(durability));
            this.slot = slot;
        }

        @Override
        public EquipmentSlot getEquipmentSlot() { return slot; }
    }
}
