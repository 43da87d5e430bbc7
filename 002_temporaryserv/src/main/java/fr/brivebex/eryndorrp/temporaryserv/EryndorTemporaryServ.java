/*
 * Mod entry point: the constructor attaches the block, item and block entity registries, the
 * networking setup and data generation to the mod bus, and on a client only, the quest HUD layer
 * and the quest-journal tab in the core inventory. On the game bus it adds command registration
 * and a login check that disconnects non-staff players while the saved server state is closed. loc
 * builds every resource id in this mod's namespace.
 */
package fr.brivebex.eryndorrp.temporaryserv;

import com.mojang.logging.LogUtils;

import fr.brivebex.eryndorrp.coreui.api.inventory.tab.EryndorInventoryTabs;
import fr.brivebex.eryndorrp.temporaryserv.client.ClientHooks;
import fr.brivebex.eryndorrp.temporaryserv.client.hud.QuestHudOverlay;
import fr.brivebex.eryndorrp.temporaryserv.command.BroadcastCommands;
import fr.brivebex.eryndorrp.temporaryserv.command.HelpopCommand;
import fr.brivebex.eryndorrp.temporaryserv.command.MeCommand;
import fr.brivebex.eryndorrp.temporaryserv.command.RollCommand;
import fr.brivebex.eryndorrp.temporaryserv.command.ServerLockCommands;
import fr.brivebex.eryndorrp.temporaryserv.command.SetNameCommand;
import fr.brivebex.eryndorrp.temporaryserv.command.WarpCommands;
import fr.brivebex.eryndorrp.temporaryserv.data.ServerStateData;
import fr.brivebex.eryndorrp.temporaryserv.datagen.ModBlockStateProvider;
import fr.brivebex.eryndorrp.temporaryserv.datagen.ModLanguageProvider;
import fr.brivebex.eryndorrp.temporaryserv.network.ModNetworking;
import fr.brivebex.eryndorrp.temporaryserv.registry.ModBlockEntities;
import fr.brivebex.eryndorrp.temporaryserv.registry.ModBlocks;
import fr.brivebex.eryndorrp.temporaryserv.registry.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;

/**
 * Mod principal d'EryndorRP TemporaryServ : enregistre les blocs, items, paquets et commandes.
 */
@Mod(EryndorTemporaryServ.MODID)
public class EryndorTemporaryServ {

    public static final String MODID = "eryndorrp_temporaryserv";

    public static final Logger LOGGER = LogUtils.getLogger();

    public EryndorTemporaryServ(IEventBus modBus, ModContainer container) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModNetworking::register);
        modBus.addListener(EryndorTemporaryServ::gatherData);
        // Only a client adds listeners that touch the HUD overlay and ClientHooks; a dedicated
        // server skips them.
        if (FMLEnvironment.dist.isClient()) {
            // The HUD layer is drawn above all others; the next listener registers the journal tab
            // inside enqueueWork during client setup, and clicking it opens the quest overview
            // screen.
            modBus.addListener((RegisterGuiLayersEvent event) ->
                    event.registerAboveAll(loc("quest_hud"), QuestHudOverlay::render));
            // Journal de quête : onglet latéral de l'inventaire d'eryndor_core_ui
            modBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(() ->
                    EryndorInventoryTabs.registerTab(loc("quest_journal"), Component.literal("Journal de quête"), builder -> builder
                            .description(Component.literal("Consulter la quête suivie et ses objectifs."))
                            .icon(new ItemStack(Items.WRITABLE_BOOK))
                            .onClick(mc -> ClientHooks.openQuestOverviewScreen()))));
        }

        // The game bus, not the mod bus, carries command registration and player login.
        NeoForge.EVENT_BUS.addListener(EryndorTemporaryServ::registerCommands);
        NeoForge.EVENT_BUS.addListener(EryndorTemporaryServ::onPlayerLoggedIn);
    }

    /**
     * Example: loc("quest_hud") gives eryndorrp_temporaryserv:quest_hud.
     */
    public static ResourceLocation loc(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    private static void registerCommands(RegisterCommandsEvent event) {
        // All seven command classes register on the same dispatcher each time the server rebuilds
        // its commands.
        BroadcastCommands.register(event.getDispatcher());
        HelpopCommand.register(event.getDispatcher());
        MeCommand.register(event.getDispatcher());
        RollCommand.register(event.getDispatcher());
        ServerLockCommands.register(event.getDispatcher());
        SetNameCommand.register(event.getDispatcher());
        WarpCommands.register(event.getDispatcher());
    }

    private static void gatherData(GatherDataEvent event) {
        // Every provider here is client-side (block states, English and French language files), so
        // each one runs only when client data is requested.
        event.getGenerator().addProvider(event.includeClient(),
                output -> new ModBlockStateProvider(output, MODID, event.getExistingFileHelper()));
        event.getGenerator().addProvider(event.includeClient(), ModLanguageProvider.English::new);
        event.getGenerator().addProvider(event.includeClient(), ModLanguageProvider.French::new);
    }

    /**
     * Serveur fermé (/close) : les joueurs non staff sont refusés à la connexion avec la raison.
     */
    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Level 2 and above count as staff and always get in, whatever the server state.
        if (event.getEntity() instanceof ServerPlayer player && !player.hasPermissions(2)) {
            ServerStateData data = ServerStateData.get(player.server);
            if (data.isClosed()) {
                // The stored reason is shown in red (the §c code) on the disconnect screen.
                player.connection.disconnect(Component.literal("§c" + data.getCloseReason()));
            }
        }
    }
}
