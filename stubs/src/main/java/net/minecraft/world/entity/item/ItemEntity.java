// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { this.item = stack; }

    /**
     * Empty in this stub, unlike Minecraft, where it sets how many ticks pass before the item can
     * be picked up.
     */
    public void setPickUpDelay(int pickupDelay) { }

    public void setThrower(Entity thrower) { }

    @Override
    public Component getName() { return hasCustomName() ? getCustomName() : item.getHoverName(); }
}
