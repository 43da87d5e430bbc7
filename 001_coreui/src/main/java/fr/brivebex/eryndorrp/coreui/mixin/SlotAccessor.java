/*
 * Exposes setters for Slot's x and y; @Mutable lets the accessors write these final fields after
 * construction.
 */
package fr.brivebex.eryndorrp.coreui.mixin;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Slot.class)
public interface SlotAccessor {
    @Mutable
    @Accessor("x")
    void eryndor$setX(int x);

    @Mutable
    @Accessor("y")
    void eryndor$setY(int y);
}
