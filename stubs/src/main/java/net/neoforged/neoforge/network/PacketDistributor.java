// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Payloads are encoded with their registered codec, decoded, and handled on the other side at once. */
public final class PacketDistributor {
    /** Host: the client's player (receives payloads sent to its server player; sends to the server). */
    public static Player clientPlayer;
    /** Host: the server-side player of a client player (default: the same object if it is a ServerPlayer). */
    public static Function<Player, ServerPlayer> serverPlayerOf = p -> p instanceof ServerPlayer sp ? sp : null;

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer receiver = clientPlayer == null ? null : serverPlayerOf.apply(clientPlayer);
        if (receiver == null) throw new IllegalStateException("No connection to a server");
        deliver(PayloadRegistrar.TO_SERVER, receiver, payload, payloads);
    }

    /** Delivered only if that player is the client's; other players have no client here. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (clientPlayer != null && serverPlayerOf.apply(clientPlayer) == player) deliver(PayloadRegistrar.TO_CLIENT, clientPlayer, payload, payloads);
    }

    private static void deliver(Map<ResourceLocation, PayloadRegistrar.Entry<?>> table, Player receiver, CustomPacketPayload payload, CustomPacketPayload[] payloads) {
        handle(table, receiver, payload);
        for (CustomPacketPayload p : payloads) handle(table, receiver, p);
    }

    private static void handle(Map<ResourceLocation, PayloadRegistrar.Entry<?>> table, Player receiver, CustomPacketPayload payload) {
        PayloadRegistrar.Entry<?> entry = table.get(payload.type().id());
        if (entry == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered for this direction");
        handle(entry, receiver, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(PayloadRegistrar.Entry<T> entry, Player receiver, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.registryAccess());
        entry.codec().encode(buf, (T) payload);
        T decoded = entry.codec().decode(buf);
        entry.handler().handle(decoded, () -> receiver);
    }
}
