/*
 * Provides command autocomplete and usage hints for a chat-style EditBox. updateCommandInfo parses
 * the typed text with the client's Brigadier dispatcher, or for plain chat matches the last word
 * against the connection's custom tab completions, and requests suggestions as a future. When that
 * future completes, updateUsageInfo collects parse errors or argument usage lines and may open a
 * SuggestionsList. The owning screen forwards key, scroll and click events and calls render, which
 * draws the open list or, when none is open, the usage boxes above the input. The cached parse
 * also feeds the input's formatter, and SuggestionsList writes chosen suggestions back into the
 * input with keepSuggestions raised during the write.
 */
package fr.brivebex.eryndorrp.coreui.client.chat;

import com.google.common.collect.Lists;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientSuggestionProvider;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;
import org.lwjgl.glfw.GLFW;

/**
 * Autocomplete des commandes avec design fantasy EryndorRP.
 */
public class EryndorCommandSuggestions {
    /**
     * getLastWordIndex uses the end of the last whitespace run found by this pattern as the start
     * of the word being typed.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("(\\s+)");
    private static final Style UNPARSED_STYLE = Style.EMPTY.withColor(ChatFormatting.RED);
    private static final Style LITERAL_STYLE = Style.EMPTY.withColor(ChatFormatting.AQUA);
    /**
     * formatText gives each parsed argument the next colour in this list and wraps back to the
     * first after the fifth argument.
     */
    private static final List<Style> ARGUMENT_STYLES = List.of(
            Style.EMPTY.withColor(ChatFormatting.WHITE),
            Style.EMPTY.withColor(ChatFormatting.YELLOW),
            Style.EMPTY.withColor(ChatFormatting.GREEN),
            Style.EMPTY.withColor(ChatFormatting.LIGHT_PURPLE),
            Style.EMPTY.withColor(ChatFormatting.GOLD));

    // Couleurs EryndorRP fantasy
    private static final int CLR_BG          = 0xFF080D15;  // Fond presque-noir bleu
    /**
     * Colours are ARGB, with alpha in the top byte; the hover and selected fills are translucent
     * so they tint CLR_BG rather than replacing it.
     */
    private static final int CLR_BG_HOVER    = 0x18FFFFFF;  // Fond item hover
    private static final int CLR_BG_SELECTED = 0x4500FF5A;  // Fond item sélectionné
    private static final int CLR_HIGHLIGHT   = 0xFF00E6FF;  // Cyan (titre, survol)
    private static final int CLR_BORDER_DIM  = 0x4400D25B;  // Bordure atténuée
    private static final int CLR_ACCENT      = 0xFF00FF66;  // Vert menthe (ton EryndorRP)
    private static final int CLR_TEXT_NORMAL = 0xFFE0E0E0;  // Texte normal
    private static final int CLR_TEXT_SEL    = 0xFFFFFFFF;  // Texte sélectionné
    private static final int CLR_COUNTER     = 0xFF888888;

    /**
     * Fields left package-private here are read directly by the inner SuggestionsList.
     */
    final Minecraft minecraft;
    private final Screen screen;
    final EditBox input;
    final Font font;
    private final boolean commandsOnly;
    /**
     * When true, suggestions are only requested once the cursor has reached the position where the
     * parser stopped; when false the threshold is position 1.
     */
    private final boolean onlyShowIfCursorPastError;
    final int lineStartOffset;
    final int suggestionLineLimit;
    final boolean anchorToBottom;
    final int fillColor;
    /**
     * Hint lines shown by renderUsage when no list is open; only the first three are drawn and
     * only the first is narrated.
     */
    private final List<FormattedCharSequence> commandUsage = Lists.newArrayList();
    private boolean isUsageError = false; // true = erreur, false = info
    private int commandUsagePosition;
    private int commandUsageWidth;
    @Nullable
    private ParseResults<SharedSuggestionProvider> currentParse;
    /**
     * Latest completion request; showSuggestions reads it only once it is done, so join never
     * waits.
     */
    private CompletableFuture<Suggestions> pendingSuggestions;
    @Nullable
    private SuggestionsList suggestions;
    private boolean allowSuggestions;
    /**
     * Raised by SuggestionsList.useSuggestion while it rewrites the input; while true,
     * updateCommandInfo keeps the ghost text and open list and requests nothing new for an open
     * list.
     */
    boolean keepSuggestions;
    private boolean allowHiding;

