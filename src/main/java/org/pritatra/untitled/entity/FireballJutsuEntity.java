/*
 * Drives a fire projectile in two sizes, chosen by which registered entity type it was spawned as.
 * Both onHit and expire end in burst. On the server, burst plays the finishing particles and sound
 * and removes the entity; the full-size variant also deals falloff area damage there. onHitEntity
 * adds direct damage and burning to the entity struck, and clientTick only draws the trail.
 */
package org.pritatra.untitled.entity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * NARUTO-STYLE FIREBALL JUTSU PROJECTILE
 * Used by:
 * - Fireball Jutsu (full size)
 * - Phoenix Flower Jutsu (smaller)
 */
public class FireballJutsuEntity extends JutsuProjectile {
    public FireballJutsuEntity(EntityType<? extends FireballJutsuEntity> type, Level level) {
        super(type, level);
    }
    public FireballJutsuEntity(EntityType<? extends FireballJutsuEntity> type, Level level, LivingEntity owner) {
        this(type, level);
        setOwner(owner);
    }

    /**
     * Size is derived from the entity type rather than stored, so no saved or synced field is
     * needed to agree on it.
     */
    public boolean isSmall() { return getType() == ModEntities.PHOENIX_FLOWER.get(); }
    /**
     * Lifetime in ticks: 40 for the small variant, 60 for the full-size one.
     */
    @Override protected int maxLife() { return isSmall() ? 40 : 60; }
    @Override protected void expire() { burst(); }
    @Override protected void onHit(HitResult r) {
        super.onHit(r);
        burst();
    }
    @Override protected void onHitEntity(EntityHitResult res) {
        super.onHitEntity(res);
        Entity t = res.getEntity();
        t.hurt(source(), isSmall() ? 5.0f : 8.0f);
        t.igniteForSeconds(isSmall() ? 3.0f : 6.0f);
    }
    /**
     * Indirect magic damage names this projectile as the direct cause and the owner as the
     * attacker.
     */
    private DamageSource source() {
        return damageSources().indirectMagic(this, getOwner());
    }

    private void burst() {
        // Client copies skip the burst entirely, and the removed check turns any second call into
        // a no-op once discard has run.
        if (!(level() instanceof ServerLevel sl) || this.isRemoved()) return;
        Vec3 c = getBoundingBox().getCenter();
        if (isSmall()) {
            sl.sendParticles(ParticleTypes.FLAME, c.x, c.y, c.z, 20, 0.2, 0.2, 0.2, 0.08);
            sl.sendParticles(ParticleTypes.LAVA, c.x, c.y, c.z, 4, 0.1, 0.1, 0.1, 0.0);
            sl.playSound(null, c.x, c.y, c.z, SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.8f, 1.4f);
        } else {
            double r = 4.5;
            // The box query is a cube around the projectile; the distance check below trims it to
            // a sphere of radius r, and the owner is never included.
            List<LivingEntity> hit = sl.getEntitiesOfClass(LivingEntity.class,
                    getBoundingBox().inflate(r), e -> e != getOwner() && e.isAlive());
            for (LivingEntity le : hit) {
                double d = le.getBoundingBox().getCenter().distanceTo(c);
                if (d > r) continue;
                // Reset i-frames so consecutive AoE hits always land.
                le.invulnerableTime = 0;
                // Damage falls off linearly from 14 at the centre to 4 at the edge; at d = 2.25 it
                // is 4 + 10 × (1 − 0.5) = 9.
                le.hurt(source(), (float) (4.0 + 10.0 * (1.0 - d / r)));
                le.igniteForSeconds(6.0f);
            }
            // No fire and interaction NONE, so the blast leaves blocks untouched.
            sl.explode(this, c.x, c.y, c.z, 2.5f, false, Level.ExplosionInteraction.NONE);
            sl.sendParticles(ParticleTypes.FLAME, c.x, c.y, c.z, 120, 1.2, 1.2, 1.2, 0.15);
            sl.sendParticles(ParticleTypes.LAVA, c.x, c.y, c.z, 30, 1.0, 1.0, 1.0, 0.0);
            sl.sendParticles(ParticleTypes.LARGE_SMOKE, c.x, c.y, c.z, 40, 1.5, 1.5, 1.5, 0.05);
        }
        this.discard();
    }

    @Override protected void clientTick() {
        Vec3 c = getBoundingBox().getCenter();
        // Half the hitbox width, so the flame offsets below spread across the full width around
        // the centre.
        float s = getBbWidth() * 0.5f;
        int count = isSmall() ? 1 : 4;
        for (int i = 0; i < count; i++) {
            level().addParticle(ParticleTypes.FLAME,
                    c.x + (random.nextDouble() - 0.5) * s * 2,
                    c.y + (random.nextDouble() - 0.5) * s * 2,
                    c.z + (random.nextDouble() - 0.5) * s * 2, 0, 0.02, 0);
        }
        // Smoke is drawn every second tick, just above the centre, and only on the full-size ball.
        if (!isSmall() && tickCount % 2 == 0) {
            level().addParticle(ParticleTypes.LARGE_SMOKE, c.x, c.y + s, c.z, 0, 0.05, 0);
        }
    }
}
