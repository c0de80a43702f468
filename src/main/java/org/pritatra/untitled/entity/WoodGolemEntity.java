/*
 * Runs a short-lived, server-driven wood golem spell effect that is never saved. The effect is
 * timed by its own tickCount: it plays a grow sound on tick 1 and resolves one punch on each tick
 * listed in PUNCHES. For each punch, impact() works out a ground point from the golem's position
 * and yaw, and tick() hurts and lifts living entities near that point, skipping the owner, then
 * adds a shockwave, particles and sounds. The entity discards itself once tickCount passes LIFE.
 */
package org.pritatra.untitled.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.ModSounds;

/**
 * A wood golem that rises ahead of the caster and punches the ground three
 * times, hurting and launching everything near each impact before it vanishes.
 */
public class WoodGolemEntity extends Entity {
    public static final int RISE = 14;
    /**
     * Ticks on which punches land; a punch's index also picks its side in impact(), even indexes
     * to the right and odd ones to the left.
     */
    public static final int[] PUNCHES = {24, 44, 64};
    /**
     * Checked with tickCount > LIFE, so removal happens on tick 91.
     */
    public static final int LIFE = 90;
    public static final float REACH = 8f;

    /**
     * Set only by the positioned constructor and kept out of the damage loop; with the type-only
     * constructor it stays null.
     */
    private LivingEntity owner;

    public WoodGolemEntity(EntityType<? extends WoodGolemEntity> type, Level level) {
        super(type, level);
        this.noCulling = true;
        // noPhysics keeps the golem from being pushed by collisions while it stands in place.
        this.noPhysics = true;
    }

    public WoodGolemEntity(Level level, LivingEntity owner, double x, double y, double z, float yaw) {
        this(ModEntities.WOOD_GOLEM.get(), level);
        this.owner = owner;
        this.setPos(x, y, z);
        this.setYRot(yaw);
        // Matching the previous rotation stops the first rendered frame from turning in from zero.
        this.yRotO = yaw;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    /** World position of a punch's impact, ahead of the golem and alternating left and right. */
    public Vec3 impact(int punch) {
        // Forward is (-sin, cos) and right is (cos, sin); at yaw 0, punch 0 lands at (x+1.8, y,
        // z+8) and punch 1 at (x-1.8, y, z+8).
        float yaw = getYRot() * Mth.DEG_TO_RAD;
        double side = punch % 2 == 0 ? 1.8 : -1.8;
        return new Vec3(
                getX() - Mth.sin(yaw) * REACH + Mth.cos(yaw) * side,
                getY(),
                getZ() + Mth.cos(yaw) * REACH + Mth.sin(yaw) * side);
    }

    @Override
    public void tick() {
        super.tick();
        // Damage and effects are run only on the server; the client only does the base tick.
        if (!(level() instanceof ServerLevel sl)) return;
        if (tickCount == 1) {
            sl.playSound(null, getX(), getY(), getZ(), ModSounds.WOOD_GROW.get(), SoundSource.PLAYERS, 3f, 0.6f);
        }
        for (int i = 0; i < PUNCHES.length; i++) {
            // Exact match, so each punch fires once, on its own tick.
            if (tickCount != PUNCHES[i]) continue;
            Vec3 p = impact(i);
            for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                    new AABB(p, p).inflate(4.5, 4.0, 4.5), LivingEntity::isAlive)) {
                if (e == owner) continue;
                // Clearing the hurt cooldown lets the 14 damage land even if the target was just
                // hit by something else.
                e.invulnerableTime = 0;
                e.hurt(damageSources().indirectMagic(this, owner), 14f);
                e.setDeltaMovement(e.getDeltaMovement().add(0, 0.7, 0));
                // Flags the changed velocity so the upward 0.7 launch reaches the client.
                e.hurtMarked = true;
            }
            sl.addFreshEntity(new ShockwaveEntity(sl, p.x, p.y + 0.9, p.z, ShockwaveEntity.PUSH, 4.5f));
            sl.sendParticles(ParticleTypes.EXPLOSION, p.x, p.y + 0.5, p.z, 4, 1.5, 0.3, 1.5, 0);
            sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, p.x, p.y + 0.3, p.z, 30, 2.0, 0.3, 2.0, 0.03);
            sl.playSound(null, p.x, p.y, p.z, ModSounds.HEAVY_HIT.get(), SoundSource.PLAYERS, 3f, 0.6f);
            sl.playSound(null, p.x, p.y, p.z, ModSounds.WOOD_HIT.get(), SoundSource.PLAYERS, 3f, 0.5f);
        }
        if (tickCount > LIFE) discard();
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    /**
     * With empty save methods, the golem is dropped rather than restored when the chunk reloads.
     */
    @Override public boolean shouldBeSaved() { return false; }

    @Override
    public boolean shouldRenderAtSqrDistance(double dist) {
        // The distance is squared, so the golem renders out to 200 blocks.
        return dist < 200.0 * 200.0;
    }
}