    public EryndorCommandSuggestions(Minecraft minecraft, Screen screen, EditBox input, Font font,
                                      boolean commandsOnly, boolean onlyShowIfCursorPastError,
                                      int lineStartOffset, int suggestionLineLimit,
                                      boolean anchorToBottom, int fillColor) {
        this.minecraft = minecraft;
        this.screen = screen;
        this.input = input;
        this.font = font;
        this.commandsOnly = commandsOnly;
        this.onlyShowIfCursorPastError = onlyShowIfCursorPastError;
        this.lineStartOffset = lineStartOffset;
        // Capped at 7 rows, so passing 10 gives 7 and the list box is never taller than the header
        // plus seven rows.
        this.suggestionLineLimit = Math.min(suggestionLineLimit, 7);
        this.anchorToBottom = anchorToBottom;
        this.fillColor = fillColor;
        // The formatter is installed once here; formatChat draws plain text until a parse exists.
        input.setFormatter(this::formatChat);
    }

    /**
     * Turning suggestions off drops any open list at once; the flag also gates the automatic
     * reopening in updateUsageInfo.
     */
    public void setAllowSuggestions(boolean allowSuggestions) {
        this.allowSuggestions = allowSuggestions;
        if (!allowSuggestions) {
            suggestions = null;
        }
    }

    public void setAllowHiding(boolean allowHiding) {
        this.allowHiding = allowHiding;
    }

    public boolean isVisible() {
        return suggestions != null;
    }

    /**
     * Returns true when the key was consumed by the open list or by the Tab handling below, so the
     * caller should stop processing it.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        boolean hasSuggestions = suggestions != null;
        if (hasSuggestions && suggestions.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        // The open list gets the key first (see above), so this branch only runs when no list is
        // showing or the list ignored the key. With allowHiding set and nothing shown, false is
        // returned so Tab passes on to the screen.
        if (screen.getFocused() == input && keyCode == GLFW.GLFW_KEY_TAB) {
            if (allowHiding && !hasSuggestions) return false;
            // Builds a list from the last completed request if it has any entries; passing true
            // only changes the list's initial narration marker.
            showSuggestions(true);
            return true;
        }
        return false;
    }

    public boolean mouseScrolled(double scrollY) {
        // Wheel input is clamped to -1..1, so one event scrolls the list by at most one row.
        return suggestions != null && suggestions.mouseScrolled(Mth.clamp(scrollY, -1.0, 1.0));
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // True when the click landed anywhere inside an open list box, header included.
        return suggestions != null && suggestions.mouseClicked((int) mouseX, (int) mouseY, button);
    }

    /**
     * Does nothing while the request is still running or returned nothing; otherwise any open list
     * is replaced by a new one built from the sorted results.
     */
    public void showSuggestions(boolean onlyIfSingle) {
        if (pendingSuggestions != null && pendingSuggestions.isDone()) {
            Suggestions brigadierSuggestions = pendingSuggestions.join();
            if (!brigadierSuggestions.isEmpty()) {
                suggestions = new SuggestionsList(
                        input.getX(), input.getY(), input.getWidth(),
                        sortSuggestions(brigadierSuggestions), onlyIfSingle);
            }
        }
    }

    public void hide() {
        suggestions = null;
    }

    private List<Suggestion> sortSuggestions(Suggestions suggestions) {
        String s = input.getValue().substring(0, input.getCursorPosition());
        int lastWordIdx = getLastWordIndex(s);
        String lastWord = s.substring(lastWordIdx).toLowerCase(Locale.ROOT);
        List<Suggestion> match = Lists.newArrayList();
        List<Suggestion> others = Lists.newArrayList();
        for (Suggestion suggestion : suggestions.getList()) {
            if (suggestion.getText().startsWith(lastWord) || suggestion.getText().startsWith("minecraft:" + lastWord)) {
                match.add(suggestion);
            } else {
                others.add(suggestion);
            }
        }
        match.addAll(others);
        return match;
    }

