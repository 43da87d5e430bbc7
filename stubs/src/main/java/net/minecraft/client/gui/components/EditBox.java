// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client.gui.components;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import org.jetbrains.annotations.Nullable;

/**
 * One-line text field. The text between cursorPos and highlightPos is the selection; typing replaces it.
 * displayPos is the first character shown (the view scrolls to keep the cursor visible).
 * Every change of the value calls the responder.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean isEditable = true;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
    private int textColor = 0xE0E0E0;
    @Nullable private String suggestion;
    @Nullable private Consumer<String> responder;
    private BiFunction<String, Integer, FormattedCharSequence> formatter = (s, pos) -> FormattedCharSequence.forward(s, Style.EMPTY);
    @Nullable private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setFormatter(BiFunction<String, Integer, FormattedCharSequence> formatter) { this.formatter = formatter; }

    @Override
    protected MutableComponent createNarrationMessage() { return Component.translatable("gui.narrate.editBox", getMessage(), value); }

    @Override protected void updateWidgetNarration(NarrationElementOutput output) { output.add(NarratedElementType.TITLE, createNarrationMessage()); }

    /**
     * The game's setValue first tests the text against the box's filter and ignores rejected text;
     * this stub has no filter and accepts any text.
     */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    public String getValue() { return value; }

    public String getHighlighted() { return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos)); }

    /** Replaces the selection with text (disallowed characters dropped, cut to the room left under maxLength). */
    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos), end = Math.max(cursorPos, highlightPos);
        StringBuilder in = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowedChatCharacter(c)) in.append(c);
        // When room is zero or less, the game's EditBox leaves the value unchanged and does not
        // call the responder, and it shortens a cut that would split a surrogate pair. This stub
        // still runs the replace and the responder, and it can cut at any char.
        int room = maxLength - value.length() + (end - start);
        String s = in.length() > room ? in.substring(0, Math.max(0, room)) : in.toString();
        String result = new StringBuilder(value).replace(start, end, s).toString();
        value = result;
        setCursorPosition(start + s.length());
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    static boolean isAllowedChatCharacter(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }

    private void onValueChange(String newText) {
        if (responder != null) responder.accept(newText);
    }

    private void deleteText(int count) {
        if (Screen.hasControlDown()) deleteWords(count);
        else deleteChars(count);
    }

    public void deleteWords(int num) {
        if (value.isEmpty()) return;
        if (highlightPos != cursorPos) insertText("");
        else deleteCharsToPos(getWordPosition(num));
    }

    public void deleteChars(int num) { deleteCharsToPos(getCursorPos(num)); }

    public void deleteCharsToPos(int pos) {
        if (value.isEmpty()) return;
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int start = Math.min(pos, cursorPos), end = Math.max(pos, cursorPos);
        if (start == end) return;
        value = new StringBuilder(value).delete(start, end).toString();
        moveCursorTo(start, false);
    }

    /** Position after moving num words right (negative: left), skipping spaces like a word jump. */
    public int getWordPosition(int num) {
        int pos = cursorPos;
        for (int n = 0; n < Math.abs(num); n++) {
            if (num > 0) {
                while (pos < value.length() && value.charAt(pos) != ' ') pos++;
                while (pos < value.length() && value.charAt(pos) == ' ') pos++;
            } else {
                while (pos > 0 && value.charAt(pos - 1) == ' ') pos--;
                while (pos > 0 && value.charAt(pos - 1) != ' ') pos--;
            }
        }
        return pos;
    }

    private int getCursorPos(int delta) { return Mth.clamp(cursorPos + delta, 0, value.length()); }

    public void moveCursor(int delta, boolean select) { moveCursorTo(getCursorPos(delta), select); }

    public void moveCursorTo(int pos, boolean select) {
        setCursorPosition(pos);
        if (!select) setHighlightPos(cursorPos);
        onValueChange(value);
    }

    public void setCursorPosition(int pos) {
        cursorPos = Mth.clamp(pos, 0, value.length());
        scrollTo(cursorPos);
    }

    public void moveCursorToStart(boolean select) { moveCursorTo(0, select); }

    public void moveCursorToEnd(boolean select) { moveCursorTo(value.length(), select); }

    public int getCursorPosition() { return cursorPos; }

    public void setHighlightPos(int pos) {
        highlightPos = Mth.clamp(pos, 0, value.length());
        scrollTo(highlightPos);
    }

    private void scrollTo(int pos) {
        displayPos = Math.min(displayPos, value.length());
        if (pos < displayPos) displayPos = pos;
        while (displayPos < pos && font.width(value.substring(displayPos, pos)) > getInnerWidth()) displayPos++;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        boolean shift = Screen.hasShiftDown();
        if (Screen.hasControlDown() && !shift && !Screen.hasAltDown()) {
            switch (keyCode) {
                case 65 -> { moveCursorToEnd(false); setHighlightPos(0); return true; }
                case 67 -> { Minecraft.getInstance().keyboardHandler.setClipboard(getHighlighted()); return true; }
                case 86 -> { if (isEditable) insertText(Minecraft.getInstance().keyboardHandler.getClipboard()); return true; }
                case 88 -> {
                    Minecraft.getInstance().keyboardHandler.setClipboard(getHighlighted());
                    if (isEditable) insertText("");
                    return true;
                }
                default -> { }
            }
        }
        switch (keyCode) {
            case 259 -> { if (isEditable) deleteText(-1); return true; }
            case 261 -> { if (isEditable) deleteText(1); return true; }
            case 262 -> { if (Screen.hasControlDown()) moveCursorTo(getWordPosition(1), shift); else moveCursor(1, shift); return true; }
            case 263 -> { if (Screen.hasControlDown()) moveCursorTo(getWordPosition(-1), shift); else moveCursor(-1, shift); return true; }
            case 268 -> { moveCursorToStart(shift); return true; }
            case 269 -> { moveCursorToEnd(shift); return true; }
            default -> { return false; }
        }
    }

    public boolean canConsumeInput() { return visible && isFocused() && isEditable; }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || !isAllowedChatCharacter(codePoint)) return false;
        if (isEditable) insertText(Character.toString(codePoint));
        return true;
    }

    /** A click puts the cursor on the character under the mouse (Shift extends the selection). */
    @Override
    public void onClick(double mouseX, double mouseY) {
        int dx = Mth.floor(mouseX) - getX() - (bordered ? 4 : 0);
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        moveCursorTo(font.plainSubstrByWidth(shown, dx).length() + displayPos, Screen.hasShiftDown());
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        if (bordered) guiGraphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? -1 : 0xFFA0A0A0);
        if (bordered) guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        int color = isEditable ? textColor : 0x707070;
        int x = bordered ? getX() + 4 : getX(), y = bordered ? getY() + (height - 8) / 2 : getY();
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        int end = x;
        if (!shown.isEmpty()) end = guiGraphics.drawString(font, formatter.apply(shown, displayPos), x, y, color);
        if (hint != null && value.isEmpty() && !isFocused()) guiGraphics.drawString(font, hint, x, y, color);
        // The game also hides the grey suggestion when the value has reached maxLength; this stub
        // shows it whenever the cursor is at the end.
        if (suggestion != null && cursorPos == value.length()) guiGraphics.drawString(font, suggestion, end, y, 0xFF808080);
        // This stub draws no cursor; the game draws a blinking cursor at cursorPos while the box
        // is focused.
        if (highlightPos != cursorPos) {
            int a = x + font.width(value.substring(displayPos, Mth.clamp(cursorPos, displayPos, displayPos + shown.length())));
            int b = x + font.width(value.substring(displayPos, Mth.clamp(highlightPos, displayPos, displayPos + shown.length())));
            guiGraphics.fill(Math.min(a, b), y - 1, Math.max(a, b), y + 10, 0xFF0000FF);
        }
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public void setTextColor(int color) { textColor = color; }

    /** Focus can only be taken away when canLoseFocus is set. */
    @Override
    public void setFocused(boolean focused) {
        if (canLoseFocus || focused) super.setFocused(focused);
    }

    public int getInnerWidth() { return bordered ? width - 8 : width; }

    public void setCanLoseFocus(boolean canLoseFocus) { this.canLoseFocus = canLoseFocus; }

    public void setSuggestion(@Nullable String suggestion) { this.suggestion = suggestion; }

    public void setHint(Component hint) { this.hint = hint; }
}
