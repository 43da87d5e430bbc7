// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.components;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.SharedSuggestionProvider;
import org.jetbrains.annotations.Nullable;

/**
 * Completion for a chat box. updateCommandInfo parses "/..." text with the connection's command tree (or, for
 * plain text, completes the last word from the custom tab suggestions) into pendingSuggestions. Tab shows the
 * list and applies the selected entry; Up/Down move the selection; Escape hides it.
 */
public class CommandSuggestions {
    final Minecraft minecraft;
    private final Screen screen;
    final EditBox input;
    final Font font;
    private final boolean commandsOnly;
    private final boolean onlyShowIfCursorPastError;
    final int suggestionLineLimit;
    @Nullable private ParseResults<SharedSuggestionProvider> currentParse;
    @Nullable private CompletableFuture<Suggestions> pendingSuggestions;
    @Nullable private List<Suggestion> suggestions;
    @Nullable private String originalContents;
    private int current;
    private boolean allowSuggestions;
    boolean keepSuggestions;
    private boolean allowHiding = true;

    /**
     * This stub ignores lineStartOffset, anchorToBottom and fillColor; in the game they place the
     * suggestion list and colour its background.
     */
    public CommandSuggestions(Minecraft minecraft, Screen screen, EditBox input, Font font, boolean commandsOnly, boolean onlyShowIfCursorPastError,
                              int lineStartOffset, int suggestionLineLimit, boolean anchorToBottom, int fillColor) {
        this.minecraft = minecraft;
        this.screen = screen;
        this.input = input;
        this.font = font;
        this.commandsOnly = commandsOnly;
        this.onlyShowIfCursorPastError = onlyShowIfCursorPastError;
        this.suggestionLineLimit = suggestionLineLimit;
    }

    public void setAllowSuggestions(boolean allowSuggestions) {
        this.allowSuggestions = allowSuggestions;
        if (!allowSuggestions) suggestions = null;
    }

    public void setAllowHiding(boolean allowHiding) { this.allowHiding = allowHiding; }

    public void updateCommandInfo() {
        String text = input.getValue();
        if (currentParse != null && !currentParse.getReader().getString().equals(text)) currentParse = null;
        if (!keepSuggestions) {
            input.setSuggestion(null);
            suggestions = null;
        }
        if (minecraft.player == null) return;
        ClientPacketListener connection = minecraft.player.connection;
        StringReader reader = new StringReader(text);
        boolean isCommand = reader.canRead() && reader.peek() == '/';
        if (isCommand) reader.skip();
        int cursor = input.getCursorPosition();
        if (commandsOnly || isCommand) {
            if (currentParse == null) currentParse = connection.getCommands().parse(reader, connection.getSuggestionsProvider());
            int start = onlyShowIfCursorPastError ? reader.getCursor() : 1;
            if (cursor < start || (suggestions != null && keepSuggestions)) return;
            pendingSuggestions = connection.getCommands().getCompletionSuggestions(currentParse, cursor);
        } else {
            String before = text.substring(0, cursor);
            pendingSuggestions = SharedSuggestionProvider.suggest(connection.getSuggestionsProvider().getCustomTabSugggestions(),
                    new SuggestionsBuilder(before, before.lastIndexOf(' ') + 1));
        }
        pendingSuggestions.thenRun(() -> {
            if (allowSuggestions && minecraft.options.autoSuggestions().get()) showSuggestions(false);
        });
    }

    /** Opens the list from the finished pending suggestions (nothing when there are none). */
    public void showSuggestions(boolean narrateFirstSuggestion) {
        if (pendingSuggestions == null || !pendingSuggestions.isDone()) return;
        Suggestions s = pendingSuggestions.join();
        if (s.isEmpty()) return;
        suggestions = s.getList();
        originalContents = input.getValue();
        select(0);
    }

    public boolean isVisible() { return suggestions != null; }

    public void hide() { suggestions = null; }

    private void select(int index) {
        current = Math.floorMod(index, suggestions.size());
        String applied = suggestions.get(current).apply(originalContents);
        input.setSuggestion(applied.startsWith(input.getValue()) ? applied.substring(input.getValue().length()) : null);
    }

    private void useSuggestion() {
        Suggestion s = suggestions.get(current);
        keepSuggestions = true;
        input.setValue(s.apply(originalContents));
        input.moveCursorTo(s.getRange().getStart() + s.getText().length(), false);
        select(current);
        keepSuggestions = false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (suggestions != null) {
            switch (keyCode) {
                case 265 -> { select(current - 1); return true; }
                case 264 -> { select(current + 1); return true; }
                case 258 -> { useSuggestion(); return true; }
                case 256 -> { hide(); input.setSuggestion(null); return true; }
                default -> { }
            }
        }
        if (screen.getFocused() == input && keyCode == 258 && !(allowHiding && suggestions != null)) {
            showSuggestions(true);
            return true;
        }
        return false;
    }

    /** Draws the visible part of the list above the box, the selected entry marked with "> ". */
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // With no list open, this stub draws nothing; the game's render shows the command usage or
        // parse-error lines instead.
        if (suggestions == null) return;
        int first = Math.max(0, Math.min(current, suggestions.size() - suggestionLineLimit));
        int end = Math.min(suggestions.size(), first + suggestionLineLimit);
        for (int i = first; i < end; i++) {
            int y = input.getY() - 3 - (end - i) * 12;
            // The "> " and "  " prefixes are this stub's own marker; the game draws only the entry
            // text over a filled box and marks the selected entry by colour alone.
            guiGraphics.drawString(font, (i == current ? "> " : "  ") + suggestions.get(i).getText(), input.getX(), y, i == current ? 0xFFFFFF00 : 0xFFAAAAAA);
        }
    }
}
