/*
 * Sends each warp payload through its STREAM_CODEC and compares the decoded value with the
 * original. roundTrip encodes into a fresh buffer, decodes from the same buffer and requires that
 * every byte was read. fields turns a WarpLocation into a comparable list because ItemStack has no
 * value equality. The bare warp shows the defaults filled in on decode: an empty description,
 * category Général, one compass as icon and creator Staff.
 */
package fr.brivebex.eryndorrp.temporaryserv.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.brivebex.eryndorrp.temporaryserv.warp.WarpLocation;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Each warp payload survives its own stream codec; missing texts and icons get their defaults on the way. */
class WarpPayloadsTest {
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        // No registry access is given (null), so the round trip must work without one.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), null);
        codec.encode(buf, value);
        T decoded = codec.decode(buf);
        // Leftover bytes would mean encode wrote more than decode read, which would shift every
        // field read after it.
        assertEquals(0, buf.readableBytes());
        return decoded;
    }

    /** The fields, with the icon as item id and count (stacks have no value equality). */
    private static List<Object> fields(WarpLocation w) {
        // The icon becomes for example minecraft:diamondx3 for a stack of three diamonds.
        return List.of(w.name(), w.description(), w.category(), w.dimension(), w.x(), w.y(), w.z(), w.yaw(), w.pitch(),
                BuiltInRegistries.ITEM.getKey(w.icon().getItem()) + "x" + w.icon().getCount(), w.createdBy());
    }

    @Test
    void everyWarpPayloadSurvivesItsCodec() {
        WarpLocation full = new WarpLocation("Forge", "Près de la lave", "Événements", ResourceLocation.parse("minecraft:the_nether"),
                10.126, 64.0, -3.333, 91.27f, -12.34f, new ItemStack(Items.DIAMOND, 3), "Admin");
        // Null description, category and creator plus an empty stack exercise the defaults applied
        // on the way.
        WarpLocation bare = new WarpLocation("Vide", null, null, ResourceLocation.parse("minecraft:overworld"),
                0, 0, 0, 0, 0, ItemStack.EMPTY, null);

        List<WarpLocation> list = roundTrip(OpenWarpScreenPayload.STREAM_CODEC, new OpenWarpScreenPayload(List.of(full, bare))).warps();
        // The full warp's coordinates and angles come back unrounded (10.126, 91.27f), unlike the
        // values written to the warps file.
        assertEquals(List.of(fields(full), List.of("Vide", "", "Général", ResourceLocation.parse("minecraft:overworld"),
                0.0, 0.0, 0.0, 0f, 0f, "minecraft:compassx1", "Staff")), list.stream().map(WarpPayloadsTest::fields).toList());
        // An empty list must also survive, so the list's length prefix handles zero.
        assertEquals(List.of(), roundTrip(OpenWarpScreenPayload.STREAM_CODEC, new OpenWarpScreenPayload(List.of())).warps());
        assertEquals(fields(full), fields(roundTrip(CreateWarpPayload.STREAM_CODEC, new CreateWarpPayload(full)).warp()));
        // These payloads carry only a name and compare by value, so equals checks the round trip
        // directly.
        assertEquals(new TeleportToWarpPayload("Près du port"), roundTrip(TeleportToWarpPayload.STREAM_CODEC, new TeleportToWarpPayload("Près du port")));
        assertEquals(new DeleteWarpPayload("Forge"), roundTrip(DeleteWarpPayload.STREAM_CODEC, new DeleteWarpPayload("Forge")));
    }
}
