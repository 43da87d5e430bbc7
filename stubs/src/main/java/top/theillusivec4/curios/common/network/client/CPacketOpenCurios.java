// Stand-in for the host (not the real game): only what the mods call.
package top.theillusivec4.curios.common.network.client;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Client to server: open the Curios screen, keeping the carried stack. */
public record CPacketOpenCurios(ItemStack carried) implements CustomPacketPayload {
    public static final Type<CPacketOpenCurios> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("curios", "open_curios"));

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
