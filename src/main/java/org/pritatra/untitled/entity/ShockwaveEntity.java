/*
 * Shows a timed wave effect whose kind and radius are set by the spawning constructor and synced
 * to clients through entity data. The server removes it once its tick count passes the duration
 * for its kind. It is never saved, so a wave that is unloaded is simply gone.
 */
package org.pritatra.untitled.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * 波動を表示するエンティティ。種類ごとに持続時間が異なる。
 */
public class ShockwaveEntity extends Entity {
    public static final int PUSH = 0;
    public static final int PULL = 1;
    public static final int SEAL = 2;
    public static final int HEAL = 3;
    public static final int BLAST = 4;
    /**
     * Indexed by the kind constants, so the order must stay PUSH, PULL, SEAL, HEAL, BLAST.
     */
    private static final int[] DURATION = {14, 12, 40, 30, 20};

    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.defineId(ShockwaveEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.defineId(ShockwaveEntity.class, EntityDataSerializers.FLOAT);

    public ShockwaveEntity(EntityType<? extends ShockwaveEntity> type, Level level) {
        super(type, level);
        noCulling = true;
        noPhysics = true;
    }

    public ShockwaveEntity(Level level, double x, double y, double z, int kind, float radius) {
        this(ModEntities.SHOCKWAVE.get(), level);
        setPos(x, y, z);
        entityData.set(KIND, kind);
        entityData.set(RADIUS, radius);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(KIND, PUSH);
        builder.define(RADIUS, 5.0F);
    }

    public int getKind() {
        return entityData.get(KIND);
    }

    public float getRadius() {
        return entityData.get(RADIUS);
    }

    public int duration() {
        int k = getKind();
        // An unknown kind falls back to 14 ticks, the PUSH length: for example, kind 2 gives 40
        // and kind 9 gives 14.
        return (k < 0 || k >= DURATION.length) ? 14 : DURATION[k];
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server removes the wave. Because the test is strictly greater, a PUSH wave
        // survives tick 14 and goes on tick 15.
        if (!level().isClientSide && tickCount > duration()) {
            discard();
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double d) {
        // 25600 is 160 squared, so the wave stays visible up to 160 blocks away.
        return d < 256.0 * 100;
    }
}
