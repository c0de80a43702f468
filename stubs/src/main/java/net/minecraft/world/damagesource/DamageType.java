// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType.
package net.minecraft.world.damagesource;

/** A kind of damage; the stand-in uses only its keys (DamageTypes). */
public final class DamageType {
}
