/*
 * A purely visual bolt with no damage of its own. The bolt's start is the entity's position and
 * its end is that position plus a synced offset that the client renderer reads through getBeam.
 * The server discards it after DURATION ticks.
 */
package org.pritatra.untitled.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Short-lived bolt drawn from one point to another.
 *  The beam vector is synced so the client renderer can draw the bolt
 *  along the shot. */
public class ChidoriSpearEntity extends Entity {
    /**
     * The server discards it on tick 13, on the first tick past this value.
     */
    public static final int DURATION = 12;
    /**
     * Stores the offset from start to end, not the end point, so the renderer adds it to the
     * entity's position.
     */
    private static final EntityDataAccessor<Vector3f> BEAM =
            SynchedEntityData.defineId(ChidoriSpearEntity.class, EntityDataSerializers.VECTOR3);

    public ChidoriSpearEntity(EntityType<? extends ChidoriSpearEntity> type, Level level) {
        super(type, level);
        this.noCulling = true;
        this.noPhysics = true;
    }

    public ChidoriSpearEntity(Level level, Vec3 from, Vec3 to) {
        this(ModEntities.CHIDORI_SPEAR.get(), level);
        this.setPos(from.x, from.y, from.z);
        this.entityData.set(BEAM, to.subtract(from).toVector3f());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // A zero vector until the spawning constructor sets it, so a bolt made by the type-only
        // constructor has no length.
        builder.define(BEAM, new Vector3f());
    }

    public Vector3f getBeam() {
        return this.entityData.get(BEAM);
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server discards it.
        if (!this.level().isClientSide && this.tickCount > DURATION) this.discard();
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
        // Rendered within 128 blocks.
        return d < 128.0 * 128.0;
    }
}
