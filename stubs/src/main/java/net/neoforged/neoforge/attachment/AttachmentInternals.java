// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.attachment;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Saving, loading and copying of serializable attachments (by their serializer). */
public final class AttachmentInternals {
    private AttachmentInternals() {
    }

    /** A player replaced by another (respawn): each attachment with a serializer, on death only those marked copyOnDeath. */
    public static void copyEntityAttachments(Entity from, Entity to, boolean isDeath) {
        for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES) {
            if (type.serializer != null && from.hasData(type) && (!isDeath || type.copyOnDeath)) copy(type, from, to);
        }
    }

    private static <T> void copy(AttachmentType<T> type, Entity from, Entity to) {
        to.setData(type, read(type, to, write(type, from.getData(type), from.registryAccess()), to.registryAccess()));
    }

    @SuppressWarnings("unchecked")
    public static <T> Tag write(AttachmentType<T> type, Object value, HolderLookup.Provider provider) {
        return type.serializer.write((T) value, provider);
    }

    @SuppressWarnings("unchecked")
    public static <T> T read(AttachmentType<T> type, Object holder, Tag tag, HolderLookup.Provider provider) {
        return ((IAttachmentSerializer<Tag, T>) type.serializer).read(holder, tag, provider);
    }
}
