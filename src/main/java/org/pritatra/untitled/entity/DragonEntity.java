/*
 * A homing projectile in two variants, water or wood, chosen by its entity type. Each server tick,
 * steer turns it a little toward the nearest living entity in a forward cone before the parent
 * tick runs. Both hitting something and running out of life lead to burst, which damages entities
 * around it, plays variant effects, spawns a WoodBindEntity for the wood variant and discards the
 * dragon. Clients record recent positions in trail for drawing the body.
 */
package org.pritatra.untitled.entity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.ModSounds;

/**
 * Wood or water dragon projectile. It homes on the nearest living entity roughly ahead of
 * it and bursts on impact or when its life runs out. The trailing body is assembled
 * client-side from {@link #trail}.
 */
public class DragonEntity extends JutsuProjectile {
    public static final int TRAIL = 16;
    /**
     * Steering renormalizes the velocity to this speed every time it finds a target.
     */
    private static final float SPEED = 0.85F;

    /**
     * Filled only in clientTick, newest position first, so the server's copy stays empty.
     */
    private final Deque<Vec3> trail = new ArrayDeque<>();

    public DragonEntity(EntityType<? extends DragonEntity> type, Level level) {
        super(type, level);
    }

    public DragonEntity(EntityType<? extends DragonEntity> type, Level level, LivingEntity owner) {
        this(type, level);
        this.setOwner(owner);
    }

    public boolean isWater() {
        return this.getType() == ModEntities.WATER_DRAGON.get();
    }

    public Deque<Vec3> trail() {
        return this.trail;
    }

    @Override
    protected int maxLife() {
        // After 70 ticks the dragon bursts through expire at its current position.
        return 70;
    }

    @Override
    protected void expire() {
        this.burst(this.position());
    }

    @Override
    public void tick() {
        // Server side: bend toward the nearest living entity ahead before moving.
        if (!this.level().isClientSide) {
            // Steering runs before super.tick so the new velocity is in place when the parent tick
            // runs.
            this.steer();
        }
        super.tick();
    }

    private void steer() {
        // A zero velocity normalizes to zero, which fails the ahead test below for every
        // candidate, so a stopped dragon never homes.
        Vec3 dir = this.getDeltaMovement().normalize();
        Vec3 head = this.getBoundingBox().getCenter();

        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (LivingEntity e : this.level().getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(24.0),
                e -> e != this.getOwner() && e.isAlive() && !e.isSpectator())) {
            Vec3 to = e.getBoundingBox().getCenter().subtract(head);
            double d = to.length();
            if (d < 0.01) continue;
            // A cosine of at least 0.2 keeps targets within about 78° of the heading.
            if (to.scale(1.0 / d).dot(dir) < 0.2) continue; // roughly ahead of the head
            if (d < bestD) {
                bestD = d;
                best = e;
            }
        }
        if (best != null) {
            Vec3 want = best.getBoundingBox().getCenter().subtract(head).normalize();
            // Blends 86% of the current heading with 14% toward the target, so turning is gradual:
            // a target 90° off turns it about 9° this tick.
            Vec3 steered = dir.scale(0.86).add(want.scale(0.14)).normalize();
            this.setDeltaMovement(steered.scale(SPEED));
            // Marks the velocity change so it is sent to clients.
            this.hasImpulse = true;
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        this.burst(result.getLocation());
    }

    private void burst(Vec3 at) {
        // The isRemoved guard stops a second burst if both a hit and expiry reach this in the same
        // tick.
        if (!(this.level() instanceof ServerLevel level) || this.isRemoved()) return;
        boolean water = this.isWater();
        double radius = water ? 3.5 : 4.0;
        Vec3 fwd = this.getDeltaMovement().normalize();

        List<LivingEntity> hit = level.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(radius), e -> e != this.getOwner() && e.isAlive());
        for (LivingEntity e : hit) {
            e.invulnerableTime = 0;
            // Water deals 10 and wood 22; only the water variant also puts out fire and pushes.
            e.hurt(this.damageSources().indirectMagic(this, this.getOwner()), water ? 10.0F : 22.0F);
            if (water) {
                e.clearFire();
                // knockback pushes away from the given direction, so passing the reversed heading
                // shoves entities along the dragon's travel, then 0.4 of lift is added.
                e.knockback(2.2, -fwd.x, -fwd.z);
                e.setDeltaMovement(e.getDeltaMovement().add(0.0, 0.4, 0.0));
                e.hurtMarked = true;
            }
        }

        if (water) {
            level.sendParticles(ParticleTypes.SPLASH, at.x, at.y, at.z, 200, 1.5, 1.0, 1.5, 0.5);
            level.sendParticles(ParticleTypes.BUBBLE_POP, at.x, at.y, at.z, 60, 1.5, 1.0, 1.5, 0.1);
            level.sendParticles(ParticleTypes.CLOUD, at.x, at.y, at.z, 30, 1.0, 0.6, 1.0, 0.1);
            level.playSound(null, at.x, at.y, at.z, ModSounds.WATER.get(),
                    SoundSource.PLAYERS, 2.0F, 0.8F);
        } else {
            level.addFreshEntity(new WoodBindEntity(level,
                    this.getOwner() instanceof LivingEntity o ? o : null, at.x, at.y - 0.5, at.z));
            level.sendParticles(ParticleTypes.CRIT, at.x, at.y, at.z, 60, 1.0, 1.0, 1.0, 0.4);
            level.sendParticles(ParticleTypes.COMPOSTER, at.x, at.y, at.z, 60, 1.5, 1.0, 1.5, 0.1);
            level.playSound(null, at.x, at.y, at.z, ModSounds.WOOD_HIT.get(),
                    SoundSource.PLAYERS, 2.5F, 0.6F);
        }
        this.discard();
    }

    @Override
    protected void clientTick() {
        // The newest position goes to the front and the oldest is dropped, keeping at most TRAIL
        // entries.
        this.trail.addFirst(this.position());
        while (this.trail.size() > TRAIL) this.trail.removeLast();

        Vec3 c = this.getBoundingBox().getCenter();
        // Water sheds a splash every client tick, while wood sheds composter particles every other
        // tick.
        if (this.isWater()) {
            this.level().addParticle(ParticleTypes.SPLASH,
                    c.x + (this.random.nextDouble() - 0.5), c.y,
                    c.z + (this.random.nextDouble() - 0.5), 0, 0, 0);
        } else if (this.tickCount % 2 == 0) {
            this.level().addParticle(ParticleTypes.COMPOSTER,
                    c.x + (this.random.nextDouble() - 0.5), c.y,
                    c.z + (this.random.nextDouble() - 0.5), 0, 0, 0);
        }
    }
}
