/*
 * On the server, holds in place the living things within 2.5 blocks horizontally. From tick 4
 * through HOLD it renews heavy slowness on each tick, cancels horizontal and upward speed, and
 * hurts them every tenth tick. After GROW + HOLD, 78 ticks, it removes itself.
 */
package org.pritatra.untitled.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** 木の蔦の結び：対象を縛って行動を止める（歩行不能 + ジャンプ不能）。 */
public class WoodBindEntity extends Entity {
    public static final int GROW = 8;   // 拘束までの溜め
    public static final int HOLD = 70;  // 拘束時間（約3.5秒）
    public static final float RADIUS = 2.5F;

    private LivingEntity owner;

    public WoodBindEntity(EntityType<? extends WoodBindEntity> type, Level level) {
        super(type, level);
        noPhysics = true;
        noCulling = true;
    }

    public WoodBindEntity(Level level, LivingEntity owner, double x, double y, double z) {
        this(ModEntities.WOOD_BIND.get(), level);
        this.owner = owner;
        setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount > GROW + HOLD) {
            discard();
            return;
        }
        if (tickCount < 4 || tickCount > HOLD) return;
        // The query uses the registered 5.0 by 2.5 box. The check below reuses the target's own Y,
        // so it measures only horizontal distance and trims the box to a cylinder.
        for (LivingEntity le : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox(),
                e -> e != owner && e.isAlive())) {
            if (le.distanceToSqr(getX(), le.getY(), getZ()) > RADIUS * RADIUS) continue;
            // 歩行不能（重度のスロウ）+ ジャンプ不能
            le.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 6, false, false));
            // Cancels horizontal movement and any upward speed, which cuts any jump short, while
            // still letting the target fall.
            le.setDeltaMovement(0, Math.min(le.getDeltaMovement().y, 0.0), 0);
            le.hurtMarked = true;
            // Ticks 10 through 70 qualify, giving seven hits of 2 for 14 damage. Clearing
            // invulnerableTime first stops damage the target took just before from blocking the
            // hit.
            if (tickCount % 10 == 0) {
                le.invulnerableTime = 0;
                le.hurt(damageSources().indirectMagic(this, owner), 2);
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
