// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where a command source's feedback goes (a player's chat or the server console). */
public interface CommandSource {
    void sendSystemMessage(Component message);

    default boolean acceptsSuccess() { return true; }
    default boolean acceptsFailure() { return true; }
    default boolean shouldInformAdmins() { return true; }
}
