// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect.
package net.minecraft.world.effect;

/** A kind of status effect; what it does is up to the entity carrying it. */
public class MobEffect {
}
