/*
 * Defines the fixed set of chat roles, each carrying its display text, colour, priority, boldness
 * and chat icon with its pixel size. getFormattedPrefix turns a role into a styled chat prefix.
 * Two lookups map text back to a role. classify and classifyFromRaw scan rendered chat text for
 * bracketed tags and return null when nothing matches. fromId normalises a stored identifier or
 * alias and falls back to JOUEUR, so it never returns null.
 */
package fr.brivebex.eryndorrp.coreui.chat.role;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

/**
 * Eryndor RP — Énumération officielle des rôles RP.
 */
public enum ChatRole {

    /**
     * Arguments run in constructor order: id, display name, prefix, colour with the alpha byte
     * 0xFF on top, priority, bold flag, icon texture, and icon width and height. OWNER holds the
     * highest priority at 100.
     */
    OWNER("owner", "OWNER",
            "[OWNER] ",
            0xFFFF8A3D,
            100, true,
            ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/owner_icon.png"),
            35, 9),

    RESP("resp", "RESP",
            "[RESP] ",
            0xFF00BFFF,
            90, true,
            ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/resp_icon.png"),
            29, 9),

    STAFF("staff", "STAFF",
            "[STAFF] ",
            0xFF0FD850,
            80, true,
            ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/role_staff_icon.png"),
            35, 9),

    BUILDER("builder", "BUILDER",
            "[BUILDER] ",
            0xFF00D2FF,
            75, true,
            ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/builder_icon.png"),
            45, 9),

    MODELISATEUR("modelisateur", "MODELISATEUR",
            "[MODELISATEUR] ",
            0xFFD946EF,
            70, true,
            ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/modelisateur_icon.png"),
            75, 9),

    EMPEREUR_EMERAUDE("empereur_emeraude", "Empereur d'Émeraude",
            "[Empereur d'Émeraude] ",
            0xFFF1C40F,
            60, true,
            ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/empereur_emeraude_icon.png"),
            53, 9),

    ROI_EMERAUDE("roi_emeraude", "Roi Émeraude",
            "[Roi Émeraude] ",
            0xFFF39C12,
            40, true,
            ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/roi_emeraude_icon.png"),
            21, 9),

    EMERAUDE("emeraude", "Émeraude",
            "[Émeraude] ",
            0xFF00D166,
            20, true,
            ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/emeraude_icon.png"),
            53, 9),

