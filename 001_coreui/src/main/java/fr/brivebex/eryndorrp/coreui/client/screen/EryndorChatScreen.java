/*
 * Replaces the chat screen with a channel-aware input bar: a badge for the active channel from the
 * EryndorChatManager singleton, then a borderless EditBox whose width comes from the player's chat
 * width and scale. Messages are drawn above it by EryndorChatRenderer using this screen's scroll
 * offset. Every key, click and scroll goes first to EryndorCommandSuggestions, then to channel
 * cycling, history and paging. On Enter the text is normalized and routed: client-side channel
 * commands, "!", "@" or "me" prefixed sends, or plain server commands. init must run before any
 * input or render, because it creates both the input box and the suggestions.
 */
package fr.brivebex.eryndorrp.coreui.client.screen;

import fr.brivebex.eryndorrp.coreui.chat.ChatCategory;
import fr.brivebex.eryndorrp.coreui.chat.EryndorChatManager;
import fr.brivebex.eryndorrp.coreui.client.chat.EryndorChatRenderer;
import fr.brivebex.eryndorrp.coreui.client.chat.EryndorCommandSuggestions;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.lwjgl.glfw.GLFW;

public class EryndorChatScreen extends Screen {
    /**
     * Text the screen opened with. It is replaced by the box's contents after a chat component is
     * clicked, and onEdited compares against it to decide whether suggestions may show.
     */
    private String initial;
    private EditBox input;
    private EryndorCommandSuggestions commandSuggestions;
    /**
     * Index into the vanilla recent-chat list. A value equal to the list size means the player is
     * on their own fresh line rather than a recalled entry.
     */
    private int historyPos;
    /**
     * Draft text saved when the player first moves up into history, restored when they come back
     * down past the newest entry.
     */
    private String historyBuffer = "";
    /**
     * Offset handed to EryndorChatRenderer. The wheel changes it by 2 and Page Up/Down by 10; it
     * is floored at 0 but has no upper bound here.
     */
    private int scrollOffset = 0;

    /**
     * Timestamp read by charTyped to drop the key that opened the screen.
     */
    private long openTime = 0;

    public EryndorChatScreen(String initial) {
        super(Component.literal("Eryndor Chat"));
        // Null becomes "" so that setValue and the equals check in onEdited never receive null.
        this.initial = initial != null ? initial : "";
    }

    @Override
    protected void init() {
        super.init();
        this.openTime = System.currentTimeMillis();
        EryndorChatManager.getInstance().syncFromVanillaChat();
        // Starting one past the last entry means the first Up press recalls the most recent sent
        // line.
        this.historyPos = this.minecraft.gui.getChat().getRecentChat().size();

        ChatCategory activeCat = EryndorChatManager.getInstance().getActiveCategory();
        // The badge holds either the category icon at its declared width or the bold display name
        // in the default font. The same formula is repeated in updateInputPosition, render and
        // mouseClicked, and all four must stay identical or the drawn badge and the click area
        // drift apart.
        int contentW = activeCat.getIconLocation() != null ? activeCat.getIconWidth() : this.font.width(Component.literal(activeCat.getDisplayName()).withStyle(style -> style.withFont(Style.DEFAULT_FONT).withBold(true)));
        // 14 px of padding around the content; for example, a 16 px icon gives a 30 px badge.
        int badgeW = contentW + 14;
        
        // Obtenir la vraie largeur du chat configurée par le joueur
        int chatWidthSetting = Minecraft.getInstance().gui.getChat().getWidth();
        double scale = this.minecraft.options.chatScale().get();
        // Divides the chat width by the chat scale to get unscaled pixels, with 320 as the
        // fallback when the scale is 0. For example, a width of 320 at scale 0.5 gives 640.
        int chatWidthUnscaled = scale > 0 ? (int) (chatWidthSetting / scale) : 320;
        
        int inputX = 3 + badgeW + 2;
        int inputY = this.height - 14;
        // With a 30 px badge and 640 unscaled: inputX = 35 and inputW = max(100, 640 - 30 - 6) =
        // 604. The 100 floor keeps the box usable on very narrow chat settings.
        int inputW = Math.max(100, chatWidthUnscaled - badgeW - 6);

        // The EditBox sits 3 px right of, 1 px below and 6 px narrower than the frame drawn in
        // render, so its text lands inside that frame. The narration override reads
        // commandSuggestions when narration happens, which is after init has assigned it.
        this.input = new EditBox(this.font, inputX + 3, inputY + 1, inputW - 6, 12, Component.translatable("chat.editBox")) {
            @Override
            protected MutableComponent createNarrationMessage() {
                return super.createNarrationMessage().append(EryndorChatScreen.this.commandSuggestions.getNarrationMessage());
            }
        };
        this.input.setMaxLength(256);
        // No vanilla border, because render draws its own background and edges around the box.
        this.input.setBordered(false);
        this.input.setValue(this.initial);
        // The responder is registered after setValue, so filling in the initial text does not
        // trigger onEdited.
        this.input.setResponder(this::onEdited);
        // Together with the checks in render and mouseClicked, this keeps keyboard focus pinned to
        // the input.
        this.input.setCanLoseFocus(false);
        this.addRenderableWidget(this.input);
        
        // Auto-focus the input aggressively
        this.setInitialFocus(this.input);

        // With hiding allowed, Tab with no list shown passes on to keyPressed below (channel cycling).
        this.commandSuggestions = new EryndorCommandSuggestions(this.minecraft, this, this.input, this.font, false, false, 1, 7, true, 0xF0080A10);
        this.commandSuggestions.setAllowHiding(true);
        // Computes suggestions for the starting text so a screen opened with a slash shows command
        // help immediately.
        this.commandSuggestions.updateCommandInfo();
    }

