package fr.brivebex.eryndorrp.coreui.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Interface pour accéder aux extra slots depuis l'inventaire vanilla
 */
public interface IEryndorInventory {
    /**
     * Récupère la liste des extra slots
     * @return La NonNullList des ItemStack extra
     */
    NonNullList<ItemStack> eryndor$getExtraSlots();
}
