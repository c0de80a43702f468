/*
 * A black flame entity that sticks to one target for a fixed time and burns whatever it touches.
 * It stores the target as a synced entity id so both sides can find it through getTarget and snap
 * to its position every tick. Clients only draw smoke scaled to the target's size. The server
 * counts down the lifetime, plays a crackle once a second, and every 10 ticks damages and withers
 * living entities overlapping the flame, except the owner.
 */
package org.pritatra.untitled.entity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Black flame clinging to a target for 8 seconds. */
public class AmaterasuFlameEntity extends Entity {
    /**
     * 160 ticks is 8 seconds at 20 ticks per second; the server discards the flame on the first
     * tick where tickCount exceeds it, tick 161.
     */
    public static final int DURATION = 160;
    /**
     * Holds the target's entity id rather than the entity, so clients can resolve it in their own
     * level; -1 means no target.
     */
    private static final EntityDataAccessor<Integer> TARGET =
            SynchedEntityData.defineId(AmaterasuFlameEntity.class, EntityDataSerializers.INT);

    /**
     * Set only by the spawning constructor and never synced or saved, so it stays null on client
     * copies. On the server it is excluded from damage and credited as the damage's owner.
     */
    private LivingEntity owner;

    public AmaterasuFlameEntity(EntityType<? extends AmaterasuFlameEntity> type, Level level) {
        super(type, level);
        this.noCulling = true;
        this.noPhysics = true;
    }

    /**
     * With a null target, TARGET stays -1 and the position is left unset, so the flame never moves
     * from where it was placed.
     */
    public AmaterasuFlameEntity(Level level, LivingEntity owner, Entity target) {
        this(ModEntities.AMATERASU.get(), level);
        this.owner = owner;
        if (target != null) {
            this.entityData.set(TARGET, target.getId());
            this.setPos(target.getX(), target.getY(), target.getZ());
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(TARGET, -1);
    }

    public Entity getTarget() {
        int id = this.entityData.get(TARGET);
        // A negative id gives null; otherwise the lookup can still return null if that entity is
        // not loaded in this level.
        return id < 0 ? null : this.level().getEntity(id);
    }

    @Override
    public void tick() {
        super.tick();
        Entity target = this.getTarget();
        // A dead or missing target leaves the flame at its last position; it keeps burning there
        // until its lifetime runs out.
        if (target != null && target.isAlive()) {
            this.setPos(target.getX(), target.getY(), target.getZ());
        }

        if (this.level().isClientSide) {
            // Width is clamped to at least 0.8 so thin targets still get a visible spread: a width
            // of 0.6 becomes 0.8, giving horizontal offsets within ±0.4.
            float w = target != null ? Math.max(target.getBbWidth(), 0.8F) : 1.0F;
            float h = target != null ? target.getBbHeight() : 1.0F;
            for (int i = 0; i < 2; i++) {
                this.level().addParticle(i == 0 ? ParticleTypes.LARGE_SMOKE : ParticleTypes.SMOKE,
                        this.getX() + (this.random.nextDouble() - 0.5) * w,
                        this.getY() + this.random.nextDouble() * h,
                        this.getZ() + (this.random.nextDouble() - 0.5) * w,
                        0, 0.06, 0);
            }
            // Clients return here, so lifetime, sound and damage run only on the server.
            return;
        }

        if (this.tickCount > DURATION) {
            this.discard();
            return;
        }

        // Fires on ticks 1, 21, … 141, eight crackles in all, since tick 161 is discarded first.
        if (this.tickCount % 20 == 1) {
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.FIRE_AMBIENT, SoundSource.PLAYERS, 1.5F, 0.4F);
        }
        // Damage pulses land on ticks 10, 20, … 160: sixteen hits of 4, or 64 before armour.
        if (this.tickCount % 10 != 0) return;

        List<LivingEntity> nearby = this.level().getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(0.6),
                e -> e != this.owner && e.isAlive());
        for (LivingEntity e : nearby) {
            // Clearing the invulnerability window keeps the 10-tick pulses from being swallowed by
            // the cooldown left by an earlier hit.
            e.invulnerableTime = 0;
            e.hurt(this.damageSources().indirectMagic(this, this.owner), 4.0F);
            // Wither II for 40 ticks with no particles; it is reapplied every 10 ticks, so it
            // lasts as long as the entity stays in the flame.
            e.addEffect(new MobEffectInstance(MobEffects.WITHER, 40, 1, false, false));
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean shouldBeSaved() {
        // Not written to chunk data, which is also why both save methods are empty; the flame does
        // not survive an unload.
        return false;
    }
}
