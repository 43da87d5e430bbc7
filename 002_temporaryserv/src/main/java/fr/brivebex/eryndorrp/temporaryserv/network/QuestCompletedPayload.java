/*
 * Tells the client that the quest tied to the task block at a given position has been completed.
 * It carries that position and the quest title, and the client handler passes both to
 * ClientQuestTracker.
 */
package fr.brivebex.eryndorrp.temporaryserv.network;

import fr.brivebex.eryndorrp.temporaryserv.EryndorTemporaryServ;
import fr.brivebex.eryndorrp.temporaryserv.client.hud.ClientQuestTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Paquet envoyé du serveur au client pour signaler à l'utilisateur que sa quête vient d'être validée.
 */
public record QuestCompletedPayload(BlockPos pos, String title) implements CustomPacketPayload {
    public static final Type<QuestCompletedPayload> TYPE =
            new Type<>(EryndorTemporaryServ.loc("quest_completed"));

    /**
     * The wire order is position, then title; decoding reads them in the same order and calls the
     * record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, QuestCompletedPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    QuestCompletedPayload::pos,
                    ByteBufCodecs.STRING_UTF8,
                    QuestCompletedPayload::title,
                    QuestCompletedPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Gestionnaire côté client (Render Thread) */
    public static void handleOnClient(final QuestCompletedPayload payload, final IPayloadContext context) {
        // enqueueWork moves the call off the network thread, so the tracker is only changed from
        // the client's main thread.
        context.enqueueWork(() -> ClientQuestTracker.onQuestCompleted(payload.pos(), payload.title()));
    }
}
