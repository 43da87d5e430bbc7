// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item");
    public static final EntityType<Player> PLAYER = new EntityType<>("player");
    private final String name;

    private EntityType(String name) { this.name = name; }

    public String getDescriptionId() { return "entity.minecraft." + name; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
