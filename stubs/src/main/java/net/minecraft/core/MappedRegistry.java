// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    // Name whose value get() returns for unknown names (set by DefaultedMappedRegistry); null if none.
    ResourceLocation defaultKey;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) {
        this.key = key;
    }

    /**
     * There is no frozen state here, so register() accepts entries at any time; the game's
     * MappedRegistry throws once it has been frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (byLocation.containsKey(key.location())) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        Holder.Reference<T> ref = new Holder.Reference<>(key, value);
        byLocation.put(key.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.key().location() : defaultKey;
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public T get(ResourceLocation name) {
        Holder.Reference<T> ref = name == null ? null : byLocation.get(name);
        if (ref == null && defaultKey != null) ref = byLocation.get(defaultKey);
        return ref != null ? ref.value() : null;
    }

    @Override
    public T get(ResourceKey<T> key) { return key == null ? null : get(key.location()); }

    @Override
    public Optional<T> getOptional(ResourceLocation name) {
        return Optional.ofNullable(byLocation.get(name)).map(Holder.Reference::value);
    }

    @Override
    public boolean containsKey(ResourceLocation name) { return byLocation.containsKey(name); }

    @Override
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation name) { return Optional.ofNullable(byLocation.get(name)); }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    /**
     * Iterates the identity map, so the order is not registration order; the game's registry
     * iterates in id order, which follows registration.
     */
    @Override
    public Iterator<T> iterator() { return byValue.keySet().iterator(); }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
