/*
 * Entry point of the mod. Its constructor binds the attachment register to the mod bus so that
 * EXTRA_INVENTORY becomes available, and it registers the server-side config file. On the physical
 * client only, it also schedules registration of the Curios side tab for client setup. The
 * per-player extra inventory is serialisable and survives death through copyOnDeath.
 */
package fr.brivebex.eryndorrp.coreui;

import fr.brivebex.eryndorrp.coreui.compat.CuriosCompatBridge;
import fr.brivebex.eryndorrp.coreui.config.EryndorServerConfig;
import fr.brivebex.eryndorrp.coreui.inventory.ExtraInventory;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Mod principal d'EryndorCoreUI.
 */
@Mod(EryndorCoreUI.MODID)
public class EryndorCoreUI {

    public static final String MODID = "eryndor_core_ui";

    /** DeferredRegister pour les attachment types de NeoForge */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, MODID);

    /**
     * Attachment : inventaire supplementaire du joueur.
     * Serialise et copie automatiquement lors de la mort du joueur.
     */
    public static final Supplier<AttachmentType<ExtraInventory>> EXTRA_INVENTORY =
            ATTACHMENT_TYPES.register("extra_inventory", () ->
                    AttachmentType.serializable(() -> new ExtraInventory())
                            .copyOnDeath()
                            .build());

    public EryndorCoreUI(IEventBus modBus, ModContainer modContainer) {
        // Without this binding, the register's entries, including EXTRA_INVENTORY, are never added
        // to the NeoForge registry and cannot be used.
        ATTACHMENT_TYPES.register(modBus);

        // Config cote serveur
        modContainer.registerConfig(ModConfig.Type.SERVER, EryndorServerConfig.SPEC, MODID + "-server.toml");

        // Onglet latéral Curios (sans effet quand Curios est absent)
        if (FMLEnvironment.dist.isClient()) {
            // enqueueWork defers the tab registration until after the parallel setup phase, so it
            // runs on the main thread.
            modBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(CuriosCompatBridge::registerCuriosSideTab));
        }
    }

}
