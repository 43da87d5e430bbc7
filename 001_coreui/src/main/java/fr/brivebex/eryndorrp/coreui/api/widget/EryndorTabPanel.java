/*
 * Draws a row of equal-width tabs from the widget's left edge and turns left clicks into a
 * selected index. addTab sets the display order, renderWidget walks the list left to right
 * stepping by tabWidth, and mouseClicked maps the click x back to the same slot, so all three
 * share tabs, tabWidth and selectedTabIndex. The callback fires only when a click changes the
 * selection, never from setSelectedTabIndex.
 */
package fr.brivebex.eryndorrp.coreui.api.widget;

import fr.brivebex.eryndorrp.coreui.render.RenderUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * A horizontal tabbed panel control with a highlighted selected tab.
 */
public class EryndorTabPanel extends AbstractWidget {

    /**
     * Callback interface when the active selection index changes.
     */
    public interface OnTabChanged {
        void onTabChanged(int index, Component tabName);
    }

    private final List<Component> tabs = new ArrayList<>();
    /**
     * Starts at 0 even with no tabs, so the first tab added is drawn as selected.
     */
    private int selectedTabIndex = 0;
    private final OnTabChanged onTabChanged;
    /**
     * Pixel width of every tab slot; drawing and hit testing both use it rather than the widget
     * width, so many tabs can run past the widget's right edge.
     */
    private int tabWidth = 90;

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    public EryndorTabPanel(int x, int y, int width, int height, OnTabChanged onTabChanged) {
        super(x, y, width, height, Component.empty());
        this.onTabChanged = onTabChanged;
    }

    public void addTab(Component tabName) {
        tabs.add(tabName);
    }

    /**
     * Out-of-range indices are ignored silently and no callback fires, so tabs must be added
     * before one is selected.
     */
    public void setSelectedTabIndex(int index) {
        if (index >= 0 && index < tabs.size()) {
            this.selectedTabIndex = index;
        }
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int currentX = getX();

        // Background line across the panel bottom border
        guiGraphics.fill(getX(), getY() + height - 2, getX() + width, getY() + height, 0xFF383B46);

        for (int i = 0; i < tabs.size(); ++i) {
            boolean isSelected = (i == selectedTabIndex);
            boolean isHovered = (mouseX >= currentX && mouseX < currentX + tabWidth && mouseY >= getY() && mouseY <= getY() + height);

            int textColor = 0xFF70737C;
            // Selection outranks hover, so hovering the active tab keeps its selected colour.
            if (isSelected) {
                textColor = 0xFF00FF66;
            } else if (isHovered) {
                textColor = 0xFFFFFFFF;
            }

            if (isSelected) {
                // Selected tab background fill
                guiGraphics.fill(currentX, getY(), currentX + tabWidth, getY() + height, 0xFF0D0E11);
                // Selected top indicator highlight bar
                guiGraphics.fill(currentX, getY(), currentX + tabWidth, getY() + 2, 0xFF00FF66);
            }

            // Center render tab text
            RenderUtils.drawCenteredText(guiGraphics, Minecraft.getInstance().font, tabs.get(i), currentX + tabWidth / 2, getY() + (height - 8) / 2, textColor);

            currentX += tabWidth;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (mouseY >= getY() && mouseY <= getY() + height && button == 0) {
            // Floor keeps clicks left of the panel negative so they fail the range check; for
            // example getX() 10, tabWidth 90 and mouseX 195 give floor(185 / 90) = 2, the third
            // tab.
            int clickedTab = (int) Math.floor((mouseX - getX()) / tabWidth);
            if (clickedTab >= 0 && clickedTab < tabs.size()) {
                if (selectedTabIndex != clickedTab) {
                    selectedTabIndex = clickedTab;
                    if (onTabChanged != null) {
                        onTabChanged.onTabChanged(clickedTab, tabs.get(clickedTab));
                    }
                }
                // A click on the already selected tab is still consumed but does not repeat the
                // callback.
                return true;
            }
        }
        // Non-left clicks, clicks outside the vertical bounds and clicks past the last tab go to
        // the default handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
