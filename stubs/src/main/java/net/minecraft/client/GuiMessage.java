// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

/** A chat line and the gui tick it arrived at. */
public record GuiMessage(int addedTime, Component content) {
}
