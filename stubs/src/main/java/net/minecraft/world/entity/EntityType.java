// Stand-in for Minecraft's EntityType: a kind of entity.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
