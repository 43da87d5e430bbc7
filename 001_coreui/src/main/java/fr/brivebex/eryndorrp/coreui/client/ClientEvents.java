/*
 * Wires the mod's client-side behaviour into NeoForge: it registers the debug and role-menu client
 * commands, swaps the vanilla chat screen and chat HUD layer for the mod's own screen and
 * renderer, drops vanilla join/leave messages, and advances the chat manager once per client tick.
 * The tick counter that onClientTick advances on the chat manager singleton is the value
 * onRenderGuiLayer reads to draw the HUD chat. Screens are opened through Minecraft.tell, so
 * setScreen runs as a queued task on the client thread rather than inside the command or key
 * handler that asked for it.
 */
package fr.brivebex.eryndorrp.coreui.client;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import fr.brivebex.eryndorrp.coreui.api.inventory.CustomSlotDefinition;
import fr.brivebex.eryndorrp.coreui.api.inventory.EryndorCustomSlots;
import fr.brivebex.eryndorrp.coreui.chat.EryndorChatManager;
import fr.brivebex.eryndorrp.coreui.chat.role.EryndorRoleManager;
import fr.brivebex.eryndorrp.coreui.client.chat.EryndorChatRenderer;
import fr.brivebex.eryndorrp.coreui.client.screen.EryndorChatScreen;
import fr.brivebex.eryndorrp.coreui.client.screen.EryndorRoleScreen;
import fr.brivebex.eryndorrp.coreui.client.screen.TestUIScreen;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.lwjgl.glfw.GLFW;

/**
 * Every handler is static, and the annotation registers them on the game event bus for the client
 * dist only.
 */
@EventBusSubscriber(modid = "eryndor_core_ui", value = Dist.CLIENT)
public class ClientEvents {

    // === OUVERTURE DU TERMINAL PAR COMMANDE ===
    @SubscribeEvent
    public static void onClientCommandRegister(RegisterClientCommandsEvent event) {
        // Commande /erp slots info|lock|unlock pour débugger l'état des slots personnalisés
        event.getDispatcher().register(
            Commands.literal("erp")
                .then(Commands.literal("slots")
                    .requires(source -> source.hasPermission(2))
                    .then(Commands.literal("info")
                        .executes(context -> {
                            // The info subcommand walks every custom slot of the local player and
                            // prints its display name, the held item and count (or "Vide" when
                            // empty) and the lock state the definition reports for that player.
                            Minecraft mc = Minecraft.getInstance();
                            if (mc.player != null) {
                                for (int i = 0; i < EryndorCustomSlots.SLOT_COUNT; i++) {
                                    CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(i);
                                    ItemStack stack = EryndorCustomSlots.getStack(mc.player, i);
                                    mc.player.sendSystemMessage(Component.literal(
                                        "§6[Slot " + i + "] §e" + def.getDisplayName().getString() + 
                                        " §7- Item: §f" + (stack.isEmpty() ? "Vide" : stack.getHoverName().getString() + " x" + stack.getCount()) +
                                        " §7(Verrouillé: " + def.isLocked(mc.player) + ")"
                                    ));
                                }
                            }
                            // Brigadier treats 1 as success, and it is returned even when there is
                            // no player and nothing was printed.
                            return 1;
                        })
                    )
                    .then(Commands.literal("lock")
                        .then(Commands.argument("slot", IntegerArgumentType.integer(0, 3))
                            .executes(context -> {
                                // The argument type bounds the slot to 0..3, so Brigadier rejects
                                // other values before this body runs. The lock change is applied
                                // even without a player; only the feedback message needs
                                // mc.player.
                                int slot = IntegerArgumentType.getInteger(context, "slot");
                                EryndorCustomSlots.setSlotLocked(slot, true);
                                Minecraft mc = Minecraft.getInstance();
                                if (mc.player != null) {
                                    mc.player.sendSystemMessage(Component.literal("§cSlot " + slot + " verrouillé."));
                                }
                                return 1;
                            })
                        )
                    )
                    .then(Commands.literal("unlock")
                        .then(Commands.argument("slot", IntegerArgumentType.integer(0, 3))
                            .executes(context -> {
                                // Mirror of the lock branch with false, bounded to the same 0..3
                                // range.
                                int slot = IntegerArgumentType.getInteger(context, "slot");
                                EryndorCustomSlots.setSlotLocked(slot, false);
                                Minecraft mc = Minecraft.getInstance();
                                if (mc.player != null) {
                                    mc.player.sendSystemMessage(Component.literal("§aSlot " + slot + " déverrouillé."));
                                }
                                return 1;
                            })
                        )
                    )
                )
                .then(Commands.literal("roles")
                    .executes(ctx -> openRoleScreen(null))
                    .then(Commands.argument("player", StringArgumentType.word())
                        .executes(ctx -> openRoleScreen(StringArgumentType.getString(ctx, "player")))
                    )
                )
                .then(Commands.literal("role")
                    .executes(ctx -> openRoleScreen(null))
                    .then(Commands.argument("player", StringArgumentType.word())
                        .executes(ctx -> openRoleScreen(StringArgumentType.getString(ctx, "player")))
                    )
                )
                .then(Commands.literal("test")
                    .executes(ctx -> {
                        // Queued with tell so the test screen is set after command execution has
                        // returned.
                        Minecraft.getInstance().tell(() ->
                            Minecraft.getInstance().setScreen(new TestUIScreen()));
                        return 1;
                    })
                )
        );

        // Top-level aliases that open the same role screen as /erp role. The gui and menu forms
        // behave identically. "clear" has no action here, so /role clear goes to the server.
        event.getDispatcher().register(
            Commands.literal("role")
                .executes(ctx -> openRoleScreen(null))
                .then(Commands.literal("clear"))
                .then(Commands.argument("player", StringArgumentType.word())
                    .executes(ctx -> openRoleScreen(StringArgumentType.getString(ctx, "player")))
                )
                .then(Commands.literal("gui")
                    .executes(ctx -> openRoleScreen(null))
                    .then(Commands.argument("player", StringArgumentType.word())
                        .executes(ctx -> openRoleScreen(StringArgumentType.getString(ctx, "player")))
                    )
                )
                .then(Commands.literal("menu")
                    .executes(ctx -> openRoleScreen(null))
                    .then(Commands.argument("player", StringArgumentType.word())
                        .executes(ctx -> openRoleScreen(StringArgumentType.getString(ctx, "player")))
                    )
                )
        );

        // A third entry point, /roles, with the same optional single-word player argument. All
        // these routes end in openRoleScreen.
        event.getDispatcher().register(
            Commands.literal("roles")
                .executes(ctx -> openRoleScreen(null))
                .then(Commands.argument("player", StringArgumentType.word())
                    .executes(ctx -> openRoleScreen(StringArgumentType.getString(ctx, "player")))
                )
        );
    }