    /**
     * Rebuilds the parse if needed, clears old hints and starts a new completion request; the
     * usage lines are filled in later, when that request completes.
     */
    public void updateCommandInfo() {
        String text = input.getValue();
        // A cached parse of different text is dropped so it gets rebuilt below; unchanged text
        // reuses the cached parse.
        if (currentParse != null && !currentParse.getReader().getString().equals(text)) {
            currentParse = null;
        }
        if (!keepSuggestions) {
            input.setSuggestion(null);
            suggestions = null;
        }
        commandUsage.clear();
        isUsageError = false;
        StringReader reader = new StringReader(text);
        // A leading slash is skipped so the dispatcher sees the command name; with commandsOnly,
        // text without a slash is parsed as a command too.
        boolean isCommand = reader.canRead() && reader.peek() == '/';
        if (isCommand) {  reader.skip(); }
        boolean shouldParse = commandsOnly || isCommand;
        int cursor = input.getCursorPosition();
        if (shouldParse) {
            // Without a player connection there is no dispatcher, so the method stops with the
            // usage lines already cleared and the previous request left in place.
            if (minecraft.player == null || minecraft.player.connection == null) return;
            CommandDispatcher<SharedSuggestionProvider> dispatcher = minecraft.player.connection.getCommands();
            if (currentParse == null) {
                currentParse = dispatcher.parse(reader, minecraft.player.connection.getSuggestionsProvider());
            }
            // reader.getCursor() after parsing is where the parser stopped; with the flag set, a
            // cursor left of that point gets no request, otherwise only a cursor at 0 is skipped.
            int parseCursor = onlyShowIfCursorPastError ? reader.getCursor() : 1;
            // While a list is open and keepSuggestions is raised, no request is made, so applying
            // a suggestion does not rebuild the list it came from.
            if (cursor >= parseCursor && (suggestions == null || !keepSuggestions)) {
                pendingSuggestions = dispatcher.getCompletionSuggestions(currentParse, cursor);
                // The lambda reads the field when it runs; if a newer request has replaced it and
                // is not yet done, this stale completion skips the update.
                pendingSuggestions.thenRun(() -> {
                    if (pendingSuggestions.isDone()) updateUsageInfo();
                });
            }
        } else {
            // Plain chat completes only the last word: for "hello bo", lastWordIndex is 6, so an
            // applied suggestion replaces "bo" alone.
            String wordPrefix = text.substring(0, cursor);
            int lastWordIndex = getLastWordIndex(wordPrefix);
            Collection<String> customCompletions = minecraft.player != null && minecraft.player.connection != null
                    ? minecraft.player.connection.getSuggestionsProvider().getCustomTabSugggestions()
                    : List.of();
            pendingSuggestions = SharedSuggestionProvider.suggest(customCompletions,
                    new SuggestionsBuilder(wordPrefix, lastWordIndex));
            pendingSuggestions.thenRun(() -> {
                if (pendingSuggestions.isDone()) updateUsageInfo();
            });
        }
    }

    /**
     * Returns the end of the last whitespace run, or 0 when there is none. For "/tp Alex" it
     * returns 4; for "a b " it returns 4, which is the full length, leaving an empty last word.
     */
    private static int getLastWordIndex(String text) {
        if (text.isEmpty()) return 0;
        int lastIdx = 0;
        Matcher matcher = WHITESPACE_PATTERN.matcher(text);
        while (matcher.find()) { lastIdx = matcher.end(); }
        return lastIdx;
    }

    /**
     * With context, the raw message is wrapped in the "command.context.parse_error" translation
     * together with the error cursor and context text; without it, the message is used alone.
     */
    private static FormattedCharSequence getExceptionMessage(CommandSyntaxException exception) {
        Component message = ComponentUtils.fromMessage(exception.getRawMessage());
        String context = exception.getContext();
        return context == null ? message.getVisualOrderText()
                : Component.translatable("command.context.parse_error",
                message, exception.getCursor(), context).getVisualOrderText();
    }

    /**
     * Each parse error located at or before the cursor adds one red-style hint line; if there are
     * none, argument usage for the cursor position is shown instead. The list is then closed and
     * reopened only when both suggestion settings allow it.
     */
    private void updateUsageInfo() {
        boolean cursorPastError = false;
        if (currentParse != null && input.getCursorPosition() >= 1) {
            Map<CommandNode<SharedSuggestionProvider>, CommandSyntaxException> exceptions = currentParse.getExceptions();
            if (!exceptions.isEmpty()) {
                int cursor = input.getCursorPosition();
                for (Map.Entry<CommandNode<SharedSuggestionProvider>, CommandSyntaxException> entry : exceptions.entrySet()) {
                    CommandSyntaxException ex = entry.getValue();
                    // Errors located right of the cursor are held back until the cursor reaches
                    // them; several qualifying errors each add a line.
                    if (ex.getCursor() <= cursor) {
                        commandUsage.add(getExceptionMessage(ex));
                        isUsageError = true;
                        cursorPastError = true;
                    }
                }
            }
        }
        if (!cursorPastError) {
            // Chercher la prochaine action
            fillNodeUsage(ChatFormatting.GRAY);
        }
        commandUsagePosition = 0;
        commandUsageWidth = screen.width;
        // Clearing the list first means it is always rebuilt from the new results; if reopening is
        // not allowed, it stays closed until Tab is pressed.
        suggestions = null;
        // The auto-suggestion option must be on for the list to reopen.
        if (allowSuggestions && minecraft.options.autoSuggestions().get()) {
            showSuggestions(false);
        }
    }

