/*
 * Schedules a spike that strikes once, DELAY ticks after spawning, at its own position. DELAY and
 * SIZE are synced, so the client copy puffs smoke on the same tick the server deals the hit. That
 * hit damages, withers and throws upward each living non-owner entity in the spike's footprint.
 * The entity removes itself a fixed time later.
 */
package org.pritatra.untitled.entity;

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
import net.minecraft.world.phys.AABB;

/**
 * Spike that rises out of the ground after a delay, damaging, withering and
 * launching whoever stands on it.
 */
public class KagutsuchiSpikeEntity extends Entity {
    public static final int RISE = 4;
    public static final int STAY = 26;

    /**
     * Synced so client and server compute the same age; SIZE is only stored and exposed here.
     */
    private static final EntityDataAccessor<Integer> DELAY = SynchedEntityData.defineId(KagutsuchiSpikeEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> SIZE = SynchedEntityData.defineId(KagutsuchiSpikeEntity.class, EntityDataSerializers.FLOAT);

    private LivingEntity owner;

    public KagutsuchiSpikeEntity(EntityType<? extends KagutsuchiSpikeEntity> type, Level level) { super(type, level); this.noPhysics = true; }
    public KagutsuchiSpikeEntity(Level level, LivingEntity owner, double x, double y, double z, int delay, float size) {
        this(ModEntities.KAGUTSUCHI_SPIKE.get(), level);
        this.owner = owner; this.entityData.set(DELAY, delay); this.entityData.set(SIZE, size); this.setPos(x, y, z);
    }
    @Override protected void defineSynchedData(SynchedEntityData.Builder b) { b.define(DELAY, 0); b.define(SIZE, 1.0f); }
    public int getDelay() { return this.entityData.get(DELAY); }
    public float getSize() { return this.entityData.get(SIZE); }

    @Override public void tick() {
        super.tick();
        // Age is negative until the delay runs out; with a delay of 10, the strike happens on tick
        // 10.
        int age = tickCount - getDelay();
        if (level().isClientSide) {
            if (age == 0) for (int i = 0; i < 8; i++)
                level().addParticle(ParticleTypes.LARGE_SMOKE, getX() + (random.nextDouble() - 0.5) * 0.8, getY() + 0.1, getZ() + (random.nextDouble() - 0.5) * 0.8, 0, 0.08, 0);
            return;
        }
        if (age == 0) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.EVOKER_FANGS_ATTACK, SoundSource.PLAYERS, 0.8f, 0.6f + random.nextFloat() * 0.2f);
            // Widened sideways by 0.35 but not vertically, so only entities overlapping the
            // spike's own column are caught.
            AABB box = getBoundingBox().inflate(0.35, 0.0, 0.35);
            for (LivingEntity le : level().getEntitiesOfClass(LivingEntity.class, box, e -> e != owner && e.isAlive())) {
                le.hurt(damageSources().indirectMagic(this, owner), 8.0f);
                // Wither amplifier 1 for 60 ticks, with particles hidden.
                le.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 1, false, false));
                // Adds to the existing velocity rather than replacing it; hurtMarked sends the new
                // velocity to player clients.
                le.setDeltaMovement(le.getDeltaMovement().add(0, 0.45, 0));
                le.hurtMarked = true;
            }
        }
        // RISE + STAY + 4 is 34, so with a delay of 10 the spike is removed on tick 45.
        if (age > RISE + STAY + 4) { discard(); }
    }
    @Override protected void readAdditionalSaveData(CompoundTag t) {}
    @Override protected void addAdditionalSaveData(CompoundTag t) {}
    @Override public boolean shouldBeSaved() { return false; }
}