    @Override
    public void resize(Minecraft minecraft, int width, int height) {
        // Screen.init(minecraft, w, h) rebuilds every widget and reruns init, which resets the box
        // to the initial text. The current text is captured first and restored after, so typing
        // survives a window resize.
        String currentText = this.input != null ? this.input.getValue() : this.initial;
        this.init(minecraft, width, height);
        if (this.input != null) {
            this.input.setValue(currentText);
        }
        if (this.commandSuggestions != null) {
            this.commandSuggestions.updateCommandInfo();
        }
    }

    private void onEdited(String text) {
        // Reads the box directly instead of the text argument. Suggestions stay disabled while the
        // text still equals initial and turn on once it differs.
        String s = this.input.getValue();
        if (this.commandSuggestions != null) {
            this.commandSuggestions.setAllowSuggestions(!s.equals(this.initial));
            this.commandSuggestions.updateCommandInfo();
        }
    }

    /**
     * Repositions and resizes the existing box after the active channel changes, because a new
     * name or icon changes the badge width. Any text already typed is kept.
     */
    private void updateInputPosition() {
        if (this.input != null) {
            ChatCategory activeCat = EryndorChatManager.getInstance().getActiveCategory();
            int contentW = activeCat.getIconLocation() != null ? activeCat.getIconWidth() : this.font.width(Component.literal(activeCat.getDisplayName()).withStyle(style -> style.withFont(Style.DEFAULT_FONT).withBold(true)));
            int badgeW = contentW + 14;
            
            int chatWidthSetting = Minecraft.getInstance().gui.getChat().getWidth();
            double scale = this.minecraft.options.chatScale().get();
            int chatWidthUnscaled = scale > 0 ? (int) (chatWidthSetting / scale) : 320;
            
            int inputX = 3 + badgeW + 2;
            int inputY = this.height - 14;
            int inputW = Math.max(100, chatWidthUnscaled - badgeW - 6);
            
            this.input.setX(inputX + 3);
            this.input.setY(inputY + 1);
            this.input.setWidth(inputW - 6);
            if (this.commandSuggestions != null) {
                this.commandSuggestions.updateCommandInfo();
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Garanties de focus massives
        if (this.input != null && !this.input.isFocused()) {
            this.input.setFocused(true);
            this.setFocused(this.input);
        }
        
        int currentTick = EryndorChatManager.getInstance().getCurrentTick();
        // Assombrir immédiatement si on commence par / ou si il y a des suggestions
        boolean isCommandMode = this.input != null && this.input.getValue().startsWith("/");
        boolean hasSuggestions = this.commandSuggestions != null && this.commandSuggestions.isVisible();
        // The message area is dimmed as soon as the text starts with "/" or a suggestion list is
        // visible, so command help stands out.
        boolean shouldDim = isCommandMode || hasSuggestions;

        // Rendu des messages du chat au-dessus de la barre de saisie
        EryndorChatRenderer.render(guiGraphics, currentTick, mouseX, mouseY, true, scrollOffset, shouldDim);

        // Barre de saisie
        ChatCategory activeCat = EryndorChatManager.getInstance().getActiveCategory();
        // Only built when there is no icon. The text branch below is the only place it is used, so
        // the null case never reaches font.width.
        Component badgeComp = activeCat.getIconLocation() == null 
            ? Component.literal(activeCat.getDisplayName()).withStyle(style -> style.withFont(Style.DEFAULT_FONT).withBold(true))
            : null;
        
        int contentW = activeCat.getIconLocation() != null ? activeCat.getIconWidth() : this.font.width(badgeComp);
        int badgeW = contentW + 14;
        int inputY = this.height - 14;
        int inputHeight = 13;
        
        int chatWidthSetting = Minecraft.getInstance().gui.getChat().getWidth();
        double scale = this.minecraft.options.chatScale().get();
        int chatWidthUnscaled = scale > 0 ? (int) (chatWidthSetting / scale) : 320;

        // 1. Dessiner le badge du canal
        boolean isBadgeHovered = mouseX >= 3 && mouseX <= 3 + badgeW && mouseY >= inputY && mouseY <= inputY + inputHeight;
        int badgeBg = isBadgeHovered ? 0xFF00D25B : 0xF012151D; // Vert au survol
        int badgeTextCol = isBadgeHovered ? 0xFFFFFFFF : activeCat.getAccentColor();
        guiGraphics.fill(3, inputY, 3 + badgeW, inputY + inputHeight, badgeBg);
        // The accent line and dark edges are drawn only in the idle state; when hovered, the badge
        // is a solid fill.
        if (!isBadgeHovered) {
            guiGraphics.fill(3, inputY, 3 + badgeW, inputY + 1, activeCat.getAccentColor());
            guiGraphics.fill(3, inputY, 4, inputY + inputHeight, 0x33283244);
            guiGraphics.fill(3 + badgeW - 1, inputY, 3 + badgeW, inputY + inputHeight, 0x33283244);
            guiGraphics.fill(3, inputY + inputHeight - 1, 3 + badgeW, inputY + inputHeight, 0x33283244);
        }

        if (activeCat.getIconLocation() != null) {
            // Centers the icon in the badge; for example, badge 30 and icon 16 give iconX = 3 + 7
            // = 10.
            int iconX = 3 + (badgeW - activeCat.getIconWidth()) / 2;
            int iconY = inputY + (inputHeight - activeCat.getIconHeight()) / 2;
            guiGraphics.blit(activeCat.getIconLocation(), iconX, iconY, 0.0F, 0.0F, activeCat.getIconWidth(), activeCat.getIconHeight(), activeCat.getIconWidth(), activeCat.getIconHeight());
        } else {
            int badgeTextX = 3 + (badgeW - this.font.width(badgeComp)) / 2;
            guiGraphics.drawString(this.font, badgeComp, badgeTextX, inputY + 3, badgeTextCol, true);
        }

        // 2. Dessiner la boîte de texte de saisie
        int boxX = 3 + badgeW + 2;
        // Must match the inputW formula in init and updateInputPosition, otherwise the drawn frame
        // and the EditBox underneath no longer line up.
        int boxW = Math.max(100, chatWidthUnscaled - badgeW - 6);
        guiGraphics.fill(boxX, inputY, boxX + boxW, inputY + inputHeight, 0xF0080B10);
        
        // Appliquer l'accent de couleur sur la ligne du haut de la saisie
        guiGraphics.fill(boxX, inputY, boxX + boxW, inputY + 1, 0xFF00D25B);
        // Appliquer les bordures foncées subtiles
        guiGraphics.fill(boxX, inputY, boxX + 1, inputY + inputHeight, 0x33283244);
        guiGraphics.fill(boxX + boxW - 1, inputY, boxX + boxW, inputY + inputHeight, 0x33283244);
        guiGraphics.fill(boxX, inputY + inputHeight - 1, boxX + boxW, inputY + inputHeight, 0x33283244);
        
        // Dessiner un texte d'invite par défaut si la saisie est vide
        if (this.input != null && this.input.getValue().isEmpty()) {
            String placeholder = "Message dans " + activeCat.getDisplayName() + "... (Tab pour changer de canal)";
            guiGraphics.drawString(this.font, placeholder, boxX + 4, inputY + 3, 0xFF6C7180, false);
        }

        // Draws the registered widgets, which here is the EditBox, on top of the hand-drawn fills.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        if (this.commandSuggestions != null) {
            guiGraphics.pose().pushPose();
            // Moving to z = 200 lifts the suggestion list above the chat text and the box, so the
            // list is not hidden behind them.
            guiGraphics.pose().translate(0.0F, 0.0F, 200.0F);
            this.commandSuggestions.render(guiGraphics, mouseX, mouseY);
            guiGraphics.pose().popPose();
        }

        // Afficher les hover effects des composants de chat cliquables dans notre chat custom
        Style hoveredStyle = EryndorChatRenderer.getStyleAt(mouseX, mouseY);
        if (hoveredStyle != null) {
            if (hoveredStyle.getHoverEvent() != null) {
                guiGraphics.renderComponentHoverEffect(this.font, hoveredStyle, mouseX, mouseY);
            } else if (hoveredStyle.getClickEvent() != null) {
                ClickEvent clickEvent = hoveredStyle.getClickEvent();
                if (clickEvent.getAction() == ClickEvent.Action.OPEN_FILE) {
                    guiGraphics.renderComponentTooltip(this.font, List.of(
                        Component.literal("§7Cliquer pour ouvrir le fichier :"),
                        Component.literal("§f" + clickEvent.getValue())
                    ), mouseX, mouseY);
                } else if (clickEvent.getAction() == ClickEvent.Action.OPEN_URL) {
                    guiGraphics.renderComponentTooltip(this.font, List.of(
                        Component.literal("§7Cliquer pour ouvrir le lien :"),
                        Component.literal("§9" + clickEvent.getValue())
                    ), mouseX, mouseY);
                } else if (clickEvent.getAction() == ClickEvent.Action.SUGGEST_COMMAND || 
                           clickEvent.getAction() == ClickEvent.Action.RUN_COMMAND) {
                    guiGraphics.renderComponentTooltip(this.font, List.of(
                        Component.literal("§7Cliquer pour insérer :"),
                        Component.literal("§e" + clickEvent.getValue())
                    ), mouseX, mouseY);
                }
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void renderMenuBackground(GuiGraphics guiGraphics) {
    }

    @Override
    public void renderTransparentBackground(GuiGraphics guiGraphics) {
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Ignorer le caractère déclencheur (T ou Espace) dans les 80 premières ms pour éviter qu'il n'apparaisse en double
        if (System.currentTimeMillis() - this.openTime < 80L && (codePoint == 't' || codePoint == 'T' || codePoint == ' ')) {
            if (this.input != null && this.input.getValue().isEmpty()) {
                return true; // On ignore complètement cette touche de déclenchement
            }
        }

        if (this.input != null && this.input.charTyped(codePoint, modifiers)) {
            return true;
        }

        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while chat is open, including in single player.
        return false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (this.commandSuggestions != null && this.commandSuggestions.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        // Interaction : clic sur les onglets
        if (button == 0 && EryndorChatRenderer.handleTabClick(mouseX, mouseY)) {
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            // Selecting a tab returns to the newest messages and re-derives the box layout from
            // whatever category is now active.
            this.scrollOffset = 0;
            this.updateInputPosition();
            if (this.input != null) {
                this.input.setFocused(true);
                this.setFocused(this.input);
            }
            return true;
        }

        // Interaction : clic sur le badge pour changer de canal
        ChatCategory activeCat = EryndorChatManager.getInstance().getActiveCategory();
        int contentW = activeCat.getIconLocation() != null ? activeCat.getIconWidth() : this.font.width(Component.literal(activeCat.getDisplayName()).withStyle(style -> style.withFont(Style.DEFAULT_FONT).withBold(true)));
        int badgeW = contentW + 14;
        int inputY = this.height - 14;
        int inputHeight = 13;
        if (button == 0 && mouseX >= 3 && mouseX <= 3 + badgeW && mouseY >= inputY && mouseY <= inputY + inputHeight) {
            List<ChatCategory> cats = EryndorChatManager.getInstance().getVisibleCategories();
            // indexOf gives -1 when the active category is not in the visible list, so the next
            // index becomes 0, the first visible channel. With three channels and the active one
            // at index 2, the cycle wraps to 0.
            int curIdx = cats.indexOf(activeCat);
            int nextIdx = (curIdx + 1) % cats.size();
            ChatCategory next = cats.get(nextIdx);
            EryndorChatManager.getInstance().setActiveCategory(next);
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.1F));
            this.updateInputPosition();
            return true;
        }

        // Interaction : clic sur composant de chat (lien, hover text, etc.)
        if (button == 0) {
            Style style = EryndorChatRenderer.getStyleAt(mouseX, mouseY);
            if (style != null) {
                // Screen.handleComponentClicked routes suggest-command clicks through insertText
                // below. Afterwards initial is set to the resulting text, so onEdited keeps
                // suggestions off until the player edits it.
                if (this.handleComponentClicked(style)) {
                    this.initial = this.input != null ? this.input.getValue() : "";
                    return true;
                }
            }
        }

        if (this.input != null && this.input.mouseClicked(mouseX, mouseY, button)) {
            this.input.setFocused(true);
            this.setFocused(this.input);
            return true;
        }

        // Whatever the default handling does, focus is put back on the input afterwards.
        boolean result = super.mouseClicked(mouseX, mouseY, button);
        if (this.input != null) {
            this.input.setFocused(true);
            this.setFocused(this.input);
        }
        return result;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The suggestion list gets the wheel first. Up adds 2 and down subtracts 2, floored at 0;
        // for example, an offset of 1 scrolled down becomes 0.
        if (this.commandSuggestions != null && this.commandSuggestions.mouseScrolled(scrollY)) {
            return true;
        }

        if (scrollY > 0) {
            this.scrollOffset += 2;
            return true;
        } else if (scrollY < 0) {
            this.scrollOffset = Math.max(0, this.scrollOffset - 2);
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Suggestions get the first chance, so Tab, arrows and Enter act on an open list before
        // any of the screen's own bindings below.
        if (this.commandSuggestions != null && this.commandSuggestions.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }

        // Tab cycles channels only when the box is empty, using the same wrap rule as the badge
        // click. With text present, Tab passes on to Screen's handling.
        if (keyCode == GLFW.GLFW_KEY_TAB && this.input != null && this.input.getValue().isEmpty()) {
            List<ChatCategory> cats = EryndorChatManager.getInstance().getVisibleCategories();
            ChatCategory activeCat = EryndorChatManager.getInstance().getActiveCategory();
            int curIdx = cats.indexOf(activeCat);
            int nextIdx = (curIdx + 1) % cats.size();
            ChatCategory next = cats.get(nextIdx);
            EryndorChatManager.getInstance().setActiveCategory(next);
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.15F));
            this.updateInputPosition();
            return true;
        }

        // The explicit Escape check below runs only if Screen's own key handling did not already
        // consume the key.
        if (super.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.onClose();
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            this.handleSendMessage();
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_UP) {
            this.moveInHistory(-1);
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            this.moveInHistory(1);
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_PAGE_UP) {
            this.scrollOffset += 10;
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_PAGE_DOWN) {
            this.scrollOffset = Math.max(0, this.scrollOffset - 10);
            return true;
        }

        return false;
    }

    public void moveInHistory(int direction) {
        // The position is clamped to 0..size, where size is the draft slot. With 3 entries: from
        // 3, Up saves the draft and shows entry 2; from 2, Down returns to 3 and restores the
        // draft. Up at 0 clamps to 0 and changes nothing.
        int newPos = this.historyPos + direction;
        int maxPos = this.minecraft.gui.getChat().getRecentChat().size();
        newPos = Mth.clamp(newPos, 0, maxPos);

        if (newPos != this.historyPos) {
            if (newPos == maxPos) {
                this.historyPos = maxPos;
                this.input.setValue(this.historyBuffer);
            } else {
                if (this.historyPos == maxPos) {
                    this.historyBuffer = this.input.getValue();
                }

                // setValue fires onEdited, which may re-enable suggestions. The
                // setAllowSuggestions(false) call comes after it, so recalled lines show no
                // suggestion list.
                this.input.setValue(this.minecraft.gui.getChat().getRecentChat().get(newPos));
                if (this.commandSuggestions != null) {
                    this.commandSuggestions.setAllowSuggestions(false);
                }
                this.historyPos = newPos;
            }
        }
    }

    /**
     * Overwrite replaces the whole text; otherwise the text is inserted at the cursor. Both paths
     * fire the responder.
     */
    protected void insertText(String text, boolean overwrite) {
        if (this.input == null) return;
        if (overwrite) {
            this.input.setValue(text);
        } else {
            this.input.insertText(text);
        }
    }

    public String normalizeChatMessage(String message) {
        // Trims, collapses runs of whitespace into single spaces, then applies the vanilla
        // chat-length trim. For example, "  hi   there " becomes "hi there".
        return StringUtil.trimChatMessage(StringUtils.normalizeSpace(message.trim()));
    }

    private void handleSendMessage() {
        if (this.input == null) return;
        // Text that is empty after normalization skips all routing and only closes the screen.
        String raw = this.normalizeChatMessage(this.input.getValue());
        if (!raw.isEmpty()) {
            // Recorded before routing, so channel switches and prefixed sends also show up in
            // Up/Down history.
            this.minecraft.gui.getChat().addRecentChat(raw);

            // Commandes Client de Salon
            if (raw.startsWith("/")) {
                // Matching uses the lowercased copy, while message bodies are cut from raw so the
                // player's capitalization is kept.
                String lower = raw.toLowerCase().trim();
                
                // /ch et /channel <canal>
                if (lower.startsWith("/ch ") || lower.startsWith("/channel ")) {
                    // An argument that matches none of the branches below falls out of this block.
                    // For example, "/ch foo" reaches the final branch and is sent to the server as
                    // the command "ch foo".
                    String arg = lower.replaceFirst("^/(ch|channel)\\s+", "").trim();
                    if (arg.equals("global") || arg.equals("g") || arg.equals("hrp")) {
                        EryndorChatManager.getInstance().setActiveCategory(ChatCategory.GLOBAL);
                        this.updateInputPosition();
                        this.onClose();
                        return;
                    } else if (arg.equals("local") || arg.equals("l")) {
                        EryndorChatManager.getInstance().setActiveCategory(ChatCategory.LOCAL);
                        this.updateInputPosition();
                        this.onClose();
                        return;
                    } else if (arg.equals("rp")) {
                        // RP is looked up by enum name among the visible categories. If none
                        // matches, the active channel is left unchanged, but the screen still
                        // closes.
                        for (ChatCategory cat : EryndorChatManager.getInstance().getVisibleCategories()) {
                            if (cat.name().equalsIgnoreCase("RP")) {
                                EryndorChatManager.getInstance().setActiveCategory(cat);
                                break;
                            }
                        }
                        this.updateInputPosition();
                        this.onClose();
                        return;
                    } else if (arg.equals("staff") || arg.equals("s")) {
                        // Without staff access, the channel is not changed and only a local system
                        // message is shown.
                        if (EryndorChatManager.getInstance().hasStaffAccess()) {
                            EryndorChatManager.getInstance().setActiveCategory(ChatCategory.STAFF);
                            this.updateInputPosition();
                        } else if (this.minecraft.player != null) {
                            this.minecraft.player.sendSystemMessage(Component.literal("§cVous n'avez pas la permission du canal staff."));
                        }
                        this.onClose();
                        return;
                    }
                } else if (lower.equals("/ch") || lower.equals("/channel")) {
                    // A bare /ch prints usage help, listing /ch staff only for players with staff
                    // access.
                    if (this.minecraft.player != null) {
                        if (EryndorChatManager.getInstance().hasStaffAccess()) {
                            this.minecraft.player.sendSystemMessage(Component.literal("§7Utilise §f/ch global§7, §f/ch local§7, §5/ch rp§7 ou §c/ch staff§7."));
                        } else {
                            this.minecraft.player.sendSystemMessage(Component.literal("§7Utilise §f/ch global§7, §f/ch local§7 ou §5/ch rp§7."));
                        }
                    }
                    this.onClose();
                    return;
                }

                // /g, /global, /hrp <msg> (HRP Global: send as '!')
                if (lower.startsWith("/g ") || lower.startsWith("/global ") || lower.startsWith("/hrp ")) {
                    // Sends one message to global without switching channels. For example, "/G
                    // Hello" strips case-insensitively to "Hello" and sends "! Hello". An empty
                    // body sends nothing.
                    String msg = raw.replaceFirst("(?i)^/(g|global|hrp)\\s+", "").trim();
                    if (!msg.isEmpty() && this.minecraft.player != null) {
                        this.minecraft.player.connection.sendChat("! " + msg);
                    }
                    this.onClose();
                    return;
                }
                // /g, /global, /hrp seul (canal) -> passe le canal en mode Global
                if (lower.equals("/g") || lower.equals("/global") || lower.equals("/hrp")) {
                    EryndorChatManager.getInstance().setActiveCategory(ChatCategory.GLOBAL);
                    this.updateInputPosition();
                    this.onClose();
                    return;
                }

                // /l, /local <msg> (Local: send as normal, nearby)
                if (lower.startsWith("/l ") || lower.startsWith("/local ")) {
                    // Sends the body as a plain chat line without switching channels. For example,
                    // "/l hi" sends "hi".
                    String msg = raw.replaceFirst("(?i)^/(l|local)\\s+", "").trim();
                    if (!msg.isEmpty() && this.minecraft.player != null) {
                        this.minecraft.player.connection.sendChat(msg);
                    }
                    this.onClose();
                    return;
                }
                // /l, /local seul (canal) -> passe le canal en mode Local
                if (lower.equals("/l") || lower.equals("/local")) {
                    EryndorChatManager.getInstance().setActiveCategory(ChatCategory.LOCAL);
                    this.updateInputPosition();
                    this.onClose();
                    return;
                }

                // /staff, /sc <msg> (STAFF CHAT: send as '@')
                if (lower.startsWith("/staff ") || lower.startsWith("/sc ")) {
                    // Body sent with the "@ " prefix when the player has staff access; otherwise a
                    // local refusal is shown. An empty body sends nothing and shows nothing.
                    String msg = raw.replaceFirst("(?i)^/(staff|sc)\\s+", "").trim();
                    if (!msg.isEmpty() && this.minecraft.player != null) {
                        if (EryndorChatManager.getInstance().hasStaffAccess()) {
                            this.minecraft.player.connection.sendChat("@ " + msg);
                        } else {
                            this.minecraft.player.sendSystemMessage(Component.literal("§cVous n'avez pas la permission du canal staff."));
                        }
                    }
                    this.onClose();
                    return;
                }

                // Envoyer comme commande normale Minecraft (ex: /ban, /tp, etc.)
                if (this.minecraft.player != null) {
                    // Any other slash line drops the slash and goes out as a command; for example,
                    // "/tp a b" is sent as "tp a b".
                    this.minecraft.player.connection.sendCommand(raw.substring(1));
                }
            } else {
                // Non-commande normale -> routage automatique selon le canal actif
                ChatCategory activeCat = EryndorChatManager.getInstance().getActiveCategory();
                if (this.minecraft.player != null) {
                    if (activeCat == ChatCategory.GLOBAL) {
                        // Canal Global -> !
                        String toSend = raw.startsWith("!") ? raw : "! " + raw;
                        this.minecraft.player.connection.sendChat(toSend);
                    } else if (activeCat == ChatCategory.STAFF) {
                        // Canal Staff -> @
                        String toSend = raw.startsWith("@") ? raw : "@ " + raw;
                        this.minecraft.player.connection.sendChat(toSend);
                    } else if (activeCat != null && activeCat.name().equalsIgnoreCase("RP")) {
                        // Canal RP -> toutes les commandes ou textes sont autorisées (envoyées comme commande 'me')
                        String action = raw.startsWith("*") ? raw.substring(1).trim() : raw;
                        if (!action.isEmpty()) {
                            this.minecraft.player.connection.sendCommand("me " + action);
                        }
                    } else {
                        // Canal Local (ou autres) -> *
                        if (raw.startsWith("*")) {
                            String action = raw.substring(1).trim();
                            if (!action.isEmpty()) {
                                this.minecraft.player.connection.sendCommand("me " + action);
                            }
                        } else {
                            // Message texte local direct -> serveur standard (vicinity)
                            this.minecraft.player.connection.sendChat(raw);
                        }
                    }
                }
            }
        }
        // Reached on every path that does not return early, including empty input, so Enter always
        // closes the screen.
        this.onClose();
    }
}
