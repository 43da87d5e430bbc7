/*
 * Carries a block position, a quest title, a description and a list of item requirements from
 * client to server. There the handler attaches the quest to a task block and switches the block to
 * its lit state. The codec writes the four fields in declaration order and reads them back into
 * the record constructor. On the server thread, the handler checks the sender's rights, then
 * checks that the position is loaded and holds a task block before changing anything.
 */
package fr.brivebex.eryndorrp.temporaryserv.network;

import fr.brivebex.eryndorrp.temporaryserv.EryndorTemporaryServ;
import fr.brivebex.eryndorrp.temporaryserv.block.TaskBlock;
import fr.brivebex.eryndorrp.temporaryserv.block.entity.TaskBlockEntity;
import fr.brivebex.eryndorrp.temporaryserv.quest.QuestItemRequirement;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Paquet envoyé du client (GUI Quest Creator) au serveur pour lier une quête à un bloc physique du monde.
 */
public record AssignQuestToBlockPayload(BlockPos pos, String title, String description, List<QuestItemRequirement> requirements) implements CustomPacketPayload {
    /**
     * This is the channel id under the mod namespace; ModNetworking registers this type together
     * with its codec and server handler.
     */
    public static final Type<AssignQuestToBlockPayload> TYPE =
            new Type<>(EryndorTemporaryServ.loc("assign_quest_to_block"));

    /**
     * Field order here is the wire order: pos, title, description, then the requirement list. Each
     * requirement is written by its own codec after a count prefix from ByteBufCodecs.list().
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AssignQuestToBlockPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, AssignQuestToBlockPayload::pos,
                    ByteBufCodecs.STRING_UTF8, AssignQuestToBlockPayload::title,
                    ByteBufCodecs.STRING_UTF8, AssignQuestToBlockPayload::description,
                    QuestItemRequirement.STREAM_CODEC.apply(ByteBufCodecs.list()), AssignQuestToBlockPayload::requirements,
                    AssignQuestToBlockPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Gestionnaire côté serveur (Main Thread) */
    public static void handleOnServer(final AssignQuestToBlockPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only a server player can act; for any other sender, the queued work does nothing.
            if (context.player() instanceof ServerPlayer player) {
                // Sécurité : Vérifier Mode Créatif ou OP
                if (!player.isCreative() && !player.hasPermissions(2)) {
                    // A player who is neither in creative mode nor at permission level 2 or above
                    // is turned away before the world is read.
                    player.sendSystemMessage(Component.literal("§cVous devez être en mode créatif pour configurer une quête."));
                    return;
                }

                Level level = player.level();
                // The request does nothing, with no message, if the position is not loaded or the
                // block there is not a task block.
                if (payload.pos() != null && level.isLoaded(payload.pos())) {
                    BlockState state = level.getBlockState(payload.pos());
                    if (state.getBlock() instanceof TaskBlock) {
                        // 1. Attacher la quête au TaskBlockEntity
                        BlockEntity be = level.getBlockEntity(payload.pos());
                        // The quest is stored only if the block entity has the expected type. The
                        // block is still lit below even when it does not.
                        if (be instanceof TaskBlockEntity taskBe) {
                            taskBe.setQuest(payload.title(), payload.description(), payload.requirements());
                        }

                        // 2. Activer le bloc (allumer en vert)
                        level.setBlock(payload.pos(), state.setValue(TaskBlock.LIT, true), Block.UPDATE_ALL);

                        // 3. Message de succès
                        player.sendSystemMessage(Component.literal("§a[Quête Assignée au Bloc] §f" + payload.title() + " §7(" + payload.requirements().size() + " items requis) - Bloc activé en vert !"));
                    }
                }
            }
        });
    }
}
