// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Shares the bytes of the wrapped buffer but keeps its own read/write positions (taken from the
 * source when created): encode and decode through the same instance, or wrap after writing.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public int readVarInt() { return VarInt.read(this); }

    public FriendlyByteBuf writeVarInt(int v) {
        VarInt.write(this, v);
        return this;
    }

    public String readUtf() { return Utf8String.read(this, 32767); }

    public FriendlyByteBuf writeUtf(String s) {
        Utf8String.write(this, s, 32767);
        return this;
    }

    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
}
