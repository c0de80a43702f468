/*
 * Projects a cone of fire from a living owner's eyes for DURATION ticks. Each tick the entity
 * moves to the owner's eye position. The owner's id is synced through OWNER, so the client copy
 * can find the owner and follow as well. Only the server plays sound and deals damage. It discards
 * the entity once the owner is gone or dead or the time runs out.
 */
package org.pritatra.untitled.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * NARUTO-STYLE FIRE STYLE: FIRE DRAGON FLAME BULLET JUTSU
 * A sheet of breath fire in the owner's look direction for 3 seconds.
 * Damage needs real line-of-sight to the target, so a wall blocks it.
 */
public class FlameBreathEntity extends Entity {
    /**
     * Lifetime in ticks; at 20 ticks per second that is 3 seconds.
     */
    public static final int DURATION = 60;
    public static final double RANGE = 13.0;
    /**
     * Network id of the owner, -1 when none; the client resolves it lazily in getOwner.
     */
    private static final EntityDataAccessor<Integer> OWNER = SynchedEntityData.defineId(FlameBreathEntity.class, EntityDataSerializers.INT);
    private LivingEntity owner;

    public FlameBreathEntity(EntityType<? extends FlameBreathEntity> type, Level level) { super(type, level); this.noCulling = true; this.noPhysics = true; }
    public FlameBreathEntity(Level level, LivingEntity owner) {
        this(ModEntities.FLAME_BREATH.get(), level);
        this.owner = owner;
        this.entityData.set(OWNER, owner.getId());
        this.setPos(owner.getX(), owner.getEyeY(), owner.getZ());
    }
    @Override protected void defineSynchedData(SynchedEntityData.Builder b) { b.define(OWNER, -1); }
    public LivingEntity getOwner() {
        // The cached reference is filled on the first successful lookup, so a client that got the
        // id before the owner was loaded retries on each call until it resolves.
        if (owner == null && level().getEntity(entityData.get(OWNER)) instanceof LivingEntity le) owner = le;
        return owner;
    }
    @Override public void tick() {
        super.tick();
        LivingEntity o = getOwner();
        if (level().isClientSide) {
            if (o != null) setPos(o.getX(), o.getEyeY(), o.getZ());
            return;
        }
        if (o == null || !o.isAlive() || tickCount > DURATION) { discard(); return; }
        setPos(o.getX(), o.getEyeY(), o.getZ());
        if (tickCount % 5 == 0) level().playSound(null, getX(), getY(), getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.2f, 0.5f + random.nextFloat() * 0.2f);
        // With hits on ticks 4, 8 … 60, a target kept in the cone the whole time takes up to 15
        // hits of 4 damage.
        if (tickCount % 4 != 0) return; // damage every 4 ticks
        Vec3 eye = o.getEyePosition(), look = o.getLookAngle();
        for (LivingEntity le : level().getEntitiesOfClass(LivingEntity.class, o.getBoundingBox().inflate(RANGE), e -> e != o && e.isAlive())) {
            Vec3 to = le.getBoundingBox().getCenter().subtract(eye);
            double d = to.length();
            // The lower bound skips a target centred at the eye point, where normalizing below
            // would divide by zero.
            if (d > RANGE || d < 0.0001) continue;
            // The cone is wider up close: a cosine of 0.55 is about 57° off the look direction
            // within 3 blocks, and 0.82 is about 35° beyond that.
            double need = d < 3.0 ? 0.55 : 0.82;
            if (to.scale(1.0 / d).dot(look) < need) continue;
            if (!o.hasLineOfSight(le)) continue;
            // Let consecutive ticks of this beam always connect.
            le.invulnerableTime = 0;
            le.hurt(damageSources().indirectMagic(this, o), 4.0f);
            le.igniteForSeconds(6.0f);
        }
    }
    @Override protected void readAdditionalSaveData(CompoundTag t) {}
    @Override protected void addAdditionalSaveData(CompoundTag t) {}
    @Override public boolean shouldBeSaved() { return false; }
    /**
     * 16384 is 128 squared, so the entity renders from up to 128 blocks away.
     */
    @Override public boolean shouldRenderAtSqrDistance(double d) { return d < 16384; }
}
