/*
 * Hides chosen commands from chat autocompletion by wrapping the suggestion future of the base
 * CommandSuggestions. A private field of the parent, pendingSuggestions, is resolved by reflection
 * once when the class loads. Each updateCommandInfo call runs the base logic first. It then
 * replaces that field with a future that drops hidden entries, and redisplays an already open list
 * so that it reads from the filtered future. isHidden matches both the bare command name and its
 * "minecraft:"-prefixed form.
 */
package fr.brivebex.eryndorrp.coreui.client.screen;

import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

public class EryndorCommandSuggestions extends CommandSuggestions {

    // Liste noire par défaut : les commandes qu'on veut masquer de l'autocomplétion
    private static final Set<String> HIDDEN_COMMANDS = Set.of("execute");

    /**
     * Resolved in the static block below; if the field is absent, class initialisation throws, so
     * no instance can be created.
     */
    private static final Field PENDING_SUGGESTIONS_FIELD;

    /**
     * Kept here so that the inline ghost suggestion of this box can be cleared when the list is
     * redisplayed.
     */
    private final EditBox input;

    static {
        try {
            PENDING_SUGGESTIONS_FIELD = CommandSuggestions.class.getDeclaredField("pendingSuggestions");
            PENDING_SUGGESTIONS_FIELD.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("Impossible de trouver le champ pendingSuggestions dans CommandSuggestions", e);
        }
    }

    public EryndorCommandSuggestions(Minecraft minecraft, Screen screen, EditBox input, Font font,
                                     boolean commandsOnly, boolean onlyShowIfCursorPastError,
                                     int lineStartOffset, int suggestionLineLimit,
                                     boolean anchorToBottom, int fillColor) {
        super(minecraft, screen, input, font, commandsOnly, onlyShowIfCursorPastError,
              lineStartOffset, suggestionLineLimit, anchorToBottom, fillColor);
        this.input = input;
    }

    @Override
    public void updateCommandInfo() {
        // The base call sets pendingSuggestions first, and with auto-suggestions on it already
        // shows the list of a future that is done. Only after it returns can the future be
        // wrapped, so a list shown from a new future is shown again from the filtered one.
        try {
            // The reference taken before the base call tells whether the base call installed a new
            // future.
            Object previous = PENDING_SUGGESTIONS_FIELD.get(this);
            super.updateCommandInfo();
            CompletableFuture<Suggestions> pending = (CompletableFuture<Suggestions>) PENDING_SUGGESTIONS_FIELD.get(this);
            if (pending != null) {
                CompletableFuture<Suggestions> filtered = pending.thenApply(s -> {
                    List<Suggestion> filteredList = s.getList().stream()
                            .filter(sugg -> !isHidden(sugg.getText()))
                            .collect(Collectors.toList());
                    // When nothing was removed, the original Suggestions object is passed through
                    // unchanged.
                    if (filteredList.size() == s.getList().size()) {
                        return s;
                    }
                    // The original range is kept so that a chosen suggestion still replaces the
                    // same span of the input.
                    return new Suggestions(s.getRange(), filteredList);
                });
                PENDING_SUGGESTIONS_FIELD.set(this, filtered);
                // A list is rebuilt only when the future is new and a list is open: it is hidden,
                // the ghost text is cleared, and it is shown again from the filtered future, with
                // false passed to showSuggestions.
                if (pending != previous && isVisible()) {
                    hide();
                    input.setSuggestion(null);
                    showSuggestions(false);
                }
            }
        } catch (IllegalAccessException ignored) {}
    }

    private static boolean isHidden(String suggestionText) {
        for (String hidden : HIDDEN_COMMANDS) {
            if (suggestionText.equals(hidden) || suggestionText.equals("minecraft:" + hidden)) {
                return true;
            }
        }
        return false;
    }
}
