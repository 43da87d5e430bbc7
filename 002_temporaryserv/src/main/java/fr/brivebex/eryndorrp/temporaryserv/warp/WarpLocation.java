/*
 * An immutable warp point holding a name, description, category, dimension id, position, facing
 * angles, display icon and creator. It can be sent over the network and offers display helpers for
 * its coordinates, dimension and icon.
 */
package fr.brivebex.eryndorrp.temporaryserv.warp;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public record WarpLocation(
        String name,
        String description,
        String category,
        ResourceLocation dimension,
        double x,
        double y,
        double z,
        float yaw,
        float pitch,
        ItemStack icon,
        String createdBy
) {
    /**
     * The encoder and decoder must handle the fields in the same order. Null description,
     * category, icon and creator are replaced on the wire by "Général", "Staff" and a compass, so
     * a decoded warp never holds null for those.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WarpLocation> STREAM_CODEC = StreamCodec.of(
            (buf, warp) -> {
                buf.writeUtf(warp.name);
                buf.writeUtf(warp.description != null ? warp.description : "");
                buf.writeUtf(warp.category != null ? warp.category : "Général");
                buf.writeResourceLocation(warp.dimension);
                buf.writeDouble(warp.x);
                buf.writeDouble(warp.y);
                buf.writeDouble(warp.z);
                buf.writeFloat(warp.yaw);
                buf.writeFloat(warp.pitch);
                // An absent or empty icon is sent as a compass, so the receiver always decodes a
                // real item.
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, warp.icon != null && !warp.icon.isEmpty() ? warp.icon : new ItemStack(Items.COMPASS));
                buf.writeUtf(warp.createdBy != null ? warp.createdBy : "Staff");
            },
            buf -> new WarpLocation(
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readResourceLocation(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readFloat(),
                    buf.readFloat(),
                    ItemStack.OPTIONAL_STREAM_CODEC.decode(buf),
                    buf.readUtf()
            )
    );

    // Fournit les coordonnées formatées en String
    public String getFormattedCoordinates() {
        // String.format without a locale uses the JVM default, so the decimal separator may be a
        // comma; 12.34 gives "X: 12.3".
        return String.format("X: %.1f, Y: %.1f, Z: %.1f", x, y, z);
    }

    // Retourne un nom de dimension lisible
    public String getDimensionDisplayName() {
        String path = dimension.getPath();
        // Only the path is compared, so an id such as mymod:overworld also displays as Overworld.
        if ("overworld".equalsIgnoreCase(path)) return "Overworld";
        if ("the_nether".equalsIgnoreCase(path)) return "Nether";
        if ("the_end".equalsIgnoreCase(path)) return "End";
        // Any other dimension shows its full id, for example mymod:sky.
        return dimension.toString();
    }

    // Récupère une icône valide (évite les null)
    public ItemStack getSafeIcon() {
        if (icon == null || icon.isEmpty()) {
            // Builds a new compass each time; the record's own icon field is left unchanged.
            return new ItemStack(Items.COMPASS);
        }
        return icon;
    }
}
