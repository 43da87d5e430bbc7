package fr.brivebex.eryndorrp.coreui.api.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Listener appele a chaque changement du contenu d'un custom slot.
 */
@FunctionalInterface
public interface CustomSlotChangeListener {

    /**
     * @param player    joueur proprietaire
     * @param slotIndex index du slot modifie
     * @param oldStack  ancien contenu
     * @param newStack  nouveau contenu (peut etre ItemStack.EMPTY)
     */
    void onSlotChanged(Player player, int slotIndex, ItemStack oldStack, ItemStack newStack);
}
