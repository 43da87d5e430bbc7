/*
 * Sends a warp name from client to server. On the server thread, the handler lets only players at
 * permission level 2 or above remove the named warp from WarpConfigManager. Whether or not a warp
 * was removed, the sender is told the outcome and then receives a fresh OpenWarpScreenPayload with
 * the full warp list, so their screen matches the current configuration.
 */
package fr.brivebex.eryndorrp.temporaryserv.network;

import fr.brivebex.eryndorrp.temporaryserv.EryndorTemporaryServ;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpConfigManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Paquet envoyé du client au serveur pour supprimer un point de warp Staff.
 */
public record DeleteWarpPayload(String warpName) implements CustomPacketPayload {
    public static final Type<DeleteWarpPayload> TYPE =
            new Type<>(EryndorTemporaryServ.loc("delete_warp"));

    /**
     * The single string field is the whole packet body, encoded as UTF-8 with a length prefix.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DeleteWarpPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, DeleteWarpPayload::warpName,
                    DeleteWarpPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Gestionnaire côté serveur (Main Thread) */
    public static void handleOnServer(final DeleteWarpPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Sécurité : Vérifier permission d'Opérateur (Staff)
                if (!player.hasPermissions(2)) {
                    // A refused request returns before any refresh packet is sent, so the client's
                    // warp list stays as it was.
                    player.sendSystemMessage(Component.literal("§cVous n'avez pas la permission de supprimer un warp staff."));
                    return;
                }

                // The boolean from removeWarp picks the message: true gives the success line,
                // false gives the not-found line.
                boolean removed = WarpConfigManager.removeWarp(payload.warpName());
                if (removed) {
                    player.sendSystemMessage(Component.literal("§a[Warp Staff] §fLe warp §e" + payload.warpName() + " §aa été supprimé."));
                } else {
                    player.sendSystemMessage(Component.literal("§cLe warp '" + payload.warpName() + "' n'existe pas."));
                }

                // Renvoyer le packet de réponse au client pour mettre à jour la GUI
                PacketDistributor.sendToPlayer(player, new OpenWarpScreenPayload(WarpConfigManager.getAllWarps()));
            }
        });
    }
}
