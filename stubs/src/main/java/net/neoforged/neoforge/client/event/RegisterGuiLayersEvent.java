// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.client.event;

import java.util.List;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager.NamedLayer;

/** Mod-bus event to add HUD layers to the ordered layer list (first drawn first). */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<NamedLayer> layers;

    public RegisterGuiLayersEvent(List<NamedLayer> layers) { this.layers = layers; }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) { layers.add(new NamedLayer(id, layer)); }
}
