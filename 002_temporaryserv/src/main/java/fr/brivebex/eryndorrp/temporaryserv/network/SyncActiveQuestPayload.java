/*
 * Sends a quest from server to client: the task block position, title, description and item
 * requirements. ClientQuestTracker.toggleOrTrackQuest receives all four fields on the client
 * thread. The list uses the same QuestItemRequirement.STREAM_CODEC as AssignQuestToBlockPayload,
 * so a change to that codec alters both packets' layout.
 */
package fr.brivebex.eryndorrp.temporaryserv.network;

import fr.brivebex.eryndorrp.temporaryserv.EryndorTemporaryServ;
import fr.brivebex.eryndorrp.temporaryserv.client.hud.ClientQuestTracker;
import fr.brivebex.eryndorrp.temporaryserv.quest.QuestItemRequirement;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Paquet envoyé du serveur au client pour afficher ou masquer la quête dans le HUD Tracker.
 */
public record SyncActiveQuestPayload(BlockPos pos, String title, String description, List<QuestItemRequirement> requirements) implements CustomPacketPayload {
    public static final Type<SyncActiveQuestPayload> TYPE =
            new Type<>(EryndorTemporaryServ.loc("sync_active_quest"));

    /**
     * The field order pos, title, description, requirements defines the byte layout. Encoder and
     * decoder share it, but client and server builds must match for the bytes to line up.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncActiveQuestPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    SyncActiveQuestPayload::pos,
                    ByteBufCodecs.STRING_UTF8,
                    SyncActiveQuestPayload::title,
                    ByteBufCodecs.STRING_UTF8,
                    SyncActiveQuestPayload::description,
                    QuestItemRequirement.STREAM_CODEC.apply(ByteBufCodecs.list()),
                    SyncActiveQuestPayload::requirements,
                    SyncActiveQuestPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Gestionnaire côté client (Render Thread) */
    public static void handleOnClient(final SyncActiveQuestPayload payload, final IPayloadContext context) {
        // The handler passes the fields through unchanged, leaving the tracker to decide what to
        // display.
        context.enqueueWork(() -> ClientQuestTracker.toggleOrTrackQuest(
                payload.pos(),
                payload.title(),
                payload.description(),
                payload.requirements()
        ));
    }
}