    /**
     * Finds the node the cursor is completing under and asks the dispatcher for smart usage of its
     * children, keeping only argument nodes. Returns true and marks the lines as info when at
     * least one line was added.
     */
    private boolean fillNodeUsage(ChatFormatting formatting) {
        if (currentParse != null && minecraft.player != null && minecraft.player.connection != null) {
            CommandContextBuilder<SharedSuggestionProvider> context = currentParse.getContext();
            SuggestionContext<SharedSuggestionProvider> suggestionContext = context.findSuggestionContext(input.getCursorPosition());
            Map<CommandNode<SharedSuggestionProvider>, String> smartUsage = minecraft.player.connection.getCommands()
                    .getSmartUsage(suggestionContext.parent, minecraft.player.connection.getSuggestionsProvider());
            List<FormattedCharSequence> lines = Lists.newArrayList();
            int maxWidth = 0;
            Style style = Style.EMPTY.withColor(formatting);
            for (Map.Entry<CommandNode<SharedSuggestionProvider>, String> entry : smartUsage.entrySet()) {
                if (!(entry.getKey() instanceof LiteralCommandNode)) {
                    lines.add(FormattedCharSequence.forward(entry.getValue(), style));
                    maxWidth = Math.max(maxWidth, font.width(entry.getValue()));
                }
            }
            if (!lines.isEmpty()) {
                commandUsage.addAll(lines);
                commandUsagePosition = input.getX();
                commandUsageWidth = maxWidth;
                isUsageError = false;
                return true;
            }
            return false;
        }
        return false;
    }

    private void fillSmartUsage(ChatFormatting formatting) {
        if (currentParse != null && minecraft.player != null && minecraft.player.connection != null) {
            CommandContextBuilder<SharedSuggestionProvider> context = currentParse.getContext();
            CommandDispatcher<SharedSuggestionProvider> dispatcher = minecraft.player.connection.getCommands();
            ClientSuggestionProvider provider = minecraft.player.connection.getSuggestionsProvider();
            CommandNode<SharedSuggestionProvider> root = dispatcher.getRoot();
            CommandNode<SharedSuggestionProvider> node = context.getRootNode() != null ? context.getRootNode() : root;
            Map<CommandNode<SharedSuggestionProvider>, String> smartUsage = dispatcher.getSmartUsage(node, provider);
            if (!smartUsage.isEmpty()) {
                for (String usage : smartUsage.values()) {
                    commandUsage.add(FormattedCharSequence.forward(usage, Style.EMPTY.withColor(formatting)));
                }
                isUsageError = false;
            }
        }
    }

    /**
     * position is the offset of the visible text within the full input; without a parse the text
     * gets an empty style.
     */
    private FormattedCharSequence formatChat(String text, int position) {
        return currentParse != null
                ? formatText(currentParse, text, position)
                : FormattedCharSequence.forward(text, Style.EMPTY);
    }

    /**
     * Ghost text is the part of the applied suggestion beyond the current input: "/gi" with
     * "/give" gives "ve", while "/gi" with "/tp" gives null and no ghost text.
     */
    @Nullable
    static String calculateSuggestionSuffix(String fullInput, String appliedSuggestion) {
        return appliedSuggestion.startsWith(fullInput) ? appliedSuggestion.substring(fullInput.length()) : null;
    }

