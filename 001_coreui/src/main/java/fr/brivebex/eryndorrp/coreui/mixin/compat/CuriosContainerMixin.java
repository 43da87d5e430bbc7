/*
 * Adapts the Curios menu to the custom inventory layout. After every setPage it parks the crafting
 * result slot off screen, installs the custom slots and moves the armor, offhand, main and hotbar
 * slots to the coordinates the inventory screen draws. slotsChanged is cancelled outright.
 * quickMoveStack handles custom slot sources, armor, offhand and filtered custom slot destinations
 * itself, and otherwise returns to let Curios run its own transfer.
 */
package fr.brivebex.eryndorrp.coreui.mixin.compat;

import fr.brivebex.eryndorrp.coreui.api.inventory.CustomSlotDefinition;
import fr.brivebex.eryndorrp.coreui.api.inventory.EryndorCustomSlots;
import fr.brivebex.eryndorrp.coreui.api.inventory.SlotItemFilter;
import fr.brivebex.eryndorrp.coreui.inventory.CustomInventorySlot;
import fr.brivebex.eryndorrp.coreui.inventory.DisabledDummySlot;
import fr.brivebex.eryndorrp.coreui.mixin.SlotAccessor;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.common.inventory.container.CuriosContainer;

@Mixin(value = CuriosContainer.class, remap = false)
public abstract class CuriosContainerMixin extends RecipeBookMenu<RecipeInput, Recipe<RecipeInput>> {

    @Shadow @Final public Player player;
    @Shadow @Final private CraftingContainer craftMatrix;

    protected CuriosContainerMixin(MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }

