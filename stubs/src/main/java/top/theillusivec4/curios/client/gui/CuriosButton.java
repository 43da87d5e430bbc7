// Stand-in for the host (not the real game): only what the mods call.
package top.theillusivec4.curios.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.neoforged.neoforge.network.PacketDistributor;
import top.theillusivec4.curios.common.network.client.CPacketOpenCurios;

/** Toggles between the Curios screen and the vanilla inventory. */
public class CuriosButton extends ImageButton {
    public CuriosButton(AbstractContainerScreen<?> parentGui, int xIn, int yIn, int widthIn, int heightIn, WidgetSprites sprites) {
        super(xIn, yIn, widthIn, heightIn, sprites, button -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;
            if (parentGui instanceof CuriosScreen) mc.setScreen(new InventoryScreen(mc.player));
            else PacketDistributor.sendToServer(new CPacketOpenCurios(mc.player.containerMenu.getCarried()));
        });
    }
}