    /**
     * Walks the arguments of the last parsed context in order: gaps before each argument use the
     * literal style, arguments use the cycling colours, and any unparsed remainder is red.
     */
    private static FormattedCharSequence formatText(ParseResults<SharedSuggestionProvider> parseResults, String text, int position) {
        List<FormattedCharSequence> result = Lists.newArrayList();
        int curIndex = 0;
        int argStyleIndex = -1;
        CommandContextBuilder<SharedSuggestionProvider> lastChild = parseResults.getContext().getLastChild();
        for (ParsedArgument<SharedSuggestionProvider, ?> arg : lastChild.getArguments().values()) {
            argStyleIndex++;
            if (argStyleIndex >= ARGUMENT_STYLES.size()) argStyleIndex = 0;
            // Ranges are shifted into the visible window: a range of 10..15 with position 8
            // becomes 2..7, clipped to the text length. An argument wholly left of the window has
            // end <= 0 and is skipped, and one starting past the window ends the loop.
            int start = Math.max(arg.getRange().getStart() - position, 0);
            if (start >= text.length()) break;
            int end = Math.min(arg.getRange().getEnd() - position, text.length());
            if (end > 0) {
                result.add(FormattedCharSequence.forward(text.substring(curIndex, start), LITERAL_STYLE));
                result.add(FormattedCharSequence.forward(text.substring(start, end), ARGUMENT_STYLES.get(argStyleIndex)));
                curIndex = end;
            }
        }
        // Unread input means parsing stopped early; everything from the stop point to the end of
        // the window is drawn in red.
        if (parseResults.getReader().canRead()) {
            int unparsedStart = Math.max(parseResults.getReader().getCursor() - position, 0);
            if (unparsedStart < text.length()) {
                int validEnd = Math.min(unparsedStart, text.length());
                result.add(FormattedCharSequence.forward(text.substring(curIndex, validEnd), LITERAL_STYLE));
                result.add(FormattedCharSequence.forward(text.substring(validEnd), UNPARSED_STYLE));
                curIndex = text.length();
            }
        }
        // Adds the tail after the last styled segment, which is empty when the unparsed branch
        // already reached the end.
        result.add(FormattedCharSequence.forward(text.substring(curIndex), LITERAL_STYLE));
        return FormattedCharSequence.composite(result);
    }

