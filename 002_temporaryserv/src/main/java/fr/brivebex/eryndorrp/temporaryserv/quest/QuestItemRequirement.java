/*
 * Pairs an item stack with a required amount and converts it both ways, to a network stream (the
 * item, then the count as a var-int) and to an NBT compound with the keys Item and Count; load
 * reverses save.
 */
package fr.brivebex.eryndorrp.temporaryserv.quest;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public record QuestItemRequirement(ItemStack item, int count) {

    public static final StreamCodec<RegistryFriendlyByteBuf, QuestItemRequirement> STREAM_CODEC = StreamCodec.composite(
            ItemStack.OPTIONAL_STREAM_CODEC,
            QuestItemRequirement::item,
            ByteBufCodecs.VAR_INT,
            QuestItemRequirement::count,
            QuestItemRequirement::new
    );

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // An empty stack is not written at all, so load finds no Item key and falls back to
        // ItemStack.EMPTY.
        if (!item.isEmpty()) {
            tag.put("Item", item.save(registries));
        }
        tag.putInt("Count", count);
        return tag;
    }

    public static QuestItemRequirement load(CompoundTag tag, HolderLookup.Provider registries) {
        ItemStack stack = ItemStack.EMPTY;
        if (tag.contains("Item")) {
            stack = ItemStack.parseOptional(registries, tag.getCompound("Item"));
        }
        int count = tag.getInt("Count");
        // A missing Count reads as 0, so any count below 1 becomes 1 (0 or -3 both load as 1); the
        // stream codec does not apply this floor.
        return new QuestItemRequirement(stack, Math.max(1, count));
    }
}
