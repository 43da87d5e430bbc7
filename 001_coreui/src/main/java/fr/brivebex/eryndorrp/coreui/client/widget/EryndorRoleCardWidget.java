/*
 * Draws one chat role as a clickable card: a background and border that change with hover and with
 * whether this is the player's current role, a centred role icon, the display name, a priority and
 * ID line, and an action button on the right. The card builds and owns its EryndorButton in the
 * constructor. It passes clicks to that button first and keeps the button aligned through setX and
 * setY. For the current role the button reads "ACTIF" and is inactive; otherwise pressing it hands
 * the role to the onAssign callback.
 */
package fr.brivebex.eryndorrp.coreui.client.widget;

import fr.brivebex.eryndorrp.coreui.api.widget.EryndorButton;
import fr.brivebex.eryndorrp.coreui.chat.role.ChatRole;
import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

@SuppressWarnings("null")
public class EryndorRoleCardWidget extends AbstractWidget {
    private final ChatRole role;
    private final String targetPlayerName;
    private final boolean isCurrentRole;
    private final EryndorButton actionButton;

    @SuppressWarnings("null")
    public EryndorRoleCardWidget(int x, int y, int width, int height, ChatRole role, String targetPlayerName, boolean isCurrentRole, Consumer<ChatRole> onAssign) {
        super(x, y, width, height, Component.empty());
        this.role = role;
        this.targetPlayerName = targetPlayerName;
        this.isCurrentRole = isCurrentRole;
        
        String btnText = isCurrentRole ? "ACTIF" : "ATTRIBUER";
        int btnWidth = 76;
        int btnHeight = 22;
        
        // The button's right edge sits 10 px inside the card and the button is centred vertically;
        // for example, a card 300 wide at x 0 and 40 high at y 0 puts the button at (214, 9).
        this.actionButton = new EryndorButton(
            x + width - btnWidth - 10, 
            y + (height - btnHeight) / 2, 
            btnWidth, 
            btnHeight, 
            Component.literal(btnText),
            btn -> onAssign.accept(role)
        );
        
        // An inactive AbstractWidget ignores clicks, so onAssign can never fire for the role that
        // is already current.
        if (isCurrentRole) {
            this.actionButton.active = false;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The button is tried first, so a click on it is consumed here and is not also handled as
        // a click on the card itself.
        if (this.actionButton.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void setX(int x) {
        super.setX(x);
        // This guard skips repositioning whenever the field has not been assigned yet.
        if (this.actionButton != null) {
            // The numbers 76 and 10 repeat the constructor's button width and margin, so the two
            // places must change together or the button will drift after a move.
            this.actionButton.setX(x + this.width - 76 - 10);
        }
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        if (this.actionButton != null) {
            this.actionButton.setY(y + (this.height - 22) / 2);
        }
    }

    @SuppressWarnings("null")
    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int bgColor = isCurrentRole ? 0xFF18202A : 0xFF14161B;
        // The border is green when the card is hovered or holds the current role; otherwise it is
        // grey.
        int borderColor = isHovered() ? 0xFF00FF66 : (isCurrentRole ? 0xFF00FF66 : 0xFF232731);
        RenderUtils.drawFlatRect(guiGraphics, this.getX(), this.getY(), this.width, this.height, bgColor, borderColor);

        int iconBoxW = 86;
        int iconBoxH = 28;
        int iconBoxX = this.getX() + 8;
        int iconBoxY = this.getY() + (this.height - iconBoxH) / 2;
        RenderUtils.drawFlatRect(guiGraphics, iconBoxX, iconBoxY, iconBoxW, iconBoxH, 0xFF0A0C10, 0xFF232731);

        if (role.getIconLocation() != null) {
            // The icon is centred in the 86×28 box; a 64×16 icon, for example, is offset by 11 px
            // horizontally and 6 px vertically.
            int badgeX = iconBoxX + (iconBoxW - role.getIconWidth()) / 2;
            int badgeY = iconBoxY + (iconBoxH - role.getIconHeight()) / 2;
            // The texture size passed equals the drawn region, so the whole texture is drawn once
            // at its native size.
            guiGraphics.blit(role.getIconLocation(), badgeX, badgeY, 0.0F, 0.0F, role.getIconWidth(), role.getIconHeight(), role.getIconWidth(), role.getIconHeight());
        }

        // The text column starts 10 px past the icon box, which puts it at card x + 104.
        int textStartX = iconBoxX + iconBoxW + 10;
        RenderUtils.drawTitleBody(guiGraphics, Minecraft.getInstance().font, Component.literal(role.getDisplayName()), textStartX, this.getY() + 10, 0xFFFFFFFF);

        String info = "PRIORITÉ : " + role.getPriority() + "  |  ID : " + role.getId();
        RenderUtils.drawLabel(guiGraphics, Minecraft.getInstance().font, Component.literal(info), textStartX, this.getY() + 26, role.getColorHex());

        if (isCurrentRole) {
            // The "ACTUEL" badge sits 64 px to the left of the button's left edge and is centred
            // as if it were 11 px tall.
            int badgeX = this.getX() + this.width - 76 - 10 - 64;
            RenderUtils.drawBadge(guiGraphics, Minecraft.getInstance().font, "ACTUEL", badgeX, this.getY() + (this.height - 11) / 2, 0xFF003311, 0xFF00FF66);
        }

        // The button is drawn last, so it is painted over the card background.
        this.actionButton.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {}
}
