/*
 * Mixin accessor that lets other code move an AbstractContainerScreen's origin by writing leftPos
 * and topPos, and read its imageWidth and imageHeight.
 */
package fr.brivebex.eryndorrp.coreui.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface ContainerScreenAccessor {
    
    @Accessor("leftPos")
    void eryndor$setLeftPos(int leftPos);
    
    @Accessor("topPos")
    void eryndor$setTopPos(int topPos);
    
    @Accessor("imageWidth")
    int eryndor$getImageWidth();
    
    @Accessor("imageHeight")
    int eryndor$getImageHeight();
}
