/*
 * Keeps each player's custom slot contents consistent across three server events, all reached
 * through EryndorCustomSlots.getExtraSlots. On login the stored stacks are pushed into the
 * player's menu slots and sent to the client, and on clone the old entity's stacks are copied to
 * the new one. On death each non-empty slot is dropped, destroyed or kept according to its
 * DropRule. Drops are handled before the clone, so slots emptied there reach the new entity empty
 * and kept stacks are copied over. Each handler swallows all exceptions, leaving the slots as they
 * were at that point.
 */
package fr.brivebex.eryndorrp.coreui.inventory;

import fr.brivebex.eryndorrp.coreui.api.inventory.CustomSlotDefinition;
import fr.brivebex.eryndorrp.coreui.api.inventory.DropRule;
import fr.brivebex.eryndorrp.coreui.api.inventory.EryndorCustomSlots;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Gestionnaire d'événements unifié pour l'inventaire system Eryndor.
 * Gère la synchronisation du joueur, les morts et l'héritage d'inventaire.
 */
@EventBusSubscriber(modid = "eryndor_core_ui")
public class InventoryEventHandler {

    /**
     * Quand un joueur se connecte, applique les items des slots custom
     * aux slots de l'inventoryMenu.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        try {
            if (event.getEntity() instanceof ServerPlayer player) {
                NonNullList<ItemStack> slots = EryndorCustomSlots.getExtraSlots(player);

                if (player.inventoryMenu != null) {
                    for (int i = 0; i < EryndorCustomSlots.SLOT_COUNT; i++) {
                        // Skips indices beyond the menu's slot list, so a menu without the custom
                        // slots is left alone instead of throwing.
                        if (player.inventoryMenu.slots.size() > EryndorCustomSlots.MENU_SLOT_START + i) {
                            player.inventoryMenu.slots.get(EryndorCustomSlots.MENU_SLOT_START + i).set(slots.get(i));
                        }
                    }
                    // Sends every menu slot to the client so it shows the restored stacks at once.
                    player.inventoryMenu.broadcastFullState();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Copie les slots custom de l'ancien joueur vers le nouveau lors du clonage.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerClone(PlayerEvent.Clone event) {
        try {
            Player oldPlayer = event.getOriginal();
            Player newPlayer = event.getEntity();

            NonNullList<ItemStack> oldSlots = EryndorCustomSlots.getExtraSlots(oldPlayer);
            NonNullList<ItemStack> newSlots = EryndorCustomSlots.getExtraSlots(newPlayer);

            // Copies each stack rather than sharing it, so the two entities never hold the same
            // ItemStack instance. This runs on every clone, death or not, and HIGHEST priority
            // fills the new slots before lower-priority Clone handlers run.
            for (int i = 0; i < EryndorCustomSlots.SLOT_COUNT; i++) {
                newSlots.set(i, oldSlots.get(i).copy());
            }

            newPlayer.getInventory().setChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Gère la mort du joueur selon le {@link DropRule} défini pour chaque slot custom.
     * Les items lâchés sont ajoutés aux drops de l'événement.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDrops(LivingDropsEvent event) {
        try {
            if (event.getEntity() instanceof Player player && !player.level().isClientSide()) {
                // Read once; it only affects DEFAULT slots.
                boolean keepInventory = player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);
                NonNullList<ItemStack> slots = EryndorCustomSlots.getExtraSlots(player);

                for (int i = 0; i < EryndorCustomSlots.SLOT_COUNT; i++) {
                    ItemStack stack = slots.get(i);
                    if (stack.isEmpty()) continue;

                    CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(i);
                    DropRule dropRule = def.getDropRule();

                    boolean shouldDrop = false;
                    boolean shouldDestroy = false;

                    // Example: a DEFAULT slot with keepInventory true ends with both flags false,
                    // so the stack stays and onPlayerClone carries it over; KEEP_ON_DEATH keeps it
                    // whatever the rule says.
                    switch (dropRule) {
                        case DROP_ON_DEATH -> shouldDrop = true;
                        case DESTROY_ON_DEATH -> shouldDestroy = true;
                        case KEEP_ON_DEATH -> shouldDrop = false;
                        case DEFAULT -> shouldDrop = !keepInventory;
                    }

                    if (shouldDrop) {
                        // The entity gets its own copy before the slot is cleared, so the dropped
                        // item does not share the slot's stack.
                        ItemStack dropStack = stack.copy();
                        slots.set(i, ItemStack.EMPTY);

                        ItemEntity itemEntity = new ItemEntity(
                                player.level(), player.getX(), player.getY() + 0.5, player.getZ(), dropStack);
                        // 40 ticks, two seconds at the normal tick rate, before the item can be
                        // picked up.
                        itemEntity.setPickUpDelay(40);
                        // Added to the event's drop list rather than spawned here, so it spawns
                        // together with the player's other drops.
                        event.getDrops().add(itemEntity);
                    } else if (shouldDestroy) {
                        slots.set(i, ItemStack.EMPTY);
                    }
                }

                player.getInventory().setChanged();
            }
        } catch (Exception ignored) {
        }
    }
}
