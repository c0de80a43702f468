/*
 * A gravity trap at a fixed point that drags living entities inward for CRUSH ticks and then
 * implodes. Clients only draw smoke flowing toward the centre until PULL. Each server tick up to
 * and including CRUSH, entities within RANGE get an inward velocity, and those already near the
 * centre are held there and hurt periodically. On tick CRUSH the server applies distance-scaled
 * damage, spawns a shockwave and effects, and discards the entity two ticks later.
 */
package org.pritatra.untitled.entity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.ModSounds;

/**
 * Pulls living entities in range toward its position, then implodes, damaging everything
 * close to the centre with a falloff over distance.
 */
public class ChibakuEntity extends Entity {
    /** Tick at which the mass implodes. */
    public static final int CRUSH = 100;
    /** Tick until which the client draws smoke streaming inward. */
    public static final int PULL = 80;
    /** Radius of the pull. */
    public static final double RANGE = 18.0;

    /**
     * Set by the spawning constructor only; excluded from the pull and the implosion and credited
     * with their damage.
     */
    private LivingEntity owner;

    public ChibakuEntity(EntityType<? extends ChibakuEntity> type, Level level) {
        super(type, level);
        this.noCulling = true;
        this.noPhysics = true;
    }

    public ChibakuEntity(Level level, LivingEntity owner, Vec3 origin) {
        this(ModEntities.CHIBAKU.get(), level);
        this.owner = owner;
        this.setPos(origin.x, origin.y, origin.z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            // Smoke streaming in toward the centre while the pull builds up.
            if (this.tickCount < PULL) {
                RandomSource r = this.random;
                for (int i = 0; i < 3; i++) {
                    // Smoke starts within ±10 blocks horizontally and up to 8 blocks below the
                    // centre. It moves at 8% of its offset per tick, so it heads straight for the
                    // centre.
                    Vec3 from = this.position().add(
                            (r.nextDouble() - 0.5) * 20.0,
                            -r.nextDouble() * 8.0,
                            (r.nextDouble() - 0.5) * 20.0);
                    Vec3 vel = this.position().subtract(from).scale(0.08);
                    this.level().addParticle(ParticleTypes.SMOKE, from.x, from.y, from.z, vel.x, vel.y, vel.z);
                }
            }
            return;
        }

        ServerLevel level = (ServerLevel) this.level();
        Vec3 center = this.position();

        // Rumbles on tick 1 and again on tick 45 (PULL − 35).
        if (this.tickCount == 1 || this.tickCount == PULL - 35) {
            level.playSound(null, center.x, center.y, center.z, ModSounds.RUMBLE.get(),
                    SoundSource.PLAYERS, 4.0F, 1.0F);
        }

        // The pull runs on ticks 1 through 100, so it still acts on the tick of the implosion.
        if (this.tickCount <= CRUSH) {
            // The pull: living entities in range are dragged toward the centre; those within
            // 2.5 blocks are held there and take periodic damage.
            AABB box = this.getBoundingBox().inflate(RANGE);
            List<LivingEntity> touched = level.getEntitiesOfClass(LivingEntity.class, box,
                    e -> e != this.owner && e.isAlive() && !e.isSpectator());
            for (LivingEntity e : touched) {
                // Distance is measured to the middle of each entity's box, not to its feet.
                Vec3 toCenter = center.subtract(e.getBoundingBox().getCenter());
                double dist = toCenter.length();
                if (dist > RANGE) continue;
                // Inside 2.5 blocks, velocity is replaced rather than added to, 20% of the
                // remaining offset each tick, so momentum is dropped and the entity is held near
                // the centre. It takes 2 damage on every tenth tick.
                if (dist < 2.5) {
                    e.setDeltaMovement(toCenter.scale(0.2));
                    if (this.tickCount % 10 == 0) {
                        e.invulnerableTime = 0;
                        e.hurt(this.damageSources().indirectMagic(this, this.owner), 2.0F);
                    }
                } else {
                    // Farther out, a 0.16 inward step is added to the current velocity each tick
                    // and the speed is capped at 1.2. An entity at rest reaches the cap after
                    // about eight ticks of pull.
                    Vec3 pull = toCenter.scale(1.0 / dist).scale(0.16);
                    Vec3 v = e.getDeltaMovement().add(pull);
                    if (v.length() > 1.2) v = v.normalize().scale(1.2);
                    e.setDeltaMovement(v);
                }
                // Resetting fall distance every tick keeps being lifted and dropped by the pull
                // from adding up to fall damage.
                e.resetFallDistance();
                e.hurtMarked = true;
            }
        }

        if (this.tickCount == CRUSH) {
            // Implosion: damage falls off with distance from the centre.
            List<LivingEntity> inside = level.getEntitiesOfClass(LivingEntity.class,
                    this.getBoundingBox().inflate(9.0), e -> e != this.owner && e.isAlive());
            for (LivingEntity e : inside) {
                double dist = e.getBoundingBox().getCenter().distanceTo(center);
                if (dist > 9.0) continue;
                e.invulnerableTime = 0;
                // Damage falls linearly from 32 at the centre to 8 at 9 blocks: at 4.5 blocks it
                // is 8 + 24 × 0.5 = 20.
                e.hurt(this.damageSources().indirectMagic(this, this.owner), (float) (8.0 + 24.0 * (1.0 - dist / 9.0)));
            }
            level.addFreshEntity(new ShockwaveEntity(level, center.x, center.y, center.z, ShockwaveEntity.BLAST, 12.0F));
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, center.x, center.y, center.z, 3, 1.5, 1.5, 1.5, 0.0);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, center.x, center.y, center.z, 120, 3.0, 3.0, 3.0, 0.1);
            level.playSound(null, center.x, center.y, center.z, ModSounds.BLAST.get(),
                    SoundSource.PLAYERS, 6.0F, 1.0F);
        }

        // Discarded on tick 103, shortly after the implosion.
        if (this.tickCount > CRUSH + 2) this.discard();
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double d) {
        // Rendered within 200 blocks, since the effect is large.
        return d < 200.0 * 200.0;
    }
}
