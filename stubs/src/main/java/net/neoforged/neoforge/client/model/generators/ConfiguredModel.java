// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.client.model.generators;

import java.util.function.Function;

public final class ConfiguredModel {
    public ConfiguredModel(ModelFile model, int rotationY) {
    }

    public static final class Builder<T> {
        private final Function<ConfiguredModel, T> callback;
        private ModelFile model;
        private int rotationY;

        Builder(Function<ConfiguredModel, T> callback) {
            this.callback = callback;
        }

        public Builder<T> modelFile(ModelFile model) {
            this.model = model;
            return this;
        }

        public Builder<T> rotationY(int value) {
            this.rotationY = value;
            return this;
        }

        /** Adds this model to the state it was made for and returns the state builder. */
        public T addModel() {
            return callback.apply(new ConfiguredModel(model, rotationY));
        }
    }
}
