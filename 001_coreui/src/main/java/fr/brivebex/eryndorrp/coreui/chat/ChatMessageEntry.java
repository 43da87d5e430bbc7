/*
 * Holds one chat line with the channel and role it was sorted into, the wall-clock time it was
 * built and a caller-supplied tick, and decides whether it shows under a tab filter.
 */
package fr.brivebex.eryndorrp.coreui.chat;

import fr.brivebex.eryndorrp.coreui.chat.role.ChatRole;

import net.minecraft.network.chat.Component;

public class ChatMessageEntry {
    private final Component component;
    private final ChatCategory category;
    private final ChatRole role;
    private final long timestamp;
    private final int addedTick;

    public ChatMessageEntry(Component component, ChatCategory category, int addedTick) {
        // Derives the role from the component through ChatRole.classify, while the category still
        // comes from the caller.
        this(component, category, ChatRole.classify(component), addedTick);
    }

    public ChatMessageEntry(Component component, ChatCategory category, ChatRole role, int addedTick) {
        this.component = component;
        this.category = category;
        this.role = role;
        // Wall-clock milliseconds taken when the entry is created; addedTick is whatever tick
        // count the caller passes.
        this.timestamp = System.currentTimeMillis();
        this.addedTick = addedTick;
    }

    public Component getComponent() { return component; }
    public ChatCategory getCategory() { return category; }
    public ChatRole getRole() { return role; }
    public long getTimestamp() { return timestamp; }
    public int getAddedTick() { return addedTick; }

    /**
     * Checks if this message is compatible with an active tab filter.
     * ALL displays any local/global/system message.
     */
    public boolean matchesCategory(ChatCategory filter) {
        if (filter == null) {
            // Filter is ALL
            return category == ChatCategory.LOCAL || category == ChatCategory.GLOBAL || category == ChatCategory.SYSTEM;
        }
        // LOCAL and GLOBAL filters accept exactly the same set as ALL, so those tabs show the same
        // messages and only STAFF entries are held back.
        if (filter == ChatCategory.LOCAL) {
            return category == ChatCategory.LOCAL || category == ChatCategory.GLOBAL || category == ChatCategory.SYSTEM;
        }
        if (filter == ChatCategory.GLOBAL) {
            return category == ChatCategory.LOCAL || category == ChatCategory.GLOBAL || category == ChatCategory.SYSTEM;
        }
        // STAFF messages appear only under the STAFF filter; any other filter, such as SYSTEM,
        // falls through to an exact match.
        if (filter == ChatCategory.STAFF) {
            return category == ChatCategory.STAFF;
        }
        return category == filter;
    }
}
