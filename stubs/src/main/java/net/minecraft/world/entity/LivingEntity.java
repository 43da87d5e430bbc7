// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    /**
     * Any hand but MAIN_HAND, null included, gives the offhand here; the game throws for an
     * unknown hand.
     */
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        Equipable equipable = Equipable.get(stack);
        return equipable != null ? equipable.getEquipmentSlot() : EquipmentSlot.MAINHAND;
    }
}
