package fr.brivebex.eryndorrp.coreui.chat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.client.GuiMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Stockage client des lignes de chat reçues, classées par canal (ChatCategory) et par rôle (ChatRole),
 * et canal actif de la saisie et des onglets.
 */
public class EryndorChatManager {
    private static final EryndorChatManager INSTANCE = new EryndorChatManager();
    /** Same cap as the vanilla chat history. */
    private static final int MAX_MESSAGES = 100;

    private final List<ChatMessageEntry> messages = new ArrayList<>();
    /** Vanilla lines already copied, by identity, so each received line is stored once. */
    private Set<GuiMessage> synced = Collections.newSetFromMap(new IdentityHashMap<>());
    private ChatCategory activeCategory = ChatCategory.LOCAL;
    private int currentTick = 0;

    private EryndorChatManager() {
    }

    public static EryndorChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * The vanilla "joined the game" and "left the game" lines, which the server sends as translations.
     */
    public static boolean isVanillaJoinOrLeaveMessage(Component component) {
        if (component != null && component.getContents() instanceof TranslatableContents translatable) {
            String key = translatable.getKey();
            return key.startsWith("multiplayer.player.joined") || key.equals("multiplayer.player.left");
        }
        return false;
    }

    public void tick() {
        currentTick++;
        syncFromVanillaChat();
    }

    public int getCurrentTick() {
        return currentTick;
    }

    /**
     * Copies the lines the game's chat component received since the last call. The component keeps
     * them private, newest first, so they are read by reflection by the Mojang field name.
     */
    @SuppressWarnings("unchecked")
    public void syncFromVanillaChat() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.gui == null) return;
        List<GuiMessage> vanilla;
        try {
            Field field = ChatComponent.class.getDeclaredField("allMessages");
            field.setAccessible(true);
            vanilla = (List<GuiMessage>) field.get(mc.gui.getChat());
        } catch (ReflectiveOperationException e) {
            return;
        }
        Set<GuiMessage> stillThere = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = vanilla.size() - 1; i >= 0; i--) {
            GuiMessage line = vanilla.get(i);
            stillThere.add(line);
            if (!synced.contains(line)) {
                messages.add(new ChatMessageEntry(line.content(), ChatCategory.classify(line.content()), currentTick));
            }
        }
        synced = stillThere;
        while (messages.size() > MAX_MESSAGES) {
            messages.remove(0);
        }
    }

    /** Stored lines, oldest first. */
    public List<ChatMessageEntry> getMessages() {
        return messages;
    }

    public ChatCategory getActiveCategory() {
        return activeCategory;
    }

    public void setActiveCategory(ChatCategory category) {
        this.activeCategory = category;
    }

    /** The channels offered as tabs and cycled by Tab; STAFF only with staff access. */
    public List<ChatCategory> getVisibleCategories() {
        List<ChatCategory> categories = new ArrayList<>(List.of(ChatCategory.LOCAL, ChatCategory.GLOBAL));
        if (hasStaffAccess()) {
            categories.add(ChatCategory.STAFF);
        }
        return categories;
    }

    /** Same level as the server's staff channel (permission level 2). */
    public boolean hasStaffAccess() {
        Minecraft mc = Minecraft.getInstance();
        return mc != null && mc.player != null && mc.player.hasPermissions(2);
    }
}
