// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentInternals;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Vec3 position() { return position; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public Direction getDirection() { return Direction.fromYRot(getYRot()); }

    /**
     * The eyes always sit 1.62 above the feet in this stub, whatever the entity or pose, while the
     * game takes the eye height from the entity's dimensions.
     */
    public double getEyeY() { return position.y + 1.62; }

    public float distanceTo(Entity entity) { return (float) Math.sqrt(distanceToSqr(entity)); }

    public double distanceToSqr(Entity entity) { return position.distanceToSqr(entity.position()); }

    public double distanceToSqr(Vec3 vec) { return position.distanceToSqr(vec); }

    public Set<String> getTags() { return tags; }

    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }

    public boolean removeTag(String tag) { return tags.remove(tag); }

    // NeoForge: free-form data saved with the entity.
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // NeoForge data attachments: created from the type's default on first get.
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValueSupplier.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) { return (T) attachments.put(type, data); }

    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    public Component getName() { return customName != null ? customName : Component.translatable(type.getDescriptionId()); }

    public Component getDisplayName() { return getName(); }

    public Component getCustomName() { return customName; }

    public boolean hasCustomName() { return customName != null; }

    protected int getPermissionLevel() { return 0; }

    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }

    public void sendSystemMessage(Component message) {
    }

    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }

    public RegistryAccess registryAccess() { return level.registryAccess(); }

    /**
     * Unlike the game, this stub does not clamp the pitch, and on a level change it moves this
     * same object between entity lists instead of replacing it with a copy.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relativeMovements, float yRot, float xRot) {
        double nx = relativeMovements.contains(RelativeMovement.X) ? getX() + x : x;
        double ny = relativeMovements.contains(RelativeMovement.Y) ? getY() + y : y;
        double nz = relativeMovements.contains(RelativeMovement.Z) ? getZ() + z : z;
        float ny2 = relativeMovements.contains(RelativeMovement.Y_ROT) ? getYRot() + yRot : yRot;
        float nx2 = relativeMovements.contains(RelativeMovement.X_ROT) ? getXRot() + xRot : xRot;
        if (level != this.level) changeLevel(level);
        moveTo(nx, ny, nz, ny2, nx2);
        return true;
    }

    // Moves this entity into another level's entity list.
    protected void changeLevel(Level destination) {
        if (level != null) level.removeEntity(this);
        this.level = destination;
        destination.addFreshEntity(this);
    }

    /**
     * Only position, rotation, UUID, tags, NeoForge data and serializable attachments are written
     * here, while the game also saves motion, fire, air, custom name and more; load reads back the
     * same reduced set.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(getX()));
        pos.add(DoubleTag.valueOf(getY()));
        pos.add(DoubleTag.valueOf(getZ()));
        tag.put("Pos", pos);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putUUID("UUID", uuid);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.valueOf(t));
            tag.put("Tags", list);
        }
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag saved = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.serializer != null) saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), AttachmentInternals.write(type, value, registryAccess()));
        });
        if (!saved.isEmpty()) tag.put("neoforge:attachments", saved);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        if (pos.size() == 3) setPos(((DoubleTag) pos.get(0)).getAsDouble(), ((DoubleTag) pos.get(1)).getAsDouble(), ((DoubleTag) pos.get(2)).getAsDouble());
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (rotation.size() == 2) {
            yRot = ((FloatTag) rotation.get(0)).getAsFloat();
            xRot = ((FloatTag) rotation.get(1)).getAsFloat();
        }
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        tags.clear();
        ListTag list = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) tags.add(list.getString(i));
        if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) persistentData = tag.getCompound("NeoForgeData").copy();
        CompoundTag saved = tag.getCompound("neoforge:attachments");
        for (String id : saved.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(id));
            if (type != null && type.serializer != null) attachments.put(type, AttachmentInternals.read(type, this, saved.get(id), registryAccess()));
        }
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }
}
