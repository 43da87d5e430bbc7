// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    // Host hook: this player's operator level (0-4), read by hasPermissions.
    public int permissionLevel;
    // Sounds sent to this player alone through playNotifySound, in order.
    public final List<SoundEvent> notifySounds = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public GameProfile getGameProfile() { return gameProfile; }

    /**
     * Read from the instabuild ability in this stub; in Minecraft the player's game mode decides.
     */
    public boolean isCreative() { return abilities.instabuild; }

    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    @Override
    protected int getPermissionLevel() { return permissionLevel; }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        notifySounds.add(sound);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> { }
        }
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }

    // Creates the item entity at the player's eyes and, on the server, adds it to the level.
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // The dropAround argument is ignored and no motion is given in this stub, unlike
        // Minecraft, which either scatters the item randomly or throws it forward.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        entity.setPickUpDelay(40);
        if (includeThrowerName) entity.setThrower(this);
        if (!level().isClientSide) level().addFreshEntity(entity);
        return entity;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.getInt("SelectedItemSlot");
    }
}
