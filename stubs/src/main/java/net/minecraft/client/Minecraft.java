// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

/** The client. The host creates it (the constructor makes it the instance), then sets player and level. */
public class Minecraft {
    private static Minecraft instance;
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final Gui gui;
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final ChatListener chatListener = new ChatListener(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft() {
        instance = this;
        gui = new Gui(this);
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public SoundManager getSoundManager() { return soundManager; }

    public ChatListener getChatListener() { return chatListener; }

    @Nullable public ClientPacketListener getConnection() { return player == null ? null : player.connection; }

    /**
     * Shows a screen (null closes the current one). ScreenEvent.Opening may cancel or swap the new screen;
     * the old one gets ScreenEvent.Closing and removed(), the new one added() and init at the gui-scaled size.
     */
    public void setScreen(@Nullable Screen guiScreen) {
        Screen old = screen;
        if (guiScreen != null) {
            ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(old, guiScreen));
            if (event.isCanceled()) return;
            guiScreen = event.getNewScreen();
        }
        if (old != null && guiScreen != old) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.removed();
        }
        screen = guiScreen;
        if (guiScreen != null) {
            guiScreen.added();
            guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Queues a task for the client thread; runAllTasks runs them. */
    public void tell(Runnable task) { tasks.add(task); }

    public void runAllTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }

    /** One client tick (host calls it): queued tasks, gui and screen ticks, then ClientTickEvent.Post. */
    public void tick() {
        runAllTasks();
        gui.tick();
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