    // ─── Rendu ────────────────────────────────────────────────────────────────

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // An open list takes precedence, and usage hints are drawn only when no list is showing.
        if (!renderSuggestions(guiGraphics, mouseX, mouseY)) {
            renderUsage(guiGraphics);
        }
    }

    public boolean renderSuggestions(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (suggestions != null) {
            suggestions.render(guiGraphics, mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** Rendu de l'usage / erreur avec design fantasy EryndorRP. */
    public void renderUsage(GuiGraphics guiGraphics) {
        if (commandUsage.isEmpty()) return;

        // Up to three boxes, 15 px each, stacked upward from 5 px above the input; with two lines
        // and the input at y=200, startY is 165 and the boxes start at 165 and 180.
        int totalLines = Math.min(commandUsage.size(), 3);
        int itemH = 15;
        int startY = input.getY() - 5 - totalLines * itemH;

        for (int i = 0; i < totalLines; i++) {
            FormattedCharSequence seq = commandUsage.get(i);
            int textW = font.width(seq);
            // Each box is at least 140 px wide or text plus 24 px, aligned with the input but
            // pulled left to keep a 6 px right margin and at least 3 px on the left.
            int boxW  = Math.max(140, textW + 24);
            int boxX  = Math.max(3, Math.min(input.getX(), screen.width - boxW - 6));
            int curY  = startY + i * itemH;

            // Couleurs selon type (erreur / info)
            int bgCol      = isUsageError ? 0xFF15020F : 0xFF0A141E;
            int borderCol  = isUsageError ? 0xFFFF8000 : 0x33283244;
            int accentCol  = isUsageError ? 0xFFE9C11A : CLR_ACCENT;

            // Bordure extérieure sombre
            guiGraphics.fill(boxX - 2, curY - 2, boxX + boxW + 2, curY + itemH + 1, 0x90000000);
            // Fond
            guiGraphics.fill(boxX, curY, boxX + boxW, curY + itemH - 1, bgCol);
            // Bordure colorée (top + left accent)
            guiGraphics.fill(boxX, curY, boxX + boxW, curY + 1, accentCol);
            guiGraphics.fill(boxX, curY, boxX + 2, curY + itemH - 1, accentCol);
            guiGraphics.fill(boxX + boxW - 1, curY, boxX + boxW, curY + itemH - 1, borderCol);
            guiGraphics.fill(boxX, curY + itemH - 2, boxX + boxW, curY + itemH - 1, borderCol);

            // Icône
            String icon = isUsageError ? "⚠ " : "ℹ ";
            int iconColor = isUsageError ? 0xFFE9C11A : 0xFF00E6FF;
            guiGraphics.drawString(font, icon, boxX + 6, curY + 4, iconColor, false);
            // The hint text begins after the icon's measured width so the two never overlap.
            int iconW = font.width(icon);

            guiGraphics.drawString(font, seq, boxX + 6 + iconW, curY + 4, 0xFFFFFFFF, true);
        }
    }

    /**
     * Reading the narration also marks the current entry as narrated inside the list.
     */
    public Component getNarrationMessage() {
        return suggestions != null ? suggestions.getNarrationMessage() : Component.empty();
    }

    /**
     * Only the first hint line is narrated, even when several are shown.
     */
    public Component getUsageNarration() {
        return !commandUsage.isEmpty()
                ? Component.translatable("narration.suggestion.usage", commandUsage.get(0))
                : Component.empty();
    }

    // ─── SuggestionsList ──────────────────────────────────────────────────────

    public class SuggestionsList {
        private final Rect2i rect;
        private final String originalContents;
        private final List<Suggestion> suggestionList;
        private int offset = 0;
        private int current = 0;
        private Vec2 lastMouse = Vec2.ZERO;
        private boolean tabCycles;
        private int lastNarratedEntry;
        private final int itemHeight = 14;
        private final int headerHeight = 13;

        SuggestionsList(int inputX, int inputY, int inputWidth, List<Suggestion> suggestionList, boolean onlyIfSingle) {
            this.suggestionList   = suggestionList;
            this.originalContents = input.getValue();
            this.lastNarratedEntry = onlyIfSingle ? -1 : 0;

            // Largeur auto selon le texte le plus long
            int maxTextWidth = 100;
            for (Suggestion s : suggestionList) {
                maxTextWidth = Math.max(maxTextWidth, font.width(s.getText()));
            }
            int boxWidth = Math.max(160, Math.min(maxTextWidth + 36, screen.width - 20));

            // Height is the header plus one row per visible entry plus 4; five entries give 13 +
            // 70 + 4 = 87, so the box sits at inputY - 90.
            int visibleCount = Math.min(suggestionList.size(), suggestionLineLimit);
            int boxHeight = headerHeight + visibleCount * itemHeight + 4;

            int boxX = Math.max(3, Math.min(inputX, screen.width - boxWidth - 10));
            int boxY = inputY - 3 - boxHeight; // Ancré au-dessus de l'input

            rect = new Rect2i(boxX, boxY, boxWidth, boxHeight);
            // Selecting the first entry at once sets the input's ghost text.
            select(0);
        }

        public void render(GuiGraphics guiGraphics, int mouseX, int mouseY) {
            int visibleCount = Math.min(suggestionList.size(), suggestionLineLimit);
            int boxX = rect.getX();
            int boxY = rect.getY();
            int boxW = rect.getWidth();
            int boxH = rect.getHeight();

            // Hover changes the selection only on frames where the pointer moved, so a still mouse
            // does not override arrow-key selection.
            boolean mouseMoved = lastMouse.x != mouseX || lastMouse.y != mouseY;
            if (mouseMoved) lastMouse = new Vec2(mouseX, mouseY);

            // ── Fond principal ──
            // Ombre
            guiGraphics.fill(boxX - 3, boxY - 3, boxX + boxW + 3, boxY + boxH + 3, 0x90000000);
            // Contour sombre
            guiGraphics.fill(boxX - 1, boxY - 1, boxX + boxW + 1, boxY + boxH + 1, 0xC0000000);
            // Fond
            guiGraphics.fill(boxX, boxY, boxX + boxW, boxY + boxH, CLR_BG);
            // Accent top (vert menthe EryndorRP)
            guiGraphics.fill(boxX, boxY, boxX + boxW, boxY + 1, CLR_ACCENT);
            guiGraphics.fill(boxX, boxY + 1, boxX + boxW, boxY + 2, CLR_BORDER_DIM);
            // Bordure latérale
            guiGraphics.fill(boxX, boxY, boxX + 1, boxY + boxH, CLR_BORDER_DIM);
            guiGraphics.fill(boxX + boxW - 1, boxY, boxX + boxW, boxY + boxH, CLR_BORDER_DIM);
            // Bordure basse
            guiGraphics.fill(boxX, boxY + boxH - 1, boxX + boxW, boxY + boxH, CLR_BORDER_DIM);

            // ── Header ──
            guiGraphics.fill(boxX + 1, boxY + 1, boxX + boxW - 1, boxY + headerHeight, 0xFF0E121F);
            guiGraphics.fill(boxX + 1, boxY + headerHeight, boxX + boxW - 1, boxY + headerHeight + 1, 0x4000E6FF);
            guiGraphics.drawString(font, "✦ COMMANDES", boxX + 6, boxY + 3, CLR_HIGHLIGHT, false);

            // Compteur (index/total)
            String counterStr = (current + 1) + "/" + suggestionList.size();
            int counterW = font.width(counterStr);
            guiGraphics.drawString(font, counterStr, boxX + boxW - counterW - 6, boxY + 3, CLR_COUNTER, false);

            Suggestion selectedSuggestion = null;

            // Mot courant en cours de frappe (pour colorier le préfixe)
            String currentInput = input.getValue().substring(0, input.getCursorPosition());
            int lastWordIdx = getLastWordIndex(currentInput);
            String lastWord = currentInput.substring(lastWordIdx).toLowerCase(Locale.ROOT);

            // ── Items ──
            int itemsStartY = boxY + headerHeight + 2;
            for (int i = 0; i < visibleCount; i++) {
                int idx = offset + i;
                if (idx >= suggestionList.size()) break;

                Suggestion sug = suggestionList.get(idx);
                int itemY = itemsStartY + i * itemHeight;

                boolean isSelected = idx == current;
                boolean isHovered  = mouseX >= boxX && mouseX < boxX + boxW
                        && mouseY >= itemY && mouseY < itemY + itemHeight;
                // Hovering selects the row, which updates current, the ghost text and the counter
                // on the next frame.
                if (isHovered && mouseMoved) { select(idx); isSelected = true; }

                // Couleurs item
                int textColor  = isSelected ? CLR_TEXT_SEL : (isHovered ? 0xFFFFFFFF : CLR_TEXT_NORMAL);
                int bulletColor = isSelected ? CLR_ACCENT : (isHovered ? CLR_HIGHLIGHT : 0xFF505050);

                // Fond item
                if (isSelected) {
                    selectedSuggestion = sug;
                    guiGraphics.fill(boxX + 2, itemY, boxX + boxW - 2, itemY + itemHeight, CLR_BG_SELECTED);
                    // Barre accent gauche
                    guiGraphics.fill(boxX + 2, itemY, boxX + 5, itemY + itemHeight, CLR_ACCENT);
                } else if (isHovered) {
                    guiGraphics.fill(boxX + 2, itemY, boxX + boxW - 2, itemY + itemHeight, CLR_BG_HOVER);
                }

                // Bullet
                guiGraphics.drawString(font, "›", boxX + 8, itemY + 3, bulletColor, false);

                // Texte sugestion (colorier le mot courant s'il match)
                String sugText = sug.getText();
                int textStartX = boxX + 16;

                // The prefix match ignores case; the highlighted part keeps the suggestion's own
                // casing.
                if (!lastWord.isEmpty() && sugText.toLowerCase(Locale.ROOT).startsWith(lastWord)
                        && lastWord.length() <= sugText.length()) {
                    String matchedPart = sugText.substring(0, lastWord.length());
                    String remainingPart = sugText.substring(lastWord.length());
                    int matchedWidth = font.width(matchedPart);
                    guiGraphics.drawString(font, matchedPart, textStartX, itemY + 3, CLR_ACCENT, true);
                    guiGraphics.drawString(font, remainingPart, textStartX + matchedWidth, itemY + 3, textColor, true);
                } else {
                    guiGraphics.drawString(font, sugText, textStartX, itemY + 3, textColor, true);
                }
            }

            // ── Scrollbar ──
            if (suggestionList.size() > visibleCount) {
                int scrollbarX = boxX + boxW - 5;
                int scrollbarY = itemsStartY;
                int scrollbarH = visibleCount * itemHeight;
                int maxScroll  = suggestionList.size() - visibleCount;
                int thumbH     = Math.max(10, scrollbarH * visibleCount / suggestionList.size());
                int thumbY     = scrollbarY + (int)((double)offset / maxScroll * (scrollbarH - thumbH));
                guiGraphics.fill(scrollbarX, scrollbarY, scrollbarX + 2, scrollbarY + scrollbarH, 0x23FFFFFF);
                guiGraphics.fill(scrollbarX, thumbY, scrollbarX + 2, thumbY + thumbH, CLR_ACCENT);
            }

            // ── Tooltip de la suggestion sélectionnée ──
            if (selectedSuggestion != null && selectedSuggestion.getTooltip() != null) {
                Component tooltipComp = ComponentUtils.fromMessage(selectedSuggestion.getTooltip());
                guiGraphics.renderTooltip(font, tooltipComp, mouseX, mouseY);
            }
        }

        /**
         * Any click inside the box is consumed. Below the header, the row is relY / itemHeight
         * plus offset, so relY 30 picks row 2 and applies it; clicks on the header do nothing
         * else.
         */
        public boolean mouseClicked(int mouseX, int mouseY, int button) {
            if (!rect.contains(mouseX, mouseY)) return false;
            int relY = mouseY - (rect.getY() + headerHeight + 2);
            if (relY >= 0) {
                int clickedIdx = offset + relY / itemHeight;
                if (clickedIdx >= 0 && clickedIdx < suggestionList.size()) {
                    select(clickedIdx);
                    useSuggestion();
                    return true;
                }
            }
            return true;
        }

        /**
         * Scrolling moves offset one row against the sign of scrollY, clamped to 0..maxScroll, and
         * leaves the selection unchanged; it returns false when everything already fits.
         */
        public boolean mouseScrolled(double scrollY) {
            int visibleCount = Math.min(suggestionList.size(), suggestionLineLimit);
            int maxScroll = Math.max(0, suggestionList.size() - visibleCount);
            if (maxScroll > 0) {
                offset = Mth.clamp(offset - (int) Math.signum(scrollY), 0, maxScroll);
                return true;
            }
            return false;
        }

        /**
         * Up/Down move the selection and end Tab cycling. The first Tab applies the current entry,
         * and each later Tab advances (Shift goes back) before applying. Escape closes the list
         * and clears the ghost text.
         */
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            if (keyCode == GLFW.GLFW_KEY_UP) {
                cycle(-1); tabCycles = false; return true;
            } else if (keyCode == GLFW.GLFW_KEY_DOWN) {
                cycle(1); tabCycles = false; return true;
            } else if (keyCode == GLFW.GLFW_KEY_TAB) {
                if (tabCycles) cycle(Screen.hasShiftDown() ? -1 : 1);
                useSuggestion(); return true;
            } else if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                hide(); EryndorCommandSuggestions.this.input.setSuggestion(null); return true;
            }
            return false;
        }

        public void cycle(int delta) {
            select(current + delta);
        }

        /**
         * Wraps the index, so -1 with five entries gives 4, then scrolls just enough to keep the
         * selection visible and sets the ghost text to what applying it would add.
         */
        public void select(int index) {
            current = Mth.positiveModulo(index, suggestionList.size());
            int visibleCount = Math.min(suggestionList.size(), suggestionLineLimit);
            if (current < offset) {
                offset = current;
            } else if (current >= offset + visibleCount) {
                offset = current - visibleCount + 1;
            }
            Suggestion sug = suggestionList.get(current);
            EryndorCommandSuggestions.this.input.setSuggestion(
                    calculateSuggestionSuffix(EryndorCommandSuggestions.this.input.getValue(),
                            sug.apply(originalContents)));
        }

        /**
         * Writes the applied text and places the cursor at the end of the inserted text: snapshot
         * "/gi" with a range starting at 1 and text "give" gives cursor 5. The repeated select
         * refreshes the ghost text, which is empty now that the input equals the applied text.
         */
        public void useSuggestion() {
            Suggestion sug = suggestionList.get(current);
            keepSuggestions = true;
            EryndorCommandSuggestions.this.input.setValue(sug.apply(originalContents));
            int targetCursor = sug.getRange().getStart() + sug.getText().length();
            EryndorCommandSuggestions.this.input.setCursorPosition(targetCursor);
            EryndorCommandSuggestions.this.input.setHighlightPos(targetCursor);
            select(current);
            keepSuggestions = false;
            tabCycles = true;
        }

        /**
         * Narrated positions are 1-based, and the tooltip is included when the entry has one.
         */
        Component getNarrationMessage() {
            lastNarratedEntry = current;
            Suggestion sug = suggestionList.get(current);
            Message tooltip = sug.getTooltip();
            return tooltip != null
                    ? Component.translatable("narration.suggestion.tooltip", current + 1,
                    suggestionList.size(), sug.getText(), ComponentUtils.fromMessage(tooltip))
                    : Component.translatable("narration.suggestion", current + 1,
                    suggestionList.size(), sug.getText());
        }
    }
}
