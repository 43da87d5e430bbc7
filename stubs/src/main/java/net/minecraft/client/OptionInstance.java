// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client;

/** One settings value. */
public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T initialValue) { this.value = initialValue; }

    public T get() { return value; }
}
