/*
 * A server-driven timed sequence from a fixed position and facing. After RISE ticks it lands one
 * fist every FIST_INTERVAL ticks at a scattered point from fistTarget, maps that point into the
 * world with toWorld, and calls strike there before spawning a shockwave, particles and sound. At
 * FINALE it lands one larger strike on the field centre, and it discards itself after LIFE.
 * fistTarget and toWorld are public and depend only on the entity id, fist index, position and
 * yaw, so they give the same point for the same fist wherever they are called.
 */
package org.pritatra.untitled.entity;

import java.util.List;
import java.util.Random;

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
 * Stone avatar that rains fist slams on points scattered around a spot in front of it,
 * then finishes with one large slam on the centre of that spot.
 */
public class BuddhaEntity extends Entity {
    /** Total visible lifetime in ticks (8.6 seconds). */
    public static final int LIFE = 172;
    /** Ticks before the first fist lands. */
    public static final int RISE = 34;
    /** Number of fist slams. */
    public static final int FISTS = 46;
    /** One slam every this many ticks. */
    public static final int FIST_INTERVAL = 2;
    /** Tick of the finale slam. */
    public static final int FINALE = 132;
    /** Slam scatter radius around the field centre. */
    public static final float SPREAD = 13.0F;
    /** How far in front of the caster the fist field centres. */
    public static final float DISTANCE = 34.0F;

    /**
     * Only set by the spawning constructor; the server uses it to exclude the caster from strikes
     * and to credit the damage.
     */
    private LivingEntity owner;

    public BuddhaEntity(EntityType<? extends BuddhaEntity> type, Level level) {
        super(type, level);
        this.noCulling = true;
        this.noPhysics = true;
    }

    public BuddhaEntity(Level level, LivingEntity owner, double x, double y, double z, float yRot) {
        this(ModEntities.BUDDHA.get(), level);
        this.owner = owner;
        this.setPos(x, y, z);
        this.setYRot(yRot);
        // Setting the previous yaw too keeps the first rendered frame from turning in from yaw 0.
        this.yRotO = yRot;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** The offset slam target for one fist, scattered around the field centre. */
    public float[] fistTarget(int fist) {
        // The seed comes only from the entity id and fist index, so a given fist always lands on
        // the same offset for this entity.
        Random r = new Random(this.getId() * 7919L + fist * 131L);
        float a = r.nextFloat() * Mth.TWO_PI;
        // Taking the square root of a uniform value spreads points evenly over the disc's area;
        // without it they would bunch toward the centre.
        float d = Mth.sqrt(r.nextFloat()) * SPREAD;
        // Returns {right, forward}, with the disc's centre pushed DISTANCE ahead: for example a =
        // 0 and d = 13 gives {13, 34}.
        return new float[] {Mth.cos(a) * d, DISTANCE + Mth.sin(a) * d};
    }

    /** Rotates an offset (right, forward) into world space along the entity's facing. */
    public Vec3 toWorld(float right, float forward) {
        // At yaw 0, forward maps to +Z and right to +X. At yaw 90, forward maps to −X and right to
        // +Z. Y is always the entity's own height, so every slam lands on that level whatever the
        // terrain.
        float yaw = this.getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(this.getX() - Mth.sin(yaw) * forward + Mth.cos(yaw) * right,
                this.getY(),
                this.getZ() + Mth.cos(yaw) * forward + Mth.sin(yaw) * right);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(this.level() instanceof ServerLevel level)) return;

        // The rumble plays twice, at ticks 1 and 60.
        if (this.tickCount == 1 || this.tickCount == 60) {
            level.playSound(null, this.getX(), this.getY(), this.getZ(), ModSounds.RUMBLE.get(),
                    SoundSource.PLAYERS, 8.0F, 0.8F);
        }
        if (this.tickCount == 1) {
            level.playSound(null, this.getX(), this.getY(), this.getZ(), ModSounds.WOOD_GROW.get(),
                    SoundSource.PLAYERS, 8.0F, 0.5F);
        }

        // Fist n lands on tick RISE + 2n: fist 0 on tick 34 and fist 45 on tick 124. That leaves
        // eight ticks before the finale on tick 132.
        int slamTick = this.tickCount - RISE;
        if (slamTick >= 0 && slamTick % FIST_INTERVAL == 0 && slamTick / FIST_INTERVAL < FISTS) {
            float[] t = this.fistTarget(slamTick / FIST_INTERVAL);
            Vec3 at = this.toWorld(t[0], t[1]);
            this.strike(level, at, 3.6, 11.0F);
            level.addFreshEntity(new ShockwaveEntity(level, at.x, at.y + 0.9, at.z, ShockwaveEntity.PUSH, 3.6F));
            level.sendParticles(ParticleTypes.EXPLOSION, at.x, at.y + 0.5, at.z, 2, 1.0, 0.3, 1.0, 0.0);
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, at.x, at.y + 0.3, at.z, 10, 1.5, 0.3, 1.5, 0.03);
            level.playSound(null, at.x, at.y, at.z, ModSounds.HEAVY_HIT.get(),
                    SoundSource.PLAYERS, 4.0F, 0.5F + this.random.nextFloat() * 0.3F);
        }

        if (this.tickCount == FINALE) {
            Vec3 at = this.toWorld(0.0F, DISTANCE);
            // The finale radius of 15 is wider than the 13-block scatter disc, so it covers every
            // point a fist could have landed on.
            this.strike(level, at, 15.0, 16.0F);
            level.addFreshEntity(new ShockwaveEntity(level, at.x, at.y + 1.0, at.z, ShockwaveEntity.BLAST, SPREAD));
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, at.x, at.y + 1.0, at.z, 4, 4.0, 1.0, 4.0, 0.0);
            level.playSound(null, at.x, at.y, at.z, ModSounds.BLAST.get(),
                    SoundSource.PLAYERS, 8.0F, 0.9F);
        }
        // Discarded on tick 173, after the last effect.
        if (this.tickCount > LIFE) this.discard();
    }

    private void strike(ServerLevel level, Vec3 at, double radius, float power) {
        // The box reaches 5 blocks above and below the point; the check below trims its square
        // footprint to a circle, giving a cylinder of the given radius.
        List<LivingEntity> hit = level.getEntitiesOfClass(LivingEntity.class,
                new AABB(at, at).inflate(radius, 5.0, radius),
                e -> e != this.owner && e.isAlive());
        for (LivingEntity e : hit) {
            // Uses the entity's own Y, so only horizontal distance counts here.
            if (e.distanceToSqr(at.x, e.getY(), at.z) > radius * radius) continue;
            e.invulnerableTime = 0;
            e.hurt(this.damageSources().indirectMagic(this, this.owner), power);
            Vec3 m = e.getDeltaMovement();
            // Keeps 30% of horizontal momentum and replaces any vertical motion with a fixed
            // upward pop of 0.45.
            e.setDeltaMovement(m.multiply(0.3, 0.0, 0.3).add(0.0, 0.45, 0.0));
            // Flags the changed velocity to be sent to the client, since the server set it
            // directly.
            e.hurtMarked = true;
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
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double d) {
        // Always rendered, since the strikes land 34 or more blocks from the entity.
        return true;
    }
}
