/*
 * Carries a warp name from client to server. On the server thread, the handler teleports a sender
 * at permission level 2 or above to the warp's stored coordinates and rotation in its stored
 * dimension. Checks run in order: permission, server, warp lookup by name in WarpConfigManager,
 * then the target ServerLevel. The first failure stops the handler, and each failure except a
 * missing server sends the player a red message. On success it plays the enderman teleport sound
 * to that player and confirms with the warp name and dimension display name.
 */
package fr.brivebex.eryndorrp.temporaryserv.network;

import fr.brivebex.eryndorrp.temporaryserv.EryndorTemporaryServ;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpConfigManager;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpLocation;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Paquet envoyé du client au serveur pour téléporter le joueur à un point Staff Warp.
 */
public record TeleportToWarpPayload(String warpName) implements CustomPacketPayload {
    public static final Type<TeleportToWarpPayload> TYPE =
            new Type<>(EryndorTemporaryServ.loc("teleport_to_warp"));

    /**
     * The packet body is only the UTF-8 warp name. Coordinates, rotation and dimension all come
     * from the server's own warp configuration, not from the client.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TeleportToWarpPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, TeleportToWarpPayload::warpName,
                    TeleportToWarpPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Gestionnaire côté serveur (Main Thread) */
    public static void handleOnServer(final TeleportToWarpPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Sécurité : Vérifier permission d'Opérateur (Staff)
                if (!player.hasPermissions(2)) {
                    player.sendSystemMessage(Component.literal("§cVous n'avez pas la permission d'utiliser les warps staff."));
                    return;
                }

                MinecraftServer server = player.getServer();
                // Without a server the dimension cannot be resolved, so the request is dropped
                // with no message.
                if (server == null) return;

                // Trouver le warp correspondant au nom dans la config
                Optional<WarpLocation> optWarp = WarpConfigManager.getWarp(payload.warpName());
                if (optWarp.isEmpty()) {
                    player.sendSystemMessage(Component.literal("§cLe point de warp '" + payload.warpName() + "' n'existe pas."));
                    return;
                }

                WarpLocation warp = optWarp.get();

                // Récupérer la dimension de destination
                ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, warp.dimension());
                ServerLevel targetLevel = server.getLevel(dimKey);
                if (targetLevel == null) {
                    player.sendSystemMessage(Component.literal("§cDimension cible '" + warp.dimension() + "' introuvable."));
                    return;
                }

                // Effectuer la téléportation du joueur
                player.teleportTo(targetLevel, warp.x(), warp.y(), warp.z(), Set.of(), warp.yaw(), warp.pitch());

                // Jouer un son de téléportation (enderman)
                player.playNotifySound(SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);

                player.sendSystemMessage(Component.literal("§a[Warp Staff] §fTéléporté avec succès vers §e" + warp.name() + " §7(" + warp.getDimensionDisplayName() + ")"));
            }
        });
    }
}
