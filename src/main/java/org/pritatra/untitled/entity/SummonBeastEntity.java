/*
 * Waits EMERGE ticks, then charges straight along its spawn yaw and hits the living things it
 * touches, until LIFE ticks pass or it runs into a wall. Movement and hits run only on the server;
 * clients only add smoke under it once it is grounded. The owner is left out of the hits and is
 * named as the cause of the damage.
 */
package org.pritatra.untitled.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.ModSounds;

/** 口寄せの術で召喚された獣。前へ突進して敵を殴る。 */
public class SummonBeastEntity extends Entity {
    public static final int LIFE = 60;   // 約3秒
    public static final int EMERGE = 8;  // 出現までの猶予（この間は攻撃しない）

    /**
     * Neither synced nor saved, so it is null on the client copy and on instances built by the
     * type constructor.
     */
    private LivingEntity owner;

    public SummonBeastEntity(EntityType<? extends SummonBeastEntity> type, Level level) {
        super(type, level);
        noCulling = true;
    }

    public SummonBeastEntity(Level level, LivingEntity owner, double x, double y, double z, float yaw) {
        this(ModEntities.SUMMON_BEAST.get(), level);
        this.owner = owner;
        setPos(x, y, z);
        setYRot(yaw);
        yRotO = yaw;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public float maxUpStep() {
        return 1.1F; // 1ブロックの段差を越える
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            // 着地後、足元に煙を出す
            if (tickCount > EMERGE && onGround() && tickCount % 2 == 0) {
                level().addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        getX(), getY() + 0.1, getZ(), 0, 0.03, 0);
            }
            return;
        }
        if (tickCount <= EMERGE) return; // 出現中は何もしない
        float yaw = getYRot() * Mth.DEG_TO_RAD;
        // Forward is (-sin, cos) of the yaw, which gives 0.8 blocks per tick horizontally. Gravity
        // takes 0.08 off the vertical speed each tick.
        setDeltaMovement(-Mth.sin(yaw) * 0.8, getDeltaMovement().y - 0.08, Mth.cos(yaw) * 0.8);
        move(MoverType.SELF, getDeltaMovement());
        // Clearing vertical speed on landing stops gravity from piling up while grounded; without
        // it, fall speed would keep growing by 0.08 per tick.
        if (onGround()) setDeltaMovement(getDeltaMovement().multiply(1, 0, 1));

        // 突進中、触れた敵を殴って吹き飛ばす
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(0.4), le -> le != owner && le.isAlive())) {
            // Skipping targets still invulnerable from a recent hit stops a target that stays in
            // the box from getting knockback and a hit sound every tick.
            if (e.invulnerableTime > 0) continue;
            e.hurt(damageSources().indirectMagic(this, owner), 12);
            // knockback pushes away from the given direction, so passing (sin, -cos) sends the
            // target along the beast's forward path.
            e.knockback(1.6, Mth.sin(yaw), -Mth.cos(yaw));
            e.setDeltaMovement(e.getDeltaMovement().add(0, 0.35, 0));
            e.hurtMarked = true;
            level().playSound(null, e.getX(), e.getY(), e.getZ(),
                    ModSounds.HEAVY_HIT.get(), SoundSource.PLAYERS, 1.2F, 0.8F);
        }
        if (tickCount % 6 == 0) {
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.RAVAGER_STEP, SoundSource.PLAYERS, 1.2F, 0.7F);
        }

        // The move() above sets horizontalCollision, so hitting a wall ends the charge in that
        // same tick.
        if (tickCount > LIFE || horizontalCollision) vanish();
    }

    private void vanish() {
        if (level() instanceof ServerLevel sl) {
            Vec3 c = getBoundingBox().getCenter();
            sl.sendParticles(ParticleTypes.POOF, c.x, c.y, c.z, 80, 1.0, 1.0, 1.0, 0.08);
            sl.sendParticles(ParticleTypes.CLOUD, c.x, c.y, c.z, 40, 1.0, 1.0, 1.0, 0.05);
            sl.playSound(null, c.x, c.y, c.z, ModSounds.SUMMON.get(), SoundSource.PLAYERS, 1.2F, 1.3F);
        }
        discard();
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
    public boolean isPickable() {
        return false;
    }
}
