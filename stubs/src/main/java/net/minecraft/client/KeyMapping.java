// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client;

/** A named binding to a GLFW key code. */
public class KeyMapping {
    private final int key;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = keyCode;
    }

    /** True when keyCode is the bound key (a binding to no key, -1, never matches). */
    public boolean matches(int keyCode, int scanCode) { return keyCode != -1 && keyCode == key; }
}
