// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Keyboard input from the host: keyPress/charTyped feed the open screen and post InputEvent.Key. Also holds the clipboard. */
public class KeyboardHandler {
    private final Minecraft minecraft;
    private final Set<Integer> held = new HashSet<>();
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    /** action: GLFW_PRESS 1, GLFW_RELEASE 0, GLFW_REPEAT 2. */
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        if (action == 0) held.remove(key);
        else held.add(key);
        if (minecraft.screen != null && action != 0) minecraft.screen.keyPressed(key, scanCode, modifiers);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
    }

    public void charTyped(long window, int codePoint, int modifiers) {
        if (minecraft.screen == null) return;
        for (char c : Character.toChars(codePoint)) minecraft.screen.charTyped(c, modifiers);
    }

    public boolean isDown(int key) { return held.contains(key); }

    public String getClipboard() { return clipboard; }

    public void setClipboard(String text) { clipboard = text; }
}
