/*
 * Stores one quest on a block (a flag, a title, a description and a list of required items), saves
 * it to NBT and mirrors it to clients. setQuest and clearQuest change that state, mark the block
 * as needing a save and, on the server, ask for a block update. The game answers that update
 * through getUpdatePacket and getUpdateTag, which reuse saveAdditional, so clients receive the
 * same NBT as disk. onDataPacket on the client feeds that tag back through loadAdditional.
 * toggleTrackQuest sends the current quest to a single player as a SyncActiveQuestPayload.
 */
package fr.brivebex.eryndorrp.temporaryserv.block.entity;

import fr.brivebex.eryndorrp.temporaryserv.network.SyncActiveQuestPayload;
import fr.brivebex.eryndorrp.temporaryserv.quest.QuestItemRequirement;
import fr.brivebex.eryndorrp.temporaryserv.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Bloc stockant une quête (titre, description, objets requis) synchronisée avec les clients.
 */
public class TaskBlockEntity extends BlockEntity {

    /**
     * While false, toggleTrackQuest sends nothing; setQuest sets it and clearQuest resets it along
     * with the other fields.
     */
    private boolean hasQuest = false;
    private String questTitle = "";
    private String questDescription = "";
    /**
     * The list is final and refilled in place; getRequirements hands out this same instance.
     */
    private final List<QuestItemRequirement> requirements = new ArrayList<>();

    public TaskBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.TASK_BLOCK_ENTITY.get(), pos, blockState);
    }

    /**
     * Configure et active la quête attaché au tableau.
     */
    public void setQuest(String title, String description, List<QuestItemRequirement> items) {
        this.hasQuest = true;
        // Null text is stored as an empty string, so saving and the getters never see null.
        this.questTitle = title != null ? title : "";
        this.questDescription = description != null ? description : "";
        // The caller's elements are copied into this list, so later changes to the caller's list
        // do not reach the block.
        this.requirements.clear();
        if (items != null) {
            this.requirements.addAll(items);
        }

        setChanged();
        // The level is null before the entity is placed in a world, and only the server side
        // broadcasts an update.
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Vide la quête associée.
     */
    public void clearQuest() {
        this.hasQuest = false;
        this.questTitle = "";
        this.questDescription = "";
        this.requirements.clear();

        setChanged();
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Envoi les données tactiques au client pour s'épingler sur le HUD.
     */
    public void toggleTrackQuest(ServerPlayer player) {
        // The requirements are copied into a new list, so the payload does not share the live list
        // that later setQuest or clearQuest calls change.
        if (this.hasQuest) {
            PacketDistributor.sendToPlayer(player,
                    new SyncActiveQuestPayload(worldPosition, questTitle, questDescription, new ArrayList<>(requirements)));
        }
    }

    public boolean hasQuest() {
        return hasQuest;
    }

    public String getQuestTitle() {
        return questTitle;
    }

    public String getQuestDescription() {
        return questDescription;
    }

    public List<QuestItemRequirement> getRequirements() {
        return requirements;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("HasQuest", hasQuest);
        tag.putString("QuestTitle", questTitle);
        tag.putString("QuestDescription", questDescription);

        // Each requirement becomes one compound in list order; loadAdditional reads them back in
        // the same order.
        ListTag itemsTag = new ListTag();
        for (QuestItemRequirement req : requirements) {
            itemsTag.add(req.save(registries));
        }
        tag.put("Requirements", itemsTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // CompoundTag returns false or an empty string for absent keys, so an empty tag loads as
        // "no quest".
        this.hasQuest = tag.getBoolean("HasQuest");
        this.questTitle = tag.getString("QuestTitle");
        this.questDescription = tag.getString("QuestDescription");

        this.requirements.clear();
        // A missing or differently typed "Requirements" entry leaves the list empty.
        if (tag.contains("Requirements", Tag.TAG_LIST)) {
            // Entries are read as compounds; if the stored list holds another element type,
            // getList returns an empty list and nothing is added.
            ListTag itemsTag = tag.getList("Requirements", Tag.TAG_COMPOUND);
            for (int i = 0; i < itemsTag.size(); i++) {
                this.requirements.add(QuestItemRequirement.load(itemsTag.getCompound(i), registries));
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client gets the quest in exactly the format written to disk, so loading needs no
        // separate path.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider lookupProvider) {
        // A packet without a tag leaves the client's current quest untouched.
        CompoundTag tag = pkt.getTag();
        if (tag != null) {
            loadAdditional(tag, lookupProvider);
        }
    }
}
