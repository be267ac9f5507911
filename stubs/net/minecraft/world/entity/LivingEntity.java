// Stand-in for Minecraft's LivingEntity: an entity a renderer draws.
package net.minecraft.world.entity;

public class LivingEntity {
}
