/*
 * Sends the full warp list from server to client, and on arrival hands it to ClientHooks to open
 * the staff warp screen. The create and delete handlers send it after each change, so every edit
 * ends with the client receiving the whole list again.
 */
package fr.brivebex.eryndorrp.temporaryserv.network;

import fr.brivebex.eryndorrp.temporaryserv.EryndorTemporaryServ;
import fr.brivebex.eryndorrp.temporaryserv.client.ClientHooks;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpLocation;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Paquet envoyé du serveur au joueur client pour ouvrir l'interface Staff Warp.
 */
public record OpenWarpScreenPayload(List<WarpLocation> warps) implements CustomPacketPayload {
    public static final Type<OpenWarpScreenPayload> TYPE =
            new Type<>(EryndorTemporaryServ.loc("open_warp_screen"));

    /**
     * The list is count-prefixed and each WarpLocation uses its own codec, so the packet grows
     * with the number of warps.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenWarpScreenPayload> STREAM_CODEC =
            StreamCodec.composite(
                    WarpLocation.STREAM_CODEC.apply(ByteBufCodecs.list()), OpenWarpScreenPayload::warps,
                    OpenWarpScreenPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Gestionnaire côté client (Render Thread) */
    public static void handleOnClient(final OpenWarpScreenPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> ClientHooks.openStaffWarpScreen(payload.warps()));
    }
}
