/*
 * Connects Curios to the inventory tab bar. Registration adds an "Accessoires" tab only when
 * Curios is loaded. Clicking that tab calls openCuriosScreen, which builds Curios' open packet
 * from the currently carried stack and sends it to the server through NeoForge's
 * PacketDistributor. Both classes are looked up by reflection, so this file holds no compile-time
 * reference to them.
 */
package fr.brivebex.eryndorrp.coreui.compat;

import fr.brivebex.eryndorrp.coreui.api.inventory.tab.EryndorInventoryTabs;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CuriosCompatBridge {

    private CuriosCompatBridge() {}

    /**
     * Registers a custom side tab for Curios Accessories in the inventory sub-navigation.
     */
    public static void registerCuriosSideTab() {
        // Without Curios the tab is never registered at all.
        if (!ExternalModCompat.isCuriosLoaded()) {
            return;
        }
        Component curiosTooltip = Component.literal("Accessoires");
        ResourceLocation curiosId = ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "curios_tab");
        
        EryndorInventoryTabs.registerTab(
            curiosId, 
            curiosTooltip, 
            builder -> builder
                .description(Component.literal("Ouvrir le panneau des reliques et accessoires Curios."))
                .icon(new ItemStack(Items.GOLDEN_CHESTPLATE))
                .priority(5)
                .onClick(mc -> openCuriosScreen(mc))
        );
    }

    /**
     * Sends the Curios open packet to the server through reflection.
     * Any failure is reported to the player in chat.
     */
    @SuppressWarnings("deprecation")
    public static void openCuriosScreen(Minecraft mc) {
        if (mc.player == null) {
            return;
        }
        try {
            // The carried stack is passed along to the Curios packet
            AbstractContainerMenu menu = mc.player.containerMenu;
            // When there is no open container menu, an empty stack is sent instead.
            ItemStack carried = menu != null ? menu.getCarried() : ItemStack.EMPTY;

            // 1. Instantiate CPacketOpenCurios via reflection
            Class<?> packetClass = Class.forName("top.theillusivec4.curios.common.network.client.CPacketOpenCurios");
            // This needs a public constructor that takes exactly one ItemStack; if it is absent,
            // the NoSuchMethodException falls into the catch below.
            Object packetInstance = packetClass.getConstructor(ItemStack.class).newInstance(carried);

            // 2. Invoke PacketDistributor.sendToServer via reflection
            Class<?> distributorClass = Class.forName("net.neoforged.neoforge.network.PacketDistributor");
            Method sendMethod = distributorClass.getMethod("sendToServer", CustomPacketPayload.class, CustomPacketPayload[].class);
            
            // The receiver is null because sendToServer is static, and the empty array fills its
            // varargs parameter.
            sendMethod.invoke(null, packetInstance, new CustomPacketPayload[0]);
        } catch (Exception e) {
            // Any failure lands here, including a missing class, a changed signature, or an
            // exception wrapped by invoke, and the player sees the message in red; for exceptions
            // that carry no message, the text reads "null".
            mc.player.sendSystemMessage(Component.literal("§cImpossible d'ouvrir le menu Curios: " + e.getMessage()));
        }
    }
}
