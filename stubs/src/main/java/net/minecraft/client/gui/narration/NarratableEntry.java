// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    void updateNarration(NarrationElementOutput output);
}
