package fr.brivebex.eryndorrp.coreui.inventory;

import com.mojang.datafixers.util.Pair;

import fr.brivebex.eryndorrp.coreui.api.inventory.CustomSlotChangeListener;
import fr.brivebex.eryndorrp.coreui.api.inventory.CustomSlotDefinition;
import fr.brivebex.eryndorrp.coreui.api.inventory.CustomSlotEvent;
import fr.brivebex.eryndorrp.coreui.api.inventory.EryndorCustomSlots;

import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Slot personnalisé pour les items custom
 * Utilise un PlayerExtraContainer pour exposer les slots custom du joueur
 */
public class CustomInventorySlot extends Slot {
    private final Player owner;
    private final int customSlotIndex;
    
    /**
     * This constructor always wraps the owner in a new PlayerExtraContainer. customSlotIndex is
     * both the container index and the key for the slot definition.
     */
    public CustomInventorySlot(Player owner, int customSlotIndex, int x, int y) {
        super(new PlayerExtraContainer(owner), customSlotIndex, x, y);
        this.owner = owner;
        this.customSlotIndex = customSlotIndex;
    }

    /**
     * Constructeur alternatif qui accepte un container personnalisé
     */
    public CustomInventorySlot(Player owner, Container container, int customSlotIndex, int x, int y) {
        // A null container falls back to the same PlayerExtraContainer that the other constructor
        // uses.
        super(container != null ? container : new PlayerExtraContainer(owner), customSlotIndex, x, y);
        this.owner = owner;
        this.customSlotIndex = customSlotIndex;
    }
    
    public Player getOwner() {
        return owner;
    }
    
    public int getCustomSlotIndex() {
        return customSlotIndex;
    }

    /**
     * An empty stack is always accepted, before the definition or the event is consulted, so
     * clearing the slot is never blocked.
     */
    @Override
    public boolean mayPlace(ItemStack stack) {
        // Autoriser le placement si le stack est vide (pour les slot updates)
        if (stack.isEmpty()) return true;
        
        // Utiliser la définition de slot pour vérifier
        CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(customSlotIndex);
        boolean allowed = def.canPlace(owner, stack);
        // Émettre l'événement canPlace (annulable)
        CustomSlotEvent.CanPlace event = new CustomSlotEvent.CanPlace(owner, customSlotIndex, stack, allowed);
        // Listeners receive the definition's verdict and may change it. A cancelled event returns
        // false whatever isAllowed says.
        NeoForge.EVENT_BUS.post(event);
        // Si l'événement a été annulé, interdire l'action
        if (event.isCanceled()) return false;
        return event.isAllowed();
    }

    @Override
    public boolean mayPickup(Player player) {
        // Autoriser le retrait si le slot est vide
        ItemStack currentStack = getItem();
        // An empty slot always allows pickup, because the definition is only asked about an actual
        // stack.
        if (currentStack.isEmpty()) return true;
        
        CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(customSlotIndex);
        boolean allowed = def.canTake(player, currentStack);
        // Émettre l'événement canTake (annulable)
        CustomSlotEvent.CanTake event = new CustomSlotEvent.CanTake(player, customSlotIndex, currentStack, allowed);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        return event.isAllowed();
    }
    
    /**
     * Override pour déclencher les callbacks de changement
     */
    @Override
    public void set(ItemStack stack) {
        // The old stack is copied before super.set replaces it, so the comparison and the
        // callbacks see the previous contents.
        ItemStack oldStack = this.getItem().copy();
        super.set(stack);
        onSlotContentChanged(oldStack, stack);
    }
    
    /**
     * Override pour déclencher les callbacks quand le joueur modifie directement le slot
     */
    @Override
    public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
        // Slot.set, not the base setByPlayer: that calls this class's set, which would notify a
        // second time.
        super.set(newStack);

        onSlotContentChanged(oldStack, newStack);
    }

    /**
     * Override pour déclencher les callbacks quand le joueur prend l'item
     */
    @Override
    public void onTake(Player player, ItemStack stack) {
        super.onTake(player, stack);

        // Unequip listeners and the Unequip event fire for every non-empty take, including partial
        // takes that leave items in the slot.
        if (!stack.isEmpty()) {
            CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(customSlotIndex);
            // Callbacks de déséquipement
            for (BiConsumer<Player, ItemStack> listener : def.getUnequipListeners()) {
                // A listener exception is swallowed so the remaining listeners and the event post
                // still run.
                try { listener.accept(player, stack); } catch (Exception e) { }
            }
            // Poster aussi l'événement via NeoForge
            NeoForge.EVENT_BUS.post(
                    new CustomSlotEvent.Unequip(player, customSlotIndex, stack));
        }
    }
    
    /**
     * Déclenche les callbacks lors d'un changement de contenu
     */
    private void onSlotContentChanged(ItemStack oldStack, ItemStack newStack) {
        // ItemStack.matches compares item, count and components. Setting identical contents fires
        // no callback or event.
        if (ItemStack.matches(oldStack, newStack)) return;
        
        // Order of notification: definition listeners, then global listeners, then equip or
        // unequip, then the generic Change event last.
        CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(customSlotIndex);
        
        // Callbacks de la définition
        for (CustomSlotChangeListener listener : def.getChangeListeners()) {
            try { listener.onSlotChanged(this.owner, customSlotIndex, oldStack, newStack); } catch (Exception e) { }
        }
        // Listeners globaux
        EryndorCustomSlots.notifyChangeListeners(this.owner, customSlotIndex, oldStack, newStack);

        // Callbacks d'équipement/déséquipement
        if (oldStack.isEmpty() && !newStack.isEmpty()) {
            for (BiConsumer<Player, ItemStack> listener : def.getEquipListeners()) {
                try { listener.accept(this.owner, newStack); } catch (Exception e) { }
            }
            NeoForge.EVENT_BUS.post(
                    new CustomSlotEvent.Equip(this.owner, customSlotIndex, newStack));
        } else if (!oldStack.isEmpty() && newStack.isEmpty()) {
            for (BiConsumer<Player, ItemStack> listener : def.getUnequipListeners()) {
                try { listener.accept(this.owner, oldStack); } catch (Exception e) { }
            }
            NeoForge.EVENT_BUS.post(
                    new CustomSlotEvent.Unequip(this.owner, customSlotIndex, oldStack));
        }

        // Événement générique de changement
        NeoForge.EVENT_BUS.post(
                new CustomSlotEvent.Change(this.owner, customSlotIndex, oldStack, newStack));
    }

    @Override
    public int getMaxStackSize() {
        CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(customSlotIndex);
        return def.getMaxStackSize();
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        // The effective cap is the smaller of the slot limit and the item's own limit. For
        // example, a definition limit of 1 with an item that stacks to 16 gives 1.
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    /**
     * Renvoie vrai si le slot est actif pour ce joueur
     */
    public boolean isActive() {
        // This is read from the definition on every call, so a slot can become enabled or disabled
        // while a menu is open.
        CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(customSlotIndex);
        return def.isEnabled(owner);
    }

    /**
     * Icône custom (atlas, texture) pour l'état vide, sinon l'icône par défaut du slot.
     */
    @Nullable
    @Override
    public Pair<ResourceLocation, ResourceLocation> getNoItemIcon() {
        CustomSlotDefinition def = EryndorCustomSlots.getSlotDefinition(customSlotIndex);
        Pair<ResourceLocation, ResourceLocation> icon = def.getEmptyIconPair();
        // When the definition gives no icon pair, the vanilla empty-slot icon is used.
        return icon != null ? icon : super.getNoItemIcon();
    }
}
