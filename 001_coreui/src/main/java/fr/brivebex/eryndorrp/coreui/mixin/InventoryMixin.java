/*
 * Gives each player Inventory a fixed list of SLOT_COUNT extra item stacks, reachable through
 * IEryndorInventory, and keeps it in step with the vanilla inventory lifecycle. Saving appends
 * each non-empty extra stack to the same list tag with a Slot byte of 120 plus its index. Loading
 * empties the list first, then refills it from entries in that range. Clearing empties it, and
 * replacing copies it from the other inventory. The getter creates the list on demand, so every
 * hook works even if it runs before the constructor injection.
 */
package fr.brivebex.eryndorrp.coreui.mixin;

import fr.brivebex.eryndorrp.coreui.api.inventory.EryndorCustomSlots;
import fr.brivebex.eryndorrp.coreui.inventory.IEryndorInventory;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Inventory.class)
public abstract class InventoryMixin implements IEryndorInventory {

    /**
     * Supplies the registry access needed to encode and decode item stacks.
     */
    @Shadow @Final public Player player;

    @Unique
    private NonNullList<ItemStack> eryndor$extraSlots;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void onInit(Player player, CallbackInfo ci) {
        // The getter may already have built the list, and this guard keeps that one.
        if (this.eryndor$extraSlots == null) {
            this.eryndor$extraSlots = NonNullList.withSize(EryndorCustomSlots.SLOT_COUNT, ItemStack.EMPTY);
        }
    }

    @Override
    public NonNullList<ItemStack> eryndor$getExtraSlots() {
        if (this.eryndor$extraSlots == null) {
            this.eryndor$extraSlots = NonNullList.withSize(EryndorCustomSlots.SLOT_COUNT, ItemStack.EMPTY);
        }
        return this.eryndor$extraSlots;
    }

    @Inject(method = "save", at = @At("RETURN"))
    private void onSave(ListTag listTag, CallbackInfoReturnable<ListTag> cir) {
        NonNullList<ItemStack> slots = this.eryndor$getExtraSlots();
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i);
            if (!stack.isEmpty()) {
                // A stack that fails to encode is skipped alone; the other extra slots are still
                // written.
                try {
                    CompoundTag compoundTag = new CompoundTag();
                    // Slots 120-123 afin de ne pas entrer en conflit
                    compoundTag.putByte("Slot", (byte)(i + 120));
                    // Example: a stack in extra slot 2 is written with Slot byte 122.
                    listTag.add(stack.save(this.player.registryAccess(), compoundTag));
                } catch (Exception ignored) {
                    // Ignorer les erreurs de sauvegarde individuelles
                }
            }
        }
    }

    /**
     * Clearing first means an extra slot absent from the tag ends up empty rather than keeping its
     * previous item.
     */
    @Inject(method = "load", at = @At("HEAD"))
    private void onLoadHead(ListTag listTag, CallbackInfo ci) {
        NonNullList<ItemStack> slots = this.eryndor$getExtraSlots();
        for (int i = 0; i < slots.size(); i++) {
            slots.set(i, ItemStack.EMPTY);
        }
    }

    @Inject(method = "load", at = @At("RETURN"))
    private void onLoadReturn(ListTag listTag, CallbackInfo ci) {
        NonNullList<ItemStack> slots = this.eryndor$getExtraSlots();
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag compoundTag = listTag.getCompound(i);
            // Masking with 255 reads the byte as a value from 0 to 255.
            int slotIndex = compoundTag.getByte("Slot") & 255;
            if (slotIndex >= 120 && slotIndex < 120 + EryndorCustomSlots.SLOT_COUNT) {
                try {
                    // A stack that parses to nothing or throws leaves its slot EMPTY from the
                    // head-of-load clear.
                    ItemStack stack = ItemStack.parse(this.player.registryAccess(), compoundTag).orElse(ItemStack.EMPTY);
                    slots.set(slotIndex - 120, stack);
                } catch (Exception ignored) {
                    // Ignorer les erreurs de chargement individuelles
                }
            }
        }
    }

    @Inject(method = "clearContent", at = @At("RETURN"))
    private void onClearContent(CallbackInfo ci) {
        NonNullList<ItemStack> slots = this.eryndor$getExtraSlots();
        for (int i = 0; i < slots.size(); i++) {
            slots.set(i, ItemStack.EMPTY);
        }
    }

    @Inject(method = "replaceWith", at = @At("RETURN"))
    private void onReplaceWith(Inventory playerInventory, CallbackInfo ci) {
        NonNullList<ItemStack> slots = this.eryndor$getExtraSlots();
        if (playerInventory instanceof IEryndorInventory other) {
            NonNullList<ItemStack> otherSlots = other.eryndor$getExtraSlots();
            // Copies up to the shorter list's length, and copies each stack so the two inventories
            // do not share stack objects; a plain Inventory argument leaves the extra slots
            // untouched.
            for (int i = 0; i < Math.min(slots.size(), otherSlots.size()); i++) {
                slots.set(i, otherSlots.get(i).copy());
            }
        }
    }
}
