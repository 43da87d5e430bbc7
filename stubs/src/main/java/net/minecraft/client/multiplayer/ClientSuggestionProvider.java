// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.SharedSuggestionProvider;

/** Completion source on the client: online player names and the local player's permission level. */
public class ClientSuggestionProvider implements SharedSuggestionProvider {
    private final ClientPacketListener connection;
    private final Minecraft minecraft;

    public ClientSuggestionProvider(ClientPacketListener connection, Minecraft minecraft) {
        this.connection = connection;
        this.minecraft = minecraft;
    }

    @Override
    public Collection<String> getOnlinePlayerNames() { return List.copyOf(connection.onlinePlayerNames); }

    @Override
    public boolean hasPermission(int level) { return minecraft.player != null ? minecraft.player.hasPermissions(level) : level == 0; }
}
