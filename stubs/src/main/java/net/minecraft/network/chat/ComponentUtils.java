// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public class ComponentUtils {
    public static Component fromMessage(Message message) {
        return message instanceof Component c ? c : Component.literal(message.getString());
    }
}
