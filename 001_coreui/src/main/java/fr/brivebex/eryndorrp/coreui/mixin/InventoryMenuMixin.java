package fr.brivebex.eryndorrp.coreui.mixin;

import fr.brivebex.eryndorrp.coreui.api.inventory.CustomSlotDefinition;
import fr.brivebex.eryndorrp.coreui.api.inventory.EryndorCustomSlots;
import fr.brivebex.eryndorrp.coreui.api.inventory.SlotItemFilter;
import fr.brivebex.eryndorrp.coreui.inventory.CustomInventorySlot;
import fr.brivebex.eryndorrp.coreui.inventory.DisabledDummySlot;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reworks the player inventory menu. Index 0 becomes a hidden dummy, indices 1 to 4 become custom
 * slots, and the armor, main, hotbar and offhand slots move to a new layout. No crafting result is
 * computed, and the crafting container is kept when the menu closes.
 */
@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin extends RecipeBookMenu<CraftingInput, CraftingRecipe> {

    @Shadow @Final private CraftingContainer craftSlots;
    @Shadow @Final private ResultContainer resultSlots;
    @Shadow @Final private Player owner;

    protected InventoryMenuMixin(MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }

    /**
     * Injection à la fin du constructeur pour insérer nos slots personnalisés.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void onInit(Inventory playerInventory, boolean active, Player owner, CallbackInfo ci) {
        // On déplace les slots d'armure pour faire de la place
        
        // 1. Remplacer le slot résultat par un slot désactivé (invisible)
        // (l'index reste 0 dans la nouvelle disposition)
        this.slots.set(0, new DisabledDummySlot(this.craftSlots, 0, -10000, -10000));
        
        // 2. Ajouter nos 4 slots personnalisés (indices 1, 2, 3, 4 après le craft)
        // Disposition en ligne à X=11, Y=15
        for (int i = 0; i < EryndorCustomSlots.SLOT_COUNT; i++) {
            int x = 11 + i * 18;
            int y = 15;
            CustomInventorySlot customSlot = new CustomInventorySlot(owner, i, x, y);
            // The index is set explicitly to match the list position, because quickMoveStack and
            // the creative tooltip identify custom slots by indices 1 to 4.
            customSlot.index = EryndorCustomSlots.MENU_SLOT_START + i;
            // set keeps the list size, so armor stays at 5 to 8, the inventory at 9 to 44 and the
            // offhand at 45.
            this.slots.set(EryndorCustomSlots.MENU_SLOT_START + i, customSlot);
        }
        
        // 3. Repositionner les slots d'armure à X=11, Y=37 (en dessous des slots personnalisés)
        for (int i = 5; i <= 8; i++) {
            if (this.slots.size() > i && this.slots.get(i) instanceof SlotAccessor accessor) {
                // Armor goes in a row under the custom slots. For example, index 8 lands at x 65,
                // y 37.
                int armorX = 11 + (i - 5) * 18;
                accessor.eryndor$setX(armorX);
                accessor.eryndor$setY(37);
            }
        }
        
        // 4. Repositionner le slot offhand à X=93, Y=105
        if (this.slots.size() > 45 && this.slots.get(45) instanceof SlotAccessor accessor) {
            accessor.eryndor$setX(93);
            accessor.eryndor$setY(105);
        }
        
        // 5. Repositionner l'inventaire joueur
        // Les 27 slots de l'inventaire principal (indices 9-35)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int slotIndex = 9 + col + row * 9;
                if (this.slots.size() > slotIndex && this.slots.get(slotIndex) instanceof SlotAccessor accessor) {
                    // The main grid starts at x 115, y 15. For example, index 35 (row 2, col 8)
                    // lands at x 259, y 51.
                    accessor.eryndor$setX(115 + col * 18);
                    accessor.eryndor$setY(15 + row * 18);
                }
            }
        }
        
        // Les 9 slots de la hotbar (indices 36-44)
        for (int col = 0; col < 9; col++) {
            int slotIndex = 36 + col;
            if (this.slots.size() > slotIndex && this.slots.get(slotIndex) instanceof SlotAccessor accessor) {
                accessor.eryndor$setX(115 + col * 18);
                // The hotbar shares y 105 with the offhand, which sits to its left at x 93.
                accessor.eryndor$setY(105);
            }
        }
    }

    /**
     * Empêche slotsChanged de modifier le résultat du craft.
     */
    @Inject(method = "slotsChanged", at = @At("HEAD"), cancellable = true)
    private void onSlotsChanged(Container inventory, CallbackInfo ci) {
        // Ne rien faire
        ci.cancel();
    }

    /**
     * Empêche removed de vider craftSlots.
     */
    @Inject(method = "removed", at = @At("HEAD"), cancellable = true)
    private void onRemoved(Player player, CallbackInfo ci) {
        // Appeler super.removed()
        super.removed(player);
        // Vider seulement resultSlots
        this.resultSlots.clearContent();
        // NE PAS appeler this.clearContainer() pour conserver craftSlots
        ci.cancel();
    }

    /**
     * Override de quickMoveStack pour gérer le déplacement vers nos slots customInventory.
     * Structure : index 0 = craft, index 1-4 = customInventory, index 5-8 = armor, index 9-44 = inventory, index 45 = offhand
     */
    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void onQuickMoveStack(Player player, int index, CallbackInfoReturnable<ItemStack> returnInfo) {
        ItemStack originalStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        
        // Returning without a value lets the vanilla quickMoveStack run for an empty slot.
        if (slot == null || !slot.hasItem()) {
            return;
        }
        
        ItemStack stack = slot.getItem();
        // The copy keeps the starting count, which is compared below to detect a move and returned
        // on success.
        originalStack = stack.copy();
        
        // INDEX 0 = résultat de craft, ignoré
        if (index == 0) {
            // Index 0 is the hidden dummy, so shift-clicking it moves nothing.
            returnInfo.setReturnValue(ItemStack.EMPTY);
            return;
        }
        
        // INDEX 1-4 = nos slots custom
        if (index >= EryndorCustomSlots.MENU_SLOT_START && index < EryndorCustomSlots.MENU_SLOT_END) {
            // Essayer de déplacer vers l'inventaire du joueur (indices 9-44)
            if (!this.moveItemStackTo(stack, 9, 45, false)) {
                returnInfo.setReturnValue(ItemStack.EMPTY);
                return;
            }
        } else {
            // INDEX 5+ = slots normaux du joueur
            // Déterminer si c'est un slot d'armure ou équipement
            EquipmentSlot equipmentSlot = player.getEquipmentSlotForItem(originalStack);
            
            // Armor index is 8 minus the equipment index, so HEAD (3) goes to 5 and FEET (0) to 8.
            // This applies only when that slot is empty.
            if (equipmentSlot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && 
                    !this.slots.get(8 - equipmentSlot.getIndex()).hasItem()) {
                // Déplacer vers slot d'armure (indices 5-8)
                int i = 8 - equipmentSlot.getIndex();
                if (!this.moveItemStackTo(stack, i, i + 1, false)) {
                    returnInfo.setReturnValue(ItemStack.EMPTY);
                    return;
                }
            } else if (equipmentSlot == EquipmentSlot.OFFHAND && !this.slots.get(45).hasItem()) {
                // Déplacer vers slot offhand (index 45)
                if (!this.moveItemStackTo(stack, 45, 46, false)) {
                    returnInfo.setReturnValue(ItemStack.EMPTY);
                    return;
                }
            } else {
                // Déplacer vers nos slots custom (indices 1-4) si le filtre l'autorise
                boolean movedToCustom = false;
                
                // Vérifier si le quick move vers les slots custom est autorisé
                if (EryndorCustomSlots.isQuickMoveToCustomSlotsAllowed()) {
                    // Custom slots are tried in order 0 to 3. Definitions with ALLOW_ALL are
                    // skipped, so items only reach custom slots whose filter targets them.
                    for (int c = 0; c < EryndorCustomSlots.SLOT_COUNT; c++) {
                        CustomSlotDefinition definition = EryndorCustomSlots.getSlotDefinition(c);
                        // Ignorer les slots qui acceptent tout
                        if (definition.getItemFilter() == SlotItemFilter.ALLOW_ALL) {
                            continue;
                        }
                        // Vérifier si l'item peut être placé dans ce slot
                        if (definition.canPlace(player, stack)) {
                            // The range 1 + c to 2 + c covers exactly one custom slot.
                            if (this.moveItemStackTo(stack, 1 + c, 2 + c, false)) {
                                movedToCustom = true;
                                break;
                            }
                        }
                    }
                }
                
                // With no custom match, items move between the main inventory and the hotbar.
                // Armor and offhand sources go to the whole 9 to 44 range.
                if (!movedToCustom) {
                    // Essayer de déménager entre indices principaux et hotbar
                    if (index >= 9 && index < 36) {
                        // De l'inventaire principal à la hotbar
                        if (!this.moveItemStackTo(stack, 36, 45, false)) {
                            returnInfo.setReturnValue(ItemStack.EMPTY);
                            return;
                        }
                    } else if (index >= 36 && index < 45) {
                        // De la hotbar à l'inventaire principal
                        if (!this.moveItemStackTo(stack, 9, 36, false)) {
                            returnInfo.setReturnValue(ItemStack.EMPTY);
                            return;
                        }
                    } else {
                        // Essayer de déplacer vers l'inventaire joueur complet (indices 9-44)
                        if (!this.moveItemStackTo(stack, 9, 45, false)) {
                            returnInfo.setReturnValue(ItemStack.EMPTY);
                            return;
                        }
                    }
                }
            }
        }
        
        // Mettre à jour le slot
        if (stack.isEmpty()) {
            // Passing the copy reports the removed stack when the source slot empties.
            slot.setByPlayer(ItemStack.EMPTY, originalStack);
        } else {
            slot.setChanged();
        }
        
        // Vérifier si quelque chose s'est déplacé
        if (stack.getCount() == originalStack.getCount()) {
            // Equal counts mean nothing moved. Returning EMPTY ends the caller's repeated
            // shift-click.
            returnInfo.setReturnValue(ItemStack.EMPTY);
            return;
        }
        
        slot.onTake(player, stack);
        // Returning the pre-move copy signals that something moved.
        returnInfo.setReturnValue(originalStack);
    }
}
