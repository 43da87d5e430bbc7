// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Registrations go into two JVM-wide static tables keyed by payload id, one per direction, and an
 * id already in that direction's table throws IllegalStateException.
 */
public class PayloadRegistrar {
    /** Registered payloads by id and direction; PacketDistributor sends with them. */
    public static final Map<ResourceLocation, Entry<?>> TO_SERVER = new HashMap<>();
    public static final Map<ResourceLocation, Entry<?>> TO_CLIENT = new HashMap<>();

    public record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    /** Both sides share these tables, so the version always matches. */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_SERVER, type, new Entry<>(codec, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_CLIENT, type, new Entry<>(codec, handler));
    }

    private PayloadRegistrar add(Map<ResourceLocation, Entry<?>> table, CustomPacketPayload.Type<?> type, Entry<?> entry) {
        if (table.putIfAbsent(type.id(), entry) != null) throw new IllegalStateException("Payload " + type.id() + " is already registered");
        return this;
    }
}
