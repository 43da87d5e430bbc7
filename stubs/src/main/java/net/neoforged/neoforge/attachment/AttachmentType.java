// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    /** Host/Entity: creates the value of a holder that has none yet. */
    public final Supplier<T> defaultValueSupplier;
    /** Host/Entity: saves and loads the value with the holder (null: not saved). */
    public final IAttachmentSerializer<?, T> serializer;
    /** Host/Entity: copy the value to the new player when a player is cloned after death. */
    public final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValueSupplier = builder.defaultValueSupplier;
        this.serializer = builder.serializer;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier);
    }

    public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Supplier<T> defaultValueSupplier) {
        return builder(defaultValueSupplier).serialize(new IAttachmentSerializer<S, T>() {
            @Override
            public T read(Object holder, S tag, net.minecraft.core.HolderLookup.Provider provider) {
                T value = defaultValueSupplier.get();
                value.deserializeNBT(provider, tag);
                return value;
            }

            @Override
            public S write(T attachment, net.minecraft.core.HolderLookup.Provider provider) {
                return attachment.serializeNBT(provider);
            }
        });
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValueSupplier;
        private IAttachmentSerializer<?, T> serializer;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValueSupplier) {
            this.defaultValueSupplier = defaultValueSupplier;
        }

        public <S extends Tag> Builder<T> serialize(IAttachmentSerializer<S, T> serializer) {
            this.serializer = serializer;
            return this;
        }

        public Builder<T> copyOnDeath() {
            if (serializer == null) throw new IllegalStateException("copyOnDeath requires a serializer");
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
