// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Factory of the damage sources a level hands out. */
public class DamageSources {
    private final DamageSource genericKill = source(DamageTypes.GENERIC_KILL);
    private final DamageSource magic = source(DamageTypes.MAGIC);
    private final DamageSource fall = source(DamageTypes.FALL);
    private final DamageSource onFire = source(DamageTypes.ON_FIRE);
    private final DamageSource wither = source(DamageTypes.WITHER);

    public DamageSource source(ResourceKey<DamageType> type) {
        return new DamageSource(type);
    }

    public DamageSource source(ResourceKey<DamageType> type, Entity entity) {
        return new DamageSource(type, entity);
    }

    public DamageSource source(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        return new DamageSource(type, direct, causing);
    }

    public DamageSource genericKill() {
        return genericKill;
    }

    public DamageSource magic() {
        return magic;
    }

    public DamageSource fall() {
        return fall;
    }

    public DamageSource onFire() {
        return onFire;
    }

    public DamageSource wither() {
        return wither;
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return source(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource thrown(Entity projectile, Entity thrower) {
        return source(DamageTypes.THROWN, projectile, thrower);
    }

    /** An explosion; a player behind it makes it a player explosion. */
    public DamageSource explosion(Entity source, Entity attacker) {
        // Minecraft picks the player explosion type whenever both entities are non-null, not by
        // whether the attacker is a player.
        return source(attacker instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, source, attacker);
    }
}
