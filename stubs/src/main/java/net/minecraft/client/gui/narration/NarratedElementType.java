// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.narration;

public enum NarratedElementType { TITLE }
