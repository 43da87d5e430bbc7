/*
 * Staff form that records a new warp at the player's current position. init stacks the name,
 * description and category boxes by advancing a running Y offset. It saves each offset in fields
 * that render reuses for labels, the preview card and the icon grid, and fills the icon picker
 * with the distinct items in the inventory. Clicking a grid cell sets selectedIcon. Saving builds
 * a WarpLocation from the text fields, the player's dimension, position, rotation and name, sends
 * it in a CreateWarpPayload, then closes the form. mouseClicked and render use the same 18-column,
 * 19-pixel grid math, so the two must change together.
 */
package fr.brivebex.eryndorrp.temporaryserv.client.screen;

import fr.brivebex.eryndorrp.coreui.api.screen.EryndorScreen;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorButton;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorTextBox;
import fr.brivebex.eryndorrp.coreui.render.RenderUtils;
import fr.brivebex.eryndorrp.temporaryserv.client.ClientHooks;
import fr.brivebex.eryndorrp.temporaryserv.network.CreateWarpPayload;
import fr.brivebex.eryndorrp.temporaryserv.warp.WarpLocation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public class StaffWarpCreateScreen extends EryndorScreen {
    /**
     * List handed back to the warp list screen by the back button; a null argument becomes an
     * empty list, so that call never receives null.
     */
    private final List<WarpLocation> existingWarps;

    // Widget inputs
    private EryndorTextBox nameInput;
    private EryndorTextBox descInput;
    private EryndorTextBox categoryInput;

    // State
    private ItemStack selectedIcon = new ItemStack(Items.COMPASS);
    /**
     * One-count copies of distinct inventory items, rebuilt on each init; entry i is drawn in grid
     * column i % 18 and row i / 18.
     */
    private final List<ItemStack> inventorySlots = new ArrayList<>();

    // Dynamic layout positions
    private int nameLabelY;
    private int nameInputY;
    private int descLabelY;
    private int descInputY;
    private int categoryLabelY;
    private int categoryInputY;
    private int previewCardY;
    private int iconLabelY;
    /**
     * Top-left corner of the icon grid; invGridY stays 0 until init runs, and mouseClicked relies
     * on that to ignore clicks before layout.
     */
    private int invGridX;
    private int invGridY;

    public StaffWarpCreateScreen(List<WarpLocation> existingWarps) {
        super(Component.literal("CRÉER UN POINT DE WARP"));
        this.existingWarps = existingWarps != null ? existingWarps : new ArrayList<>();
    }

    @Override
    protected void init() {
        // The size is assigned before super.init(), which runs with whatever windowWidth and
        // windowHeight hold at that moment.
        this.windowWidth = 380;
        this.windowHeight = 310;
        super.init();

        var player = Minecraft.getInstance().player;
        if (player != null) {
            // Default icon is the item in the player's hand
            if (!player.getMainHandItem().isEmpty()) {
                // A held item replaces the compass default, copied with a count of 1 so the
                // preview shows a single item.
                selectedIcon = player.getMainHandItem().copyWithCount(1);
            }
        }

        int contentX = startX + 12;
        int contentWidth = windowWidth - 24;
        // Worked layout from startY = s: name label s+34, name box s+46, description label s+72,
        // box s+84, category label s+110, box s+122, preview card s+148, icon label s+180, grid
        // s+194.
        int currentY = startY + 34;

        // 1. Warp Name
        nameLabelY = currentY;
        currentY += 12;
        nameInputY = currentY;
        nameInput = new EryndorTextBox(
                font,
                contentX,
                currentY,
                contentWidth,
                20,
                Component.literal("Nom du warp")
        );
        // Length caps are 32 for the name, 64 for the description and 24 for the category.
        nameInput.setMaxLength(32);
        nameInput.setHint(Component.literal("§8Nom unique (ex: spawn, taverne, event...)"));
        addRenderableWidget(nameInput);
        currentY += 26;

        // 2. Description
        descLabelY = currentY;
        currentY += 12;
        descInputY = currentY;
        descInput = new EryndorTextBox(
                font,
                contentX,
                currentY,
                contentWidth,
                20,
                Component.literal("Description")
        );
        descInput.setMaxLength(64);
        descInput.setHint(Component.literal("§8Description courte facultative..."));
        addRenderableWidget(descInput);
        currentY += 26;

        // 3. Category
        categoryLabelY = currentY;
        currentY += 12;
        categoryInputY = currentY;
        categoryInput = new EryndorTextBox(
                font,
                contentX,
                currentY,
                contentWidth,
                20,
                Component.literal("Catégorie")
        );
        categoryInput.setMaxLength(24);
        // Category starts as "Général", and onSubmitWarp falls back to the same value if the box
        // is cleared.
        categoryInput.setValue("Général");
        addRenderableWidget(categoryInput);
        currentY += 26;

        // 4. Current Preview Card (Icon, Coordinates)
        previewCardY = currentY;
        currentY += 32;

        // 5. Inventory Icon Picker
        iconLabelY = currentY;
        currentY += 14;
        invGridX = contentX;
        invGridY = currentY;

        // Called after the grid origin is set, so the picker matches the inventory each time the
        // form is laid out.
        refreshPlayerInventory();

        // Buttons
        int bottomY = startY + windowHeight - 28;
        int btnWidth = (contentWidth - 6) / 2;

        // Reopens the list with the warps this form received, not a refreshed list.
        EryndorButton backBtn = new EryndorButton(
                contentX, bottomY, btnWidth, 22,
                Component.literal("RETOUR"),
                btn -> ClientHooks.openStaffWarpScreen(existingWarps)
        );
        addRenderableWidget(backBtn);

        EryndorButton submitBtn = new EryndorButton(
                contentX + btnWidth + 6, bottomY, btnWidth, 22,
                Component.literal("§aENREGISTRER"),
                btn -> onSubmitWarp()
        );
        addRenderableWidget(submitBtn);
    }

    /**
     * Walks player.getInventory().items in order and keeps the first stack of each
     * item-and-components combination. With no player the list stays empty and no grid cells are
     * drawn.
     */
    private void refreshPlayerInventory() {
        inventorySlots.clear();
        var player = Minecraft.getInstance().player;
        if (player != null) {
            // Add hotbar and main inventory slots
            for (ItemStack stack : player.getInventory().items) {
                if (!stack.isEmpty()) {
                    // Avoid duplicates in the icons list to keep it compact
                    boolean duplicateFound = false;
                    for (ItemStack existing : inventorySlots) {
                        // The count is not compared, so 5 and 64 of the same item collapse into
                        // one cell, while stacks whose components differ stay separate.
                        if (ItemStack.isSameItemSameComponents(existing, stack)) {
                            duplicateFound = true;
                            break;
                        }
                    }
                    if (!duplicateFound) {
                        ItemStack copy = stack.copy();
                        copy.setCount(1); // Standardize amount
                        inventorySlots.add(copy);
                    }
                }
            }
        }
    }

    /**
     * A blank name after trimming returns quietly and leaves the form open. The description may be
     * empty. Position and rotation are read at click time, not when the form opened.
     */
    private void onSubmitWarp() {
        String name = nameInput.getValue().trim();
        if (name.isEmpty()) {
            return; // Do not save if name is missing
        }

        String desc = descInput.getValue().trim();
        String category = categoryInput.getValue().trim();
        if (category.isEmpty()) {
            category = "Général";
        }

        var player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }

        ResourceLocation dim = player.level().dimension().location();
        WarpLocation warp = new WarpLocation(
                name,
                desc,
                category,
                dim,
                player.getX(),
                player.getY(),
                player.getZ(),
                player.getYRot(),
                player.getXRot(),
                selectedIcon,
                player.getName().getString()
        );

        // Send packet to create warp
        PacketDistributor.sendToServer(new CreateWarpPayload(warp));

        // Close this input form screen
        this.onClose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button picks an icon, and only once init has placed the grid.
        if (button == 0 && invGridY > 0) {
            int slotSize = 19;
            for (int i = 0; i < inventorySlots.size(); i++) {
                // Example: i = 20 gives column 2, row 1, so the cell starts at invGridX + 38,
                // invGridY + 19. The hit box is the full 19 px although the drawn cell is 17 px.
                int col = i % 18;
                int row = i / 18;

                int x = invGridX + col * slotSize;
                int y = invGridY + row * slotSize;

                if (mouseX >= x && mouseX < x + slotSize && mouseY >= y && mouseY < y + slotSize) {
                    // Stores a copy so the selection does not share the stack held in
                    // inventorySlots.
                    selectedIcon = inventorySlots.get(i).copy();
                    return true;
                }
            }
        }
        // Clicks outside the grid go on to the text boxes and buttons.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The base window and widgets are drawn first so the labels, preview and grid appear over
        // them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int contentX = startX + 12;
        int contentWidth = windowWidth - 24;

        // 1. Labels for inputs
        RenderUtils.drawLabel(guiGraphics, font, Component.literal("NOM DU POINT DE WARP :"), contentX, nameLabelY, 0xFF00FF66);
        RenderUtils.drawLabel(guiGraphics, font, Component.literal("DESCRIPTION :"), contentX, descLabelY, 0xFF00FF66);
        RenderUtils.drawLabel(guiGraphics, font, Component.literal("CATÉGORIE :"), contentX, categoryLabelY, 0xFF00FF66);

        // 2. Current preview card
        RenderUtils.drawFlatRect(guiGraphics, contentX, previewCardY, contentWidth, 26, 0xFF14161B, 0xFF232731);

        // Render preview icon
        guiGraphics.renderItem(selectedIcon, contentX + 5, previewCardY + 5);

        // Render coordinates of the player preview card text
        var player = Minecraft.getInstance().player;
        if (player != null) {
            // Only the path of the dimension id is shown, with coordinates to one decimal,
            // refreshed every frame.
            String dimName = player.level().dimension().location().getPath();
            String coordinatesText = String.format("§fPosition : §e%.1f, %.1f, %.1f §7(%s)",
                    player.getX(), player.getY(), player.getZ(), dimName);
            RenderUtils.drawText(guiGraphics, font, Component.literal(coordinatesText), contentX + 28, previewCardY + 9, 0xFFFFFFFF);
        }

        // 3. Inventory grid selector
        RenderUtils.drawLabel(guiGraphics, font, Component.literal("CHOISIR UNE ICÔNE DANS L'INVENTAIRE :"), invGridX, iconLabelY, 0xFF00FF66);

        int slotSize = 19;
        for (int i = 0; i < inventorySlots.size(); i++) {
            int col = i % 18;
            int row = i / 18;

            int x = invGridX + col * slotSize;
            int y = invGridY + row * slotSize;

            boolean isHovered = mouseX >= x && mouseX < x + slotSize && mouseY >= y && mouseY < y + slotSize;
            // inventorySlots holds distinct entries, so at most one cell is highlighted as
            // selected.
            boolean isSelected = ItemStack.isSameItemSameComponents(selectedIcon, inventorySlots.get(i));

            // The selected state takes precedence over hover for the background, and both use the
            // green border.
            int bgColor = isSelected ? 0xFF142E1F : (isHovered ? 0xFF232731 : 0xFF14161B);
            int borderColor = isSelected ? 0xFF00FF66 : (isHovered ? 0xFF00FF66 : 0xFF232731);

            // Cells are drawn 17 px square inside a 19 px stride, leaving a 2 px gap; the item
            // sits 1 px in.
            RenderUtils.drawFlatRect(guiGraphics, x, y, slotSize - 2, slotSize - 2, bgColor, borderColor);
            guiGraphics.renderItem(inventorySlots.get(i), x + 1, y + 1);
        }
    }
}
