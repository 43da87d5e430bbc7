/*
 * Sorts chat messages into four channels, each with a label, an accent colour and an optional icon
 * with its drawing size. classify reads the plain text of a component, prefers a leading tag, only
 * then searches for tags anywhere, and falls back to SYSTEM.
 */
package fr.brivebex.eryndorrp.coreui.chat;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public enum ChatCategory {
    LOCAL     ("LOCAL",   0xFF00FF66, ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/local_icon.png"),  34, 9),
    GLOBAL    ("GLOBAL",  0xFF00A2FF, ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/global_icon.png"),  40, 9),
    STAFF     ("STAFF",   0xFFFF3344, ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/staff_icon.png"),  34, 9),
    /**
     * SYSTEM has no icon: callers get a null location and a 0x0 size and must check before
     * drawing.
     */
    SYSTEM    ("SYSTEM",  0xFFAAAAAA, null, 0, 0);

    private final String displayName;
    private final int accentColor;
    private final ResourceLocation iconLocation;
    private final int iconWidth;
    private final int iconHeight;

    ChatCategory(String displayName, int accentColor, ResourceLocation iconLocation, int iconWidth, int iconHeight) {
        this.displayName = displayName;
        this.accentColor = accentColor;
        this.iconLocation = iconLocation;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    public String getDisplayName() { return displayName; }
    public int getAccentColor() { return accentColor; }
    public ResourceLocation getIconLocation() { return iconLocation; }
    public int getIconWidth() { return iconWidth; }
    public int getIconHeight() { return iconHeight; }

    /**
     * Detects the message channel based on tags in the component string.
     */
    public static ChatCategory classify(Component component) {
        if (component == null) return SYSTEM;
        // Uppercasing makes tags match in any case, and trimming lets a tag after leading spaces
        // still count as a prefix.
        String raw = component.getString().toUpperCase().trim();

        // Prefix checks run before the contains checks so a message's own leading tag wins over
        // tags appearing later in the text.
        if (raw.startsWith("[GLOBAL]") || raw.startsWith("[HRP]")) {
            return GLOBAL;
        }

        if (raw.startsWith("[LOCAL]") || raw.startsWith("[RP]") || raw.startsWith("[ACTION]") || raw.startsWith("[ROLL]") || raw.startsWith("[KO]")) {
            return LOCAL;
        }

        // "[STAFFSPY]" needs its own test because "[STAFF]" is not a prefix of it; the closing
        // bracket differs.
        if (raw.startsWith("[STAFF]") || raw.startsWith("[STAFFSPY]")) {
            return STAFF;
        }

        // Fall back to tags found anywhere in the text
        if (raw.contains("[GLOBAL]") || raw.contains("[HRP]")) {
            return GLOBAL;
        }
        if (raw.contains("[LOCAL]") || raw.contains("[RP]") || raw.contains("[ACTION]") || raw.contains("[ROLL]") || raw.contains("[KO]")) {
            return LOCAL;
        }
        if (raw.contains("[STAFF]") || raw.contains("[STAFFSPY]")) {
            return STAFF;
        }

        return SYSTEM;
    }
}
