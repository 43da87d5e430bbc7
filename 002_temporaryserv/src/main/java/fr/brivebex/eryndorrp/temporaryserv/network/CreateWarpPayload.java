package fr.brivebex.eryndorrp.temporaryserv.network;

import fr.brivebex.eryndorrp.temporaryserv.EryndorTemporaryServ;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpConfigManager;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpLocation;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Paquet envoyé du client au serveur pour créer ou mettre à jour un point de téléportation Staff.
 */
public record CreateWarpPayload(WarpLocation warp) implements CustomPacketPayload {
    public static final Type<CreateWarpPayload> TYPE =
            new Type<>(EryndorTemporaryServ.loc("create_warp"));

    /**
     * The warp travels through WarpLocation's own codec, so that codec's field order is the wire
     * layout.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CreateWarpPayload> STREAM_CODEC =
            StreamCodec.composite(
                    WarpLocation.STREAM_CODEC, CreateWarpPayload::warp,
                    CreateWarpPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Gestionnaire côté serveur (Main Thread) */
    public static void handleOnServer(final CreateWarpPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Sécurité : Vérifier permission d'Opérateur (Staff)
                if (!player.hasPermissions(2)) {
                    player.sendSystemMessage(Component.literal("§cVous n'avez pas la permission de créer un warp staff."));
                    return;
                }

                WarpLocation warp = payload.warp();
                // A null warp or a blank or whitespace-only name is rejected before anything is
                // saved. Other names are kept as sent, untrimmed.
                if (warp == null || warp.name().trim().isEmpty()) {
                    player.sendSystemMessage(Component.literal("§cNom de warp invalide."));
                    return;
                }

                // Enregistrer le warp dans le config manager
                WarpConfigManager.addOrUpdateWarp(warp);
                player.sendSystemMessage(Component.literal("§a[Warp Staff] §fWarp §e" + warp.name() + " §aenregistré avec succès dans la configuration !"));

                // Renvoyer le packet de réponse au client pour mettre à jour la GUI immédiatement
                PacketDistributor.sendToPlayer(player, new OpenWarpScreenPayload(WarpConfigManager.getAllWarps()));
            }
        });
    }
}