    /**
     * Après setPage de Curios, remplace le slot de craft et les slots 1 à 4 par nos propres slots,
     * puis impose notre layout aux slots restants.
     */
    @Inject(method = "setPage", at = @At("RETURN"), remap = false)
    private void eryndor$onSetPage(int page, CallbackInfo ci) {
        // With an empty slot list there is nothing to replace, and the set calls below would fail.
        if (this.slots.isEmpty()) return;

        // Le Slot 0 est le résultat de la table de craft, on le déporte hors écran
        this.slots.set(0, new DisabledDummySlot(this.craftMatrix, 0, -10000, -10000));

        // 4 Custom Slots
        for (int i = 0; i < EryndorCustomSlots.SLOT_COUNT; i++) {
            int x = 11 + i * 18;
            int y = 15;
            CustomInventorySlot customSlot = new CustomInventorySlot(this.player, i, x, y);
            // List set does not assign the slot's menu index the way adding a slot does, so it is
            // written by hand to match the list position.
            customSlot.index = EryndorCustomSlots.MENU_SLOT_START + i; // Index identique à la position dans le menu
            this.slots.set(EryndorCustomSlots.MENU_SLOT_START + i, customSlot);
        }

        // Armure (Slots 5 à 8 d'origine)
        for (int i = 5; i <= 8; i++) {
            // The size check skips slots beyond the list. The instanceof works as a cast, since
            // the SlotAccessor mixin applies to every Slot.
            if (this.slots.size() > i && this.slots.get(i) instanceof SlotAccessor accessor) {
                // Armor slots land at x 11, 29, 47 and 65, y 37, one pixel inside the frames drawn
                // at 10 + k * 18, y 36.
                accessor.eryndor$setX(11 + (i - 5) * 18);
                accessor.eryndor$setY(37);
            }
        }

        // Offhand (Slot 45 d'origine)
        if (this.slots.size() > 45 && this.slots.get(45) instanceof SlotAccessor accessor) {
            accessor.eryndor$setX(93);
            accessor.eryndor$setY(105);
        }

        // Inventaire Principal (Slots 9 à 35 d'origine vers l'index screen 9-35)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Row-major: row 1, column 2 gives 9 + 2 + 9 = 20.
                int slotIndex = 9 + col + (row * 9);
                if (this.slots.size() > slotIndex && this.slots.get(slotIndex) instanceof SlotAccessor accessor) {
                    accessor.eryndor$setX(115 + col * 18);
                    accessor.eryndor$setY(15 + row * 18);
                }
            }
        }

        // Hotbar (Slots 36 à 44 d'origine vers l'index screen 36-44)
        for (int col = 0; col < 9; col++) {
            int slotIndex = 36 + col;
            if (this.slots.size() > slotIndex && this.slots.get(slotIndex) instanceof SlotAccessor accessor) {
                accessor.eryndor$setX(115 + col * 18);
                accessor.eryndor$setY(105);
            }
        }
    }

    @Inject(method = "slotsChanged", at = @At("HEAD"), cancellable = true, remap = false)
    private void eryndor$onSlotsChanged(Container inventory, CallbackInfo ci) {
        // Annule entièrement slotsChanged de Curios
        ci.cancel();
    }

    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true, remap = false)
    private void eryndor$onQuickMoveStack(Player player, int index, CallbackInfoReturnable<ItemStack> cir) {
        // Out-of-range indices and empty slots return without a value, leaving the transfer to
        // Curios.
        if (index >= this.slots.size()) return;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return;

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        if (index == 0) {
            // Résultat du crafting, ignoré
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }

        // Si on est dans les custom slots (1 à 4), on renvoie vers l'inventaire principal ou la hotbar
        if (index >= EryndorCustomSlots.MENU_SLOT_START && index < EryndorCustomSlots.MENU_SLOT_END) {
            // The end index is exclusive, so 9 to 45 covers main inventory 9–35 and hotbar 36–44;
            // false means nothing moved, and EMPTY ends the transfer.
            if (!this.moveItemStackTo(stack, 9, 45, false)) {
                cir.setReturnValue(ItemStack.EMPTY);
                return;
            }
        } else {
            EquipmentSlot equipmentSlot = player.getEquipmentSlotForItem(copy);
            // The armor target is 8 minus the equipment index, so index 3 maps to slot 5 and index
            // 0 to slot 8; it is tried only when that slot is empty.
            if (equipmentSlot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && !this.slots.get(8 - equipmentSlot.getIndex()).hasItem()) {
                int i = 8 - equipmentSlot.getIndex();
                if (!this.moveItemStackTo(stack, i, i + 1, false)) {
                    cir.setReturnValue(ItemStack.EMPTY);
                    return;
                }
            } else if (equipmentSlot == EquipmentSlot.OFFHAND && !this.slots.get(45).hasItem()) {
                if (!this.moveItemStackTo(stack, 45, 46, false)) {
                    cir.setReturnValue(ItemStack.EMPTY);
                    return;
                }
            } else {
                boolean movedToCustom = false;
                if (EryndorCustomSlots.isQuickMoveToCustomSlotsAllowed()) {
                    for (int c = 0; c < EryndorCustomSlots.SLOT_COUNT; c++) {
                        CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(c);
                        // Only custom slots with a restrictive filter that accept the stack are
                        // tried, each as a single-slot range, stopping at the first that takes it.
                        if (def.getItemFilter() != SlotItemFilter.ALLOW_ALL && def.canPlace(player, stack)) {
                            if (this.moveItemStackTo(stack, 1 + c, 2 + c, false)) {
                                movedToCustom = true;
                                break;
                            }
                        }
                    }
                }
                if (movedToCustom) {
                    // on laisse le code de synchronisation ci-dessous exécuter onTake
                } else {
                    // Returning without setting a value lets the Curios quickMoveStack run.
                    return; // Pas déplacé : Curios traite le transfert lui-même
                }
            }
        }

        if (stack.isEmpty()) {
            // When fully moved, the source is cleared with the pre-move copy so the slot sees what
            // was taken.
            slot.setByPlayer(ItemStack.EMPTY, copy);
        } else {
            slot.setChanged();
        }

        // An unchanged count means nothing moved, and returning EMPTY stops the repeated
        // shift-click loop.
        if (stack.getCount() == copy.getCount()) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }
        // Only a partial or full move reaches here, so onTake runs once for the moved stack before
        // the copy is returned.
        slot.onTake(player, stack);
        cir.setReturnValue(copy);
    }
}
