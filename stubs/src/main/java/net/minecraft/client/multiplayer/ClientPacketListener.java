// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.neoforged.neoforge.client.ClientCommandHandler;

/** The client end of the connection: what the player sends (chat, commands) and the server's command tree for completion. */
public class ClientPacketListener implements ClientGamePacketListener {
    private final GameProfile localGameProfile;
    private final ClientSuggestionProvider suggestionsProvider;
    // Host hook: the server's command tree (as the commands packet would give it), used for completion.
    public CommandDispatcher<SharedSuggestionProvider> commands = new CommandDispatcher<>();
    // Host hook: names of the players online (tab list).
    public final List<String> onlinePlayerNames = new ArrayList<>();
    // Host hook: receives each chat line sent to the server.
    public Consumer<String> chatSender;
    // Host hook: receives each command (no leading '/') sent to the server.
    public Consumer<String> commandSender;

    public ClientPacketListener(Minecraft minecraft, GameProfile localGameProfile) {
        this.localGameProfile = localGameProfile;
        this.suggestionsProvider = new ClientSuggestionProvider(this, minecraft);
    }

    public GameProfile getLocalGameProfile() { return localGameProfile; }

    public void sendChat(String message) {
        if (chatSender != null) chatSender.accept(message);
    }

    /** Runs a client command (RegisterClientCommandsEvent) locally; any other command goes to the server. */
    public void sendCommand(String command) {
        if (ClientCommandHandler.runCommand(command)) return;
        if (commandSender != null) commandSender.accept(command);
    }

    public CommandDispatcher<SharedSuggestionProvider> getCommands() { return commands; }

    public ClientSuggestionProvider getSuggestionsProvider() { return suggestionsProvider; }
}
