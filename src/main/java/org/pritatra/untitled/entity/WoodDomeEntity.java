/*
 * Follows its owner for LIFE ticks, strengthening the owner while removing other entities'
 * projectiles and pushing living things out of its radius. The owner's id is synced so that
 * clients can find the owner through getOwner and keep the dome on them. The server discards the
 * dome when the owner is missing or dead, or when its time runs out.
 */
package org.pritatra.untitled.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.ModSounds;

/** 術者の周囲に展開する木遁ドーム。術者を守り、飛び道具を弾く。 */
public class WoodDomeEntity extends Entity {
    public static final int GROW = 6;
    public static final int LIFE = 100;
    public static final float RADIUS = 2.7F;

    private static final EntityDataAccessor<Integer> OWNER =
            SynchedEntityData.defineId(WoodDomeEntity.class, EntityDataSerializers.INT);

    private LivingEntity owner;

    public WoodDomeEntity(EntityType<? extends WoodDomeEntity> type, Level level) {
        super(type, level);
        noCulling = true;
        noPhysics = true;
    }

    public WoodDomeEntity(Level level, LivingEntity owner) {
        this(ModEntities.WOOD_DOME.get(), level);
        this.owner = owner;
        entityData.set(OWNER, owner.getId());
        setPos(owner.getX(), owner.getY(), owner.getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(OWNER, -1);
    }

    public LivingEntity getOwner() {
        // Resolves the synced id on first use and caches the result; while the id is -1 or that
        // entity is not loaded on this side, it returns null.
        if (owner == null && level().getEntity(entityData.get(OWNER)) instanceof LivingEntity le) {
            owner = le;
        }
        return owner;
    }

    @Override
    public void tick() {
        super.tick();
        LivingEntity own = getOwner();
        // This runs on both sides before the server check, so clients move the dome with the owner
        // each tick instead of waiting for position packets.
        if (own != null) setPos(own.getX(), own.getY(), own.getZ());
        if (!(level() instanceof ServerLevel sl)) return;
        if (own == null || !own.isAlive() || tickCount > LIFE) {
            discard();
            return;
        }
        // 術者を強化（耐性 + 鈍化）
        own.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 10, 3, false, false));
        // Resistance amplifier 3 is level IV, which cuts 80% of most damage. Both effects last 10
        // ticks and are renewed each tick, so they end soon after the dome.
        own.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 4, false, false));
        // 飛び道具を弾き、近づく者を押し出す
        Vec3 center = position().add(0, 1.0, 0);
        // Passing the owner as the excluded entity keeps the owner out of the scan. The box is the
        // 1-block dome grown by 3.7, and the check below trims it to 3.3 blocks from a point one
        // block above the base.
        for (Entity e : sl.getEntities(own, getBoundingBox().inflate(RADIUS + 1),
                en -> en.isAlive() && en != this)) {
            Vec3 d = e.getBoundingBox().getCenter().subtract(center);
            double dist = d.length();
            if (dist > RADIUS + 0.6) continue;
            // Projectiles owned by the owner pass through; any other projectile in range is
            // removed outright.
            if (e instanceof Projectile proj && proj.getOwner() != own) {
                Vec3 pp = proj.position();
                sl.sendParticles(ParticleTypes.CRIT, pp.x, pp.y, pp.z, 8, 0.1, 0.1, 0.1, 0.2);
                sl.playSound(null, pp.x, pp.y, pp.z, ModSounds.WOOD_HIT.get(), SoundSource.PLAYERS, 1.0F, 1.2F);
                proj.discard();
            } else if (e instanceof LivingEntity le && dist > 0.01) {
                Vec3 away = d.multiply(1, 0, 1).normalize().scale(0.5);
                le.setDeltaMovement(away.x, 0.2, away.z);
                le.hurtMarked = true;
            }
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
}