    /**
     * JOUEUR is the only role with bold off and priority 0. fromId also returns it for blank or
     * unrecognised identifiers.
     */
    JOUEUR("joueur", "JOUEUR",
            "[Joueur] ",
            0xFF6F7A86,
            0, false,
            ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "textures/chat/joueur_icon.png"),
            41, 9);

    private final String id;
    private final String displayName;
    private final String prefix;
    private final int colorHex;
    private final int priority;
    private final boolean bold;
    private final ResourceLocation iconLocation;
    private final int iconWidth;
    private final int iconHeight;

    ChatRole(String id, String displayName, String prefix, int colorHex, int priority, boolean bold, ResourceLocation iconLocation, int iconWidth, int iconHeight) {
        this.id = id;
        this.displayName = displayName;
        this.prefix = prefix;
        this.colorHex = colorHex;
        this.priority = priority;
        this.bold = bold;
        this.iconLocation = iconLocation;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public String getPrefix() { return prefix; }
    public int getColorHex() { return colorHex; }
    public int getPriority() { return priority; }
    public boolean isBold() { return bold; }
    public ResourceLocation getIconLocation() { return iconLocation; }
    public int getIconWidth() { return iconWidth; }
    public int getIconHeight() { return iconHeight; }

    /**
     * Crée un MutableComponent stylisé du préfixe du rôle.
     */
    public MutableComponent getFormattedPrefix() {
        // Each call builds a fresh component, so callers may append to or restyle the result
        // without affecting other messages.
        return Component.literal(prefix).withStyle(
                Style.EMPTY.withColor(TextColor.fromRgb(colorHex)).withBold(bold)
        );
    }

    /**
     * Classifie un rôle à partir d'un composant de chat reçu.
     */
    public static ChatRole classify(Component component) {
        // getString flattens the component and its siblings into plain text, so tags split across
        // styled parts are still found.
        if (component == null) return null;
        return classifyFromRaw(component.getString());
    }

    /**
     * Classifie un rôle à partir d'un texte brut.
     */
    public static ChatRole classifyFromRaw(String raw) {
        // Blank input gives null, not JOUEUR, so callers must handle an unclassified message.
        if (raw == null || raw.trim().isEmpty()) return null;
        // Upper-casing with Locale.ROOT keeps accented letters matchable, so "[Roi Émeraude]"
        // becomes "[ROI ÉMERAUDE]". The prefix itself keeps its brackets, which is what the
        // contains checks below look for.
        String upper = raw.toUpperCase(Locale.ROOT).trim();

        // Retirer d'éventuels préfixes de canal
        if (upper.startsWith("[LOCAL]")) upper = upper.substring("[LOCAL]".length()).trim();
        else if (upper.startsWith("[GLOBAL]")) upper = upper.substring("[GLOBAL]".length()).trim();
        else if (upper.startsWith("[HRP]")) upper = upper.substring("[HRP]".length()).trim();
        else if (upper.startsWith("[STAFF]")) upper = upper.substring("[STAFF]".length()).trim();
        else if (upper.startsWith("[STAFFSPY]")) upper = upper.substring("[STAFFSPY]".length()).trim();

        // Vérification du rôle
        if (upper.contains("[OWNER]")) return OWNER;
        // At most one leading channel tag is stripped, and the checks below run in fixed order
        // with the first match winning. For example, "[STAFF] Bob: hi" becomes "BOB: HI" once the
        // leading tag is removed, so it yields null. Meanwhile "[LOCAL] [STAFF] Bob" still
        // contains "[STAFF]" and gives STAFF.
        if (upper.contains("[RESP]") || upper.contains("[RESPONSABLE]")) return RESP;
        if (upper.contains("[BUILDER]") || upper.contains("[BUILD]")) return BUILDER;
        if (upper.contains("[MODELISATEUR]") || upper.contains("[MODELER]") || upper.contains("[MODELEUR]")) return MODELISATEUR;
        if (upper.contains("[EMPEREUR D'ÉMERAUDE]") || upper.contains("[EMPEREUR D'EMERAUDE]") || upper.contains("[EMPEREUR]")) return EMPEREUR_EMERAUDE;
        if (upper.contains("[ROI ÉMERAUDE]") || upper.contains("[ROI EMERAUDE]") || upper.contains("[ROI]")) return ROI_EMERAUDE;
        if (upper.contains("[ÉMERAUDE]") || upper.contains("[EMERAUDE]")) return EMERAUDE;
        // STAFF is tested after the emerald tags rather than in priority order. A line carrying
        // both "[STAFF]" and "[ÉMERAUDE]" therefore resolves to EMERAUDE.
        if (upper.contains("[STAFF]")) return STAFF;
        if (upper.contains("[JOUEUR]")) return JOUEUR;

        return null;
    }

    /**
     * Identifie un rôle via son identifiant textuel.
     */
    public static ChatRole fromId(String id) {
        if (id == null || id.trim().isEmpty()) return JOUEUR;
        // Lower-casing happens before the accent replacements, so an upper-case É is also folded.
        // For example, "Empereur d'Émeraude" becomes "empereur d'émeraude", then
        // "empereur_d_émeraude", then "empereur_d_emeraude", which matches the EMPEREUR_EMERAUDE
        // case.
        String clean = id.trim().toLowerCase(Locale.ROOT).replace(" ", "_").replace("-", "_").replace("'", "_")
                .replace("é", "e").replace("è", "e").replace("ê", "e");
        // Each case list accepts the canonical id plus French and English aliases. Adding an alias
        // here changes how stored role strings and tags are read back.
        switch (clean) {
            case "owner": case "fondateur": case "admin": case "administrateur": return OWNER;
            case "resp": case "responsable": case "manager": case "lead": return RESP;
            case "staff": case "modo": case "moderateur": case "mod": return STAFF;
            case "builder": case "architecte": case "build": return BUILDER;
            case "modelisateur": case "modeleur": case "modeler": case "3d": return MODELISATEUR;
            case "empereur_emeraude": case "empereur": case "emperor": case "empereur_d_emeraude": case "empereur_demeraude": return EMPEREUR_EMERAUDE;
            case "roi_emeraude": case "roi": case "king": case "roi_d_emeraude": case "roi_demeraude": return ROI_EMERAUDE;
            case "emeraude": case "emerald": return EMERAUDE;
            case "joueur": case "default": case "player": case "membre": case "user": return JOUEUR;
            default:
                // Vérifier les IDs directs si c'est un ID correct déjà standardisé
                for (ChatRole r : values()) {
                    if (r.id.equalsIgnoreCase(clean) || r.name().equalsIgnoreCase(clean)) return r;
                }
                // Any identifier that matches no alias resolves to JOUEUR, so a typo in stored
                // data silently demotes the player.
                return JOUEUR;
        }
    }
}