    /**
     * Returns 0 when the local player is refused the role menu and 1 once the screen is queued. A
     * null targetPlayer means no player argument was typed. If mc.player is null, the permission
     * check is not reached and the screen is still queued.
     */
    private static int openRoleScreen(String targetPlayer) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && !EryndorRoleManager.isPlayerAllowedForRoleMenu(mc.player)) {
            mc.player.sendSystemMessage(Component.literal("§c✖ Vous n'avez pas la permission d'accéder au terminal de gestion des rôles."));
            return 0;
        }

        // The screen is built inside the queued task, so the target name is captured by the lambda
        // and used when the task runs on the client thread.
        Minecraft.getInstance().tell(() -> {
            Minecraft.getInstance().setScreen(new EryndorRoleScreen(targetPlayer));
        });

        return 1;
    }

    /**
     * HIGHEST priority makes the swap happen before lower-priority listeners see the opening. The
     * exact class comparison lets subclasses of ChatScreen pass through unchanged, so a screen
     * that extends it is not replaced again.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (event.getScreen() != null && event.getScreen().getClass() == ChatScreen.class) {
            // Récupère l'éventuel texte pré-rempli de l'écran de chat vanilla.
            String initialText = "";
            try {
                // Reads the prefilled text from the vanilla screen by reflection. Any failure,
                // such as the field not existing under that name, is swallowed and leaves the text
                // as "".
                Field field = ChatScreen.class.getDeclaredField("initial");
                field.setAccessible(true);
                initialText = (String) field.get(event.getScreen());
            } catch (Exception ignored) {}
            
            // The field itself may hold null, which is turned into an empty string before being
            // passed on.
            event.setNewScreen(new EryndorChatScreen(initialText != null ? initialText : ""));
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        // Acts only on the initial press and only while no screen is open, so keys typed inside
        // menus or held down are ignored here.
        if (mc.screen == null && event.getAction() == GLFW.GLFW_PRESS) {
            // The chat key opens the custom screen empty. The command key opens it prefilled with
            // "/", matching what the vanilla command key does.
            if (mc.options.keyChat.matches(event.getKey(), event.getScanCode())) {
                mc.tell(() -> {
                    mc.setScreen(new EryndorChatScreen(""));
                });
            } else if (mc.options.keyCommand.matches(event.getKey(), event.getScanCode())) {
                mc.tell(() -> {
                    mc.setScreen(new EryndorChatScreen("/"));
                });
            }
        }
    }

    @SubscribeEvent
    public static void onClientChatReceived(ClientChatReceivedEvent.Player event) {
        // Player-sent chat goes through the same join/leave filter as system chat below.
        // Cancelling removes the message from the chat history entirely.
        if (EryndorChatManager.isVanillaJoinOrLeaveMessage(event.getMessage())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onClientSystemChatReceived(ClientChatReceivedEvent.System event) {
        // The same check runs for system messages, so a join/leave line is hidden whichever event
        // delivers it.
        if (EryndorChatManager.isVanillaJoinOrLeaveMessage(event.getMessage())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Runs after each client tick and advances the counter that the HUD render below passes to
        // the renderer.
        EryndorChatManager.getInstance().tick();
    }

    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Pre event) {
        // Any one of three tests cancels the layer: a path equal to "chat" ignoring case, a full
        // id containing "chat", or the vanilla chat id. For example, a layer id such as
        // mymod:chat_overlay would also be cancelled by the contains test.
        if (event.getName().getPath().equalsIgnoreCase("chat") || event.getName().toString().contains("chat") || event.getName().equals(VanillaGuiLayers.CHAT)) {
            event.setCanceled(true); // Annule le rendu vanilla
            // When any screen is open, nothing is drawn here and the vanilla layer stays
            // cancelled, leaving chat display to that screen. The extra arguments are passed to
            // the renderer as they stand.
            if (Minecraft.getInstance().screen == null) {
                int currentTick = EryndorChatManager.getInstance().getCurrentTick();
                EryndorChatRenderer.render(event.getGuiGraphics(), currentTick, -1, -1, false, 0);
            }
        }
    }
}
