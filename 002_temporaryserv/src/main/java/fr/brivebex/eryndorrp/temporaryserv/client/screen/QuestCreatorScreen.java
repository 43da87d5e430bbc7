/*
 * Builds a client-side quest editor with a title, a description and a list of item requirements.
 * The list is filled from the targeted TaskBlockEntity on first open, edited with per-row buttons
 * and an inventory picker, then sent to the server as an AssignQuestToBlockPayload when a block
 * position was given. init lays out the widgets and may run again on the same instance, so the
 * requirement list, the two text values and the one-shot load flag live in fields that survive it.
 * rebuildRequirementWidgets recreates the row buttons after every change, while render draws the
 * matching row icons and counts itself, so both must share the same row geometry.
 */
package fr.brivebex.eryndorrp.temporaryserv.client.screen;

import fr.brivebex.eryndorrp.coreui.api.screen.EryndorScreen;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorButton;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorScrollPanel;
import fr.brivebex.eryndorrp.coreui.api.widget.EryndorTextBox;
import fr.brivebex.eryndorrp.coreui.render.RenderUtils;
import fr.brivebex.eryndorrp.temporaryserv.block.entity.TaskBlockEntity;
import fr.brivebex.eryndorrp.temporaryserv.network.AssignQuestToBlockPayload;
import fr.brivebex.eryndorrp.temporaryserv.quest.QuestItemRequirement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class QuestCreatorScreen extends EryndorScreen {
    /**
     * Block whose quest is loaded and overwritten; when null, nothing is read from the world and
     * submitting only closes the screen.
     */
    private final BlockPos targetBlockPos;

    private EryndorTextBox titleInput;
    private EryndorTextBox descriptionInput;
    private EryndorScrollPanel scrollPanel;
    
    /**
     * Kept across init calls; after init it holds at least one entry, and the remove button never
     * takes it below one.
     */
    private final List<QuestItemRequirement> requirements = new ArrayList<>();
    /**
     * Distinct items from the player's main inventory, each copied with count 1; index i maps to
     * grid cell (i % 18, i / 18).
     */
    private final List<ItemStack> inventorySlots = new ArrayList<>();
    /**
     * Makes the block's saved quest load only on the first init, so a later init does not wipe
     * edits made to requirements.
     */
    private boolean isInitializedFromBlock = false;

    /**
     * Top-left of the inventory grid, set in init; invGridY stays 0 until then, which mouseClicked
     * uses to ignore clicks before layout.
     */
    private int invGridX, invGridY;

    public QuestCreatorScreen(@Nullable BlockPos targetBlockPos) {
        super(Component.literal("CRÉATEUR DE QUÊTE TACTIQUE"));
        this.targetBlockPos = targetBlockPos;
    }

    @Override
    protected void init() {
        // Window size is assigned before super.init(); every position below is measured from
        // startX and startY as they stand after that call.
        this.windowWidth = 400;
        this.windowHeight = 290;
        super.init();


        int contentX = startX + 12;
        int contentWidth = windowWidth - 24;
        int currentY = startY + 30;

        String defaultTitle = "Mission de Ravitaillement";
        String defaultDesc = "Rapporter les ressources demandées.";

        // Reprend la quête déjà enregistrée sur le bloc ciblé (une seule fois)
        if (!isInitializedFromBlock && targetBlockPos != null && Minecraft.getInstance().level != null) {
            if (Minecraft.getInstance().level.getBlockEntity(targetBlockPos) instanceof TaskBlockEntity taskBe) {
                if (taskBe.hasQuest()) {
                    defaultTitle = taskBe.getQuestTitle();
                    defaultDesc = taskBe.getQuestDescription();
                    requirements.clear();
                    requirements.addAll(taskBe.getRequirements());
                }
            }
            isInitializedFromBlock = true;
        }

        // Fields start 10 px below the y where render draws their labels (startY + 30, + 60, +
        // 90), so these offsets and the ones in render must move together.
        currentY += 10;
        // 1. Champ Titre
        String previousTitle = titleInput != null ? titleInput.getValue() : "";
        titleInput = new EryndorTextBox(font, contentX, currentY, contentWidth, 20, Component.literal("Titre"));
        titleInput.setMaxLength(48);
        titleInput.setValue(!previousTitle.isEmpty() ? previousTitle : defaultTitle);
        addRenderableWidget(titleInput);
        currentY += 30;

        // 2. Champ Description
        String previousDesc = descriptionInput != null ? descriptionInput.getValue() : "";
        descriptionInput = new EryndorTextBox(font, contentX, currentY, contentWidth, 20, Component.literal("Description"));
        descriptionInput.setMaxLength(96);
        descriptionInput.setValue(!previousDesc.isEmpty() ? previousDesc : defaultDesc);
        addRenderableWidget(descriptionInput);
        currentY += 30;

        // 3. Panneau Déroulant (Liste des items choisis pour la quête)
        int scrollHeight = 64;
        // The panel sits at startY + 100 and is 64 px tall, so about three 22 px rows are in view
        // at once.
        scrollPanel = new EryndorScrollPanel(contentX, currentY, contentWidth, scrollHeight);
        addRenderableWidget(scrollPanel);

        // Initialise avec un item par défaut si vide
        if (requirements.isEmpty()) {
            requirements.add(new QuestItemRequirement(new ItemStack(Items.IRON_INGOT), 16));
        }
        rebuildRequirementWidgets();

        currentY += scrollHeight + 12;

        // 4. Sélecteur Inventaire Joueur (Grille statique pour choisir l'item)
        invGridX = contentX;
        // The grid starts at startY + 176 and spans up to 18 columns of 20 px (360 px) inside the
        // 376 px content width.
        invGridY = currentY;
        refreshPlayerInventory();

        // 5. Footer Action (Enregistrement)
        int btnY = startY + windowHeight - 28;
        String btnText = targetBlockPos != null ? "ENREGISTRER LA QUÊTE SUR LE BLOC (VERT)" : "ENREGISTRER LA QUÊTE";
        addRenderableWidget(new EryndorButton(contentX, btnY, contentWidth, 22, Component.literal(btnText), btn -> onSubmitQuest()));
    }

    /**
     * Called only from init, so items picked up while the screen is open do not appear until init
     * runs again. Two stacks merge when item and components match, whatever their counts: three
     * separate stacks of the same log give one cell.
     */
    private void refreshPlayerInventory() {
        inventorySlots.clear();
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            for (ItemStack stack : player.getInventory().items) {
                if (!stack.isEmpty()) {
                    boolean alreadyPresent = false;
                    for (ItemStack existing : inventorySlots) {
                        if (ItemStack.isSameItemSameComponents(existing, stack)) {
                            alreadyPresent = true;
                            break;
                        }
                    }
                    if (!alreadyPresent) {
                        ItemStack copy = stack.copy();
                        copy.setCount(1);
                        inventorySlots.add(copy);
                    }
                }
            }
        }
    }

    /**
     * Discards and recreates every row button, because each lambda captures its row index and the
     * requirement value at build time. After any change to requirements this must be called, or
     * the buttons would act on stale indices and counts.
     */
    private void rebuildRequirementWidgets() {
        if (scrollPanel == null) return;
        scrollPanel.clearWidgets();

        int itemY = scrollPanel.getY() + 2;
        int itemHeight = 20;
        int spacing = 2;
        // Buttons are laid out right to left from this edge: remove at -18, plus at -38 and minus
        // at -58.
        int panelWidth = scrollPanel.getWidth() - 10; // espace scrollbar

        // Rows step 22 px (20 + 2) from the panel top + 2, the same pitch render uses to draw
        // icons and counts beside these buttons.
        for (int i = 0; i < requirements.size(); i++) {
            final int index = i;
            QuestItemRequirement req = requirements.get(i);
            
            int x = scrollPanel.getX() + 2;
            
            // Bouton Supprimer (X) rapide en partant de la droite
            int rightX = x + panelWidth;
            EryndorButton removeBtn = new EryndorButton(rightX - 18, itemY, 18, 18, Component.literal("§cX"), btn -> {
                // Keeps at least one requirement; with a single row the click does nothing.
                if (requirements.size() > 1) {
                    requirements.remove(index);
                    rebuildRequirementWidgets();
                }
            });
            scrollPanel.addWidget(removeBtn);

            // Bouton Augmenter (+)
            EryndorButton plusBtn = new EryndorButton(rightX - 38, itemY, 18, 18, Component.literal("+"), btn -> {
                // Steps by 1 up to 64, then by 16: 63 -> 64, 64 -> 80, 80 -> 96.
                int newCount = req.count() >= 64 ? req.count() + 16 : req.count() + 1;
                requirements.set(index, new QuestItemRequirement(req.item(), newCount));
                rebuildRequirementWidgets();
            });
            scrollPanel.addWidget(plusBtn);

            // Bouton Diminuer (-)
            EryndorButton minusBtn = new EryndorButton(rightX - 58, itemY, 18, 18, Component.literal("-"), btn -> {
                // Mirrors plus: above 64 it drops by 16, otherwise by 1, and never goes below 1:
                // 80 -> 64, 64 -> 63, 1 stays 1.
                int newCount = Math.max(1, req.count() > 64 ? req.count() - 16 : req.count() - 1);
                requirements.set(index, new QuestItemRequirement(req.item(), newCount));
                rebuildRequirementWidgets();
            });
            scrollPanel.addWidget(minusBtn);

            itemY += itemHeight + spacing;
        }
    }

    /**
     * Called from the grid with a count-1 copy. A matching requirement gets +1 regardless of the
     * 64 threshold used by the plus button, so 64 becomes 65.
     */
    private void addItemToQuest(ItemStack stack) {
        // Vérifie si l'item de l'inventaire n'est pas déjà requis
        for (int i = 0; i < requirements.size(); i++) {
            QuestItemRequirement existing = requirements.get(i);
            if (ItemStack.isSameItemSameComponents(existing.item(), stack)) {
                // Incrémente l'existant de 1 au clic
                requirements.set(i, new QuestItemRequirement(existing.item(), existing.count() + 1));
                rebuildRequirementWidgets();
                return;
            }
        }
        
        // Si nouveau: ajout avec une quantité de 1
        requirements.add(new QuestItemRequirement(stack.copy(), 1));
        rebuildRequirementWidgets();
    }

    /**
     * The title is trimmed and replaced when blank, while the description may stay empty. The
     * payload gets a copy of the list, detached from later edits to requirements.
     */
    private void onSubmitQuest() {
        String title = titleInput.getValue().trim();
        String desc = descriptionInput.getValue().trim();

        if (title.isEmpty()) title = "Nouvelle Mission";
        if (requirements.isEmpty()) {
            requirements.add(new QuestItemRequirement(new ItemStack(Items.IRON_INGOT), 1));
        }

        // Envoie la quête au serveur pour l'enregistrer sur le bloc
        if (targetBlockPos != null) {
            PacketDistributor.sendToServer(new AssignQuestToBlockPayload(
                    targetBlockPos, title, desc, new ArrayList<>(requirements)
            ));
        }

        // Closes whether or not anything was sent.
        this.onClose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Traitement de clic sur la grille d'inventaire virtuelle en bas
        if (button == 0 && invGridY > 0) {
            int slotSize = 20;
            int max = inventorySlots.size();
            for (int i = 0; i < max; i++) {
                int col = i % 18;
                int row = i / 18;
                int x = invGridX + col * slotSize;
                int y = invGridY + row * slotSize;

                if (mouseX >= x && mouseX < x + slotSize && mouseY >= y && mouseY < y + slotSize) {
                    addItemToQuest(inventorySlots.get(i));
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int contentX = startX + 12;
        // Labels use startY + 30, + 60 and + 90, ten pixels above the fields init placed.
        int currentY = startY + 30;

        // Labels de structure
        RenderUtils.drawLabel(guiGraphics, font, Component.literal("TITRE DE LA MISSION"), contentX, currentY, 0xFF00FF66);
        currentY += 30;
        RenderUtils.drawLabel(guiGraphics, font, Component.literal("DESCRIPTION / OBJECTIFS"), contentX, currentY, 0xFF00FF66);
        currentY += 30;
        
        // Titre de notre panneau d'items déroulant
        RenderUtils.drawLabel(guiGraphics, font, Component.literal("OBJETS REQUIS DANS LA QUÊTE"), contentX, currentY, 0xFF00FF66);

        // Affichage manuel des items et quantités à côté des boutons du panneau
        if (scrollPanel != null) {
            // Rows follow the panel's scroll and are clipped to it, as its buttons are.
            int itemY = scrollPanel.getY() + 2 - (int) scrollPanel.getScrollAmount();
            // The scissor clips rows that straddle the panel edges; it is disabled after the loop
            // so later drawing is not clipped.
            guiGraphics.enableScissor(scrollPanel.getX(), scrollPanel.getY(), scrollPanel.getX() + scrollPanel.getWidth(), scrollPanel.getY() + scrollPanel.getHeight());
            int itemHeight = 20;
            int spacing = 2;

            for (QuestItemRequirement req : requirements) {
                // Rows entirely above or below the panel are skipped but still advance itemY, so
                // the rows after them keep their positions.
                if (itemY + itemHeight < scrollPanel.getY() || itemY > scrollPanel.getY() + scrollPanel.getHeight()) {
                    itemY += itemHeight + spacing;
                    continue; // Optimisation clipping vertical du scroll
                }

                int x = scrollPanel.getX() + 4;
                guiGraphics.renderItem(req.item(), x, itemY + 1);
                
                // Affiche nom court et objectif
                String name = req.item().getHoverName().getString();
                // Names over 20 characters become the first 18 plus "..", exactly 20 characters.
                if (name.length() > 20) name = name.substring(0, 18) + "..";
                RenderUtils.drawText(guiGraphics, font, Component.literal("§f" + name + " §a(x" + req.count() + ")"), x + 22, itemY + 5, 0xFFFFFFFF);

                itemY += itemHeight + spacing;
            }
            guiGraphics.disableScissor();
        }

        // 4. Sélection Inventaire visuel
        int invLabelY = invGridY - 10;
        RenderUtils.drawLabel(guiGraphics, font, Component.literal("SÉLECTIONNER DANS L'INVENTAIRE :"), invGridX, invLabelY, 0xFF00FF66);

        // Dessin de la grille items du joueur
        ItemStack hoveredStack = ItemStack.EMPTY;
        int slotSize = 20;
        for (int i = 0; i < inventorySlots.size(); i++) {
            int col = i % 18;
            int row = i / 18;
            int x = invGridX + col * slotSize;
            int y = invGridY + row * slotSize;

            // Uses the same cell bounds as mouseClicked, so the highlighted cell is the one a
            // click picks.
            boolean isHovered = mouseX >= x && mouseX < x + slotSize && mouseY >= y && mouseY < y + slotSize;
            int bgColor = isHovered ? 0xFF232731 : 0xFF14161B;
            int borderColor = isHovered ? 0xFF00FF66 : 0xFF232731;

            // Cells are drawn 18 px square within the 20 px pitch, leaving a 2 px gap.
            RenderUtils.drawFlatRect(guiGraphics, x, y, slotSize - 2, slotSize - 2, bgColor, borderColor);
            guiGraphics.renderItem(inventorySlots.get(i), x + 1, y + 1);

            if (isHovered) hoveredStack = inventorySlots.get(i);
        }

        // Tooltip custom dynamique pour inventaire grid
        if (!hoveredStack.isEmpty()) {
            guiGraphics.renderTooltip(font, hoveredStack, mouseX, mouseY);
        }
    }
}
