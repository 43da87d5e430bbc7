// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.util;

public class StringUtil {
    public static String trimChatMessage(String message) {
        return message.length() > 256 ? message.substring(0, 256) : message;
    }
}
