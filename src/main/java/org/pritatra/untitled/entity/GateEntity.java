/*
 * Spawns a gate that strikes at tick FALL and then pins anyone in its hitbox until HOLD, all on
 * the server. On tick FALL it plays impact particles and sounds and deals a single hit. On every
 * tick of that window it reapplies heavy slowness and weakness and zeroes the victim's motion. It
 * then lingers without effect for ten more ticks before being discarded.
 */
package org.pritatra.untitled.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.pritatra.untitled.ModSounds;

/**
 * NARUTO-STYLE GATE
 * A gate that slams down after FALL ticks, crushing whoever stands under it
 * and pinning them in place until HOLD.
 */
public class GateEntity extends Entity {
    public static final int FALL = 6;
    public static final int HOLD = 90;

    private LivingEntity owner;

    public GateEntity(EntityType<? extends GateEntity> type, Level level) { super(type, level); this.noCulling = true; this.noPhysics = true; }
    public GateEntity(Level level, LivingEntity owner, double x, double y, double z, float yaw) {
        this(ModEntities.GATE.get(), level); this.owner = owner; this.setPos(x, y, z); this.setYRot(yaw); this.yRotO = yaw;
    }
    @Override protected void defineSynchedData(SynchedEntityData.Builder b) {}

    @Override public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;

        if (tickCount == FALL) {
            sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, getX(), getY() + 0.2, getZ(), 20, 1.5, 0.2, 1.5, 0.03);
            sl.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 0.5, getZ(), 2, 1.0, 0.2, 1.0, 0);
            sl.playSound(null, getX(), getY(), getZ(), ModSounds.HEAVY_HIT.get(), SoundSource.PLAYERS, 2.5f, 0.5f);
            sl.playSound(null, getX(), getY(), getZ(), ModSounds.WOOD_HIT.get(), SoundSource.PLAYERS, 2.5f, 0.4f);
        }

        // Inclusive on both ends: ticks 6 through 90, or 85 ticks of pinning.
        if (tickCount >= FALL && tickCount <= HOLD) {
            // Only entities inside the gate's own box, widened by 0.2, count as being under it.
            for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.2), e -> e != owner && e.isAlive())) {
                // The crush hit happens only on the first pinning tick; later ticks just hold the
                // target.
                if (tickCount == FALL) {
                    // reset i-frames so the gate crush always lands
                    le.invulnerableTime = 0;
                    le.hurt(damageSources().indirectMagic(this, owner), 10.0f);
                }

                // The 10-tick durations are refreshed every tick, so the effects wear off about
                // half a second after HOLD or after leaving the box; the false flags make them
                // non-ambient and hide their particles.
                le.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 10, false, false));
                le.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 10, 1, false, false));
                // Horizontal motion is cleared and upward motion capped at zero, which cuts any
                // jump short while pinned; hurtMarked pushes that velocity to players on the client.
                le.setDeltaMovement(0, Math.min(le.getDeltaMovement().y, 0), 0);
                le.hurtMarked = true;
            }
        }
        // Discarded on tick 101, ten ticks after pinning ends.
        if (tickCount > HOLD + 10) discard();
    }
    @Override protected void readAdditionalSaveData(CompoundTag t) {} @Override protected void addAdditionalSaveData(CompoundTag t) {}
    @Override public boolean shouldBeSaved() { return false; }
}
