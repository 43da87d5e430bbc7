// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/** The server: its levels (filled by the host), players, commands, console output, and the tasks handed to its thread. */
public class MinecraftServer implements CommandSource, Executor {
    /** Host: the loaded levels by dimension. */
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    /** Everything sent to the console (command feedback, broadcasts). */
    public final List<Component> consoleOutput = new ArrayList<>();
    /** Host hook: also called with each console message. */
    public Consumer<Component> consoleHook;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    /** The thread that made the server runs it. */
    private final Thread serverThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** On the server thread the task runs now; from another thread it waits for runAllTasks. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == serverThread) task.run();
        else tasks.add(task);
    }

    /** Host: runs the queued tasks, as each server tick does. */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    /** Op level of the profile (0 when not an op). */
    public int getProfilePermissions(GameProfile profile) { return playerList.getOpLevel(profile); }

    /** The console: permission 4, no entity, named "Server". */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, Vec3.ZERO, Vec2.ZERO, overworld(), 4, "Server", Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        consoleOutput.add(message);
        if (consoleHook != null) consoleHook.accept(message);
    }
}
