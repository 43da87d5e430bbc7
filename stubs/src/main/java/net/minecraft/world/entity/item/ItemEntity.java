// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    private UUID thrower;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { this.item = stack; }

    public void setPickUpDelay(int pickupDelay) { this.pickupDelay = pickupDelay; }

    public void setDefaultPickUpDelay() { setPickUpDelay(10); }

    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    public void setThrower(Entity thrower) { this.thrower = thrower.getUUID(); }

    @Override
    public Component getName() { return hasCustomName() ? getCustomName() : item.getHoverName(); }
}
