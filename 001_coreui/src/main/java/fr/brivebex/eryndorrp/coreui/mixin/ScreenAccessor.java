/*
 * Mixin accessor and invoker that reach Screen's protected renderables list and
 * addRenderableWidget from outside the screen hierarchy. At runtime, any Screen can be cast to
 * this interface.
 */
package fr.brivebex.eryndorrp.coreui.mixin;

import java.util.List;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Screen.class)
public interface ScreenAccessor {
    @Accessor("renderables")
    List<Renderable> eryndor$getRenderables();

    @Invoker("addRenderableWidget")
    <T extends GuiEventListener & Renderable & NarratableEntry> T eryndor$addRenderableWidget(T widget);
}
