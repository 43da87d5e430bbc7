// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder {
    /** Models given for each partial state, in order. */
    public final Map<PartialBlockstate, List<ConfiguredModel>> models = new LinkedHashMap<>();

    protected VariantBlockStateBuilder(Block owner) {
    }

    public PartialBlockstate partialState() {
        return new PartialBlockstate(this);
    }

    public static final class PartialBlockstate {
        private final VariantBlockStateBuilder outer;
        public final Map<Property<?>, Comparable<?>> setStates = new LinkedHashMap<>();

        PartialBlockstate(VariantBlockStateBuilder outer) {
            this.outer = outer;
        }

        /**
         * Accepts any property and value, while NeoForge rejects a property set twice, a property
         * the block lacks, or a value the property cannot take.
         */
        public <T extends Comparable<T>> PartialBlockstate with(Property<T> prop, T value) {
            setStates.put(prop, value);
            return this;
        }

        public ConfiguredModel.Builder<VariantBlockStateBuilder> modelForState() {
            return new ConfiguredModel.Builder<>(m -> {
                outer.models.computeIfAbsent(this, k -> new ArrayList<>()).add(m);
                return outer;
            });
        }
    }
}
