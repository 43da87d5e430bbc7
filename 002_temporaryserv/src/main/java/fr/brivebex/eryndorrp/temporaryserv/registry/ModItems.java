/*
 * Declares the deferred item register for the eryndorrp_temporaryserv namespace, with the block
 * item for the task block and the quest_creator item, which does not stack and shows epic rarity.
 */
package fr.brivebex.eryndorrp.temporaryserv.registry;

import fr.brivebex.eryndorrp.temporaryserv.item.QuestCreatorItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    private ModItems() {
    }

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("eryndorrp_temporaryserv");

    public static final DeferredItem<BlockItem> TASK =
            ITEMS.registerSimpleBlockItem(ModBlocks.TASK);

    public static final DeferredItem<QuestCreatorItem> QUEST_CREATOR =
            ITEMS.registerItem(
                    "quest_creator",
                    QuestCreatorItem::new,
                    new Item.Properties()
                            .stacksTo(1)
                            .rarity(Rarity.EPIC)
            );
}
