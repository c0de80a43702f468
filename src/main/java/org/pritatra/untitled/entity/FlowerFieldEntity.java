/*
 * Places a stationary petal area whose behaviour is driven by the tick counter alone. From tick 12
 * the client scatters petal particles over the disc. The server waits until BLOOM, then every 10
 * ticks applies debuffs to living non-owner entities inside a vertical cylinder of RADIUS. Every
 * 20th tick also deals light damage, and the entity discards itself after LIFE.
 */
package org.pritatra.untitled.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * NARUTO-STYLE PETAL FIELD
 * A field of petals that blooms after BLOOM ticks, then slows, weakens,
 * confuses, blinds and slowly damages anyone within RADIUS until LIFE ends.
 */
public class FlowerFieldEntity extends Entity {
    public static final float RADIUS = 7.0f;
    public static final int BLOOM = 24;
    public static final int LIFE = 200;
    private LivingEntity owner;

    public FlowerFieldEntity(EntityType<? extends FlowerFieldEntity> type, Level level) { super(type, level); this.noCulling = true; this.noPhysics = true; }
    public FlowerFieldEntity(Level level, LivingEntity owner, double x, double y, double z) { this(ModEntities.FLOWER_FIELD.get(), level); this.owner = owner; this.setPos(x, y, z); }
    @Override protected void defineSynchedData(SynchedEntityData.Builder b) {}
    @Override public void tick() {
        super.tick();
        if (level().isClientSide) {
            if (tickCount > 12) for (int i = 0; i < 4; i++) {
                // Taking the square root of a uniform number spreads particles evenly over the
                // disc's area instead of bunching them at the centre.
                double a = random.nextDouble() * Math.PI * 2.0, rr = Math.sqrt(random.nextDouble()) * RADIUS;
                level().addParticle(i % 2 == 0 ? ParticleTypes.SPORE_BLOSSOM_AIR : ParticleTypes.FALLING_SPORE_BLOSSOM,
                        getX() + Math.cos(a) * rr, getY() + 0.5 + random.nextDouble() * 4.0, getZ() + Math.sin(a) * rr, 0, 0, 0);
            }
            return;
        }
        if (tickCount > LIFE) { discard(); return; }
        // With BLOOM at 24, effects land on ticks 30, 40 … 200 and damage on 40, 60 … 200: nine
        // hits of 1.5, or 13.5 in all.
        if (tickCount < BLOOM || tickCount % 10 != 0) return;
        for (LivingEntity le : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(RADIUS, 4.0, RADIUS), e -> e != owner && e.isAlive())) {
            // Distance is measured horizontally only, since the target's own Y is used, so height
            // is bounded just by the 4-block box inflation.
            if (le.distanceToSqr(getX(), le.getY(), getZ()) > RADIUS * RADIUS) continue;
            // Every effect lasts longer than the 10-tick interval, so each stays on continuously
            // while the target remains inside.
            le.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 3));
            le.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 40, 1));
            le.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 140, 0));
            le.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 50, 0));
            if (tickCount % 20 == 0) { // clear invuln so the field's slow shredding always ticks
                le.invulnerableTime = 0;
                le.hurt(damageSources().indirectMagic(this, owner), 1.5f);
            }
        }
    }
    @Override protected void readAdditionalSaveData(CompoundTag t) {}
    @Override protected void addAdditionalSaveData(CompoundTag t) {}
    @Override public boolean shouldBeSaved() { return false; }
}
