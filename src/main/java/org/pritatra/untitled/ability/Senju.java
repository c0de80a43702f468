/*
 * Runs the server-side effects of the Senju clan's abilities. tick switches on the ability, and
 * each branch acts only when tk has one of that ability's chosen values. Most effects spawn a mod
 * entity at a point taken from the caster's view, found either through the aim helper or an inline
 * copy of its ray logic. Others act on the caster directly, with particles and sounds at the spot.
 * The dragons are launched through launchDragon and the gates are placed by myojinmon.
 */
package org.pritatra.untitled.ability;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.ModSounds;
import org.pritatra.untitled.clan.Ability;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.entity.BuddhaEntity;
import org.pritatra.untitled.entity.DartEntity;
import org.pritatra.untitled.entity.DragonEntity;
import org.pritatra.untitled.entity.FlowerFieldEntity;
import org.pritatra.untitled.entity.GateEntity;
import org.pritatra.untitled.entity.ModEntities;
import org.pritatra.untitled.entity.ShockwaveEntity;
import org.pritatra.untitled.entity.WoodBindEntity;
import org.pritatra.untitled.entity.WoodDomeEntity;
import org.pritatra.untitled.entity.WoodGolemEntity;

/** 千手柱間 wood. */
final class Senju {
    /**
     * Holds only static helpers, so the private constructor keeps it from being instantiated.
     */
    private Senju() {
    }

    /**
     * Every branch tests tk for exact values, so each effect fires once per call with a matching
     * tk; a second call with the same tk would spawn it again.
     */
    static void tick(ServerPlayer p, NinjaData d, Ability ability, int tk) {
        var lvl = p.serverLevel();
        switch (ability) {
            case WOOD_SPIKES -> {
                // Fires at tk 10, 13, 16, 19 and 22, which is five spikes in all, because tk - 10
                // must be a multiple of 3 inside the 10..22 window.
                if (tk >= 10 && tk <= 22 && (tk - 10) % 3 == 0) {
                    Vec3 look = p.getLookAngle();
                    // Gaussian jitter scaled by 0.05 per axis is added to the look vector, so the
                    // volley spreads slightly instead of stacking on one line.
                    Vec3 j = new Vec3(p.getRandom().nextGaussian(), p.getRandom().nextGaussian(),
                            p.getRandom().nextGaussian()).scale(0.05);
                    var s = new DartEntity(ModEntities.WOOD_SPIKE.get(), lvl, p);
                    // Each spike starts 0.9 blocks ahead of the eyes along the look vector and, on
                    // the next line, 0.35 blocks lower.
                    Vec3 sp = p.getEyePosition().add(look.scale(0.9));
                    s.setPos(sp.x, sp.y - 0.35, sp.z);
                    s.launch(look.add(j), 1.9f);
                    lvl.addFreshEntity(s);
                    // Pitch is randomized between 1.3 and 1.6 for each spike.
                    Abilities.sound(p, ModSounds.WOOD_HIT.get(), 0.8f, 1.3f + p.getRandom().nextFloat() * 0.3f);
                }
            }
            case WOOD_BINDING -> {
                if (tk == 8) {
                    Vec3 eye = p.getEyePosition();
                    Vec3 look = p.getLookAngle();
                    // This is the same targeting as aim with a range of 28. The block ray is cast
                    // first so that its hit point caps the entity search, which means an entity
                    // behind a wall is not picked.
                    var br = lvl.clip(new ClipContext(eye, eye.add(look.scale(28)),
                            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
                    Vec3 end = br.getLocation();
                    var er = ProjectileUtil.getEntityHitResult(lvl, p, eye, end, new AABB(eye, end).inflate(1.0),
                            e -> e instanceof LivingEntity le && le.isAlive() && !le.isSpectator(), 0.6f);
                    // The binding lands at the hit entity's feet position, or at the block hit or
                    // ray end when no living entity is in the way.
                    Vec3 at = er != null ? er.getEntity().position() : end;
                    lvl.addFreshEntity(new WoodBindEntity(lvl, p, at.x, at.y, at.z));
                    lvl.sendParticles(ParticleTypes.COMPOSTER, at.x, at.y + 0.5, at.z, 50, 1.5, 0.6, 1.5, 0.1);
                    lvl.playSound(null, at.x, at.y, at.z, ModSounds.WOOD_GROW.get(), SoundSource.PLAYERS, 2f, 1f);
                }
            }
            case WATER_DRAGON -> {
                if (tk == 12) {
                    launchDragon(p, lvl, ModEntities.WATER_DRAGON.get());
                    Abilities.sound(p, ModSounds.WATER.get(), 2f, 1f);
                }
            }
            case WOOD_DRAGON -> {
                if (tk == 4) Abilities.sound(p, ModSounds.WOOD_GROW.get(), 2f, 0.7f);
                // This ability has two stages: a growth sound at tk 4, then the dragon and roar at
                // tk 16.
                if (tk == 16) {
                    launchDragon(p, lvl, ModEntities.WOOD_DRAGON.get());
                    Abilities.sound(p, ModSounds.BEAST_ROAR.get(), 2f, 1.2f);
                }
            }
            case WOOD_DOME -> {
                if (tk == 4) {
                    lvl.addFreshEntity(new WoodDomeEntity(lvl, p));
                    Abilities.sound(p, ModSounds.WOOD_GROW.get(), 2f, 1.2f);
                }
            }
            case MYOJINMON -> {
                if (tk == 8) myojinmon(p, lvl);
            }
            case FLOWER_WORLD -> {
                if (tk == 10) {
                    // This uses a range of 26, shorter than the 28 used by the binding and the
                    // gates.
                    Vec3 at = aim(p, lvl, 26);
                    lvl.addFreshEntity(new FlowerFieldEntity(lvl, p, at.x, at.y, at.z));
                    lvl.sendParticles(ParticleTypes.CHERRY_LEAVES, at.x, at.y + 2, at.z, 120, 4.0, 2.0, 4.0, 0);
                    lvl.playSound(null, at.x, at.y, at.z, ModSounds.WOOD_GROW.get(), SoundSource.PLAYERS, 2.5f, 1.3f);
                    lvl.playSound(null, at.x, at.y, at.z, ModSounds.HEAL.get(), SoundSource.PLAYERS, 2f, 0.7f);
                }
            }
            case WOOD_GOLEM -> {
                if (tk == 12) {
                    // Minecraft yaw has +Z as facing 0, so the point ahead is (x - sin, z + cos);
                    // 1.5 blocks puts the golem just in front of the caster.
                    float yaw = p.getYRot() * Mth.DEG_TO_RAD;
                    double gx = p.getX() - Mth.sin(yaw) * 1.5;
                    double gz = p.getZ() + Mth.cos(yaw) * 1.5;
                    lvl.addFreshEntity(new WoodGolemEntity(lvl, p, gx, p.getY(), gz, p.getYRot()));
                    lvl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, gx, p.getY() + 0.5, gz, 40, 2, 0.5, 2, 0.03);
                    Abilities.sound(p, ModSounds.BEAST_ROAR.get(), 2.5f, 0.7f);
                }
            }
            case THOUSAND_HANDS -> {
                if (tk == 0) Abilities.sound(p, ModSounds.SUSANOO_RISE.get(), 2.5f, 0.8f);
                if (tk == 20) {
                    // Uses the same forward-offset formula as the golem, but 16 blocks out. At yaw
                    // 0 the Buddha stands at (x, z + 16), and at yaw 90 at (x - 16, z).
                    float yaw = p.getYRot() * Mth.DEG_TO_RAD;
                    double bx = p.getX() - Mth.sin(yaw) * 16.0;
                    double bz = p.getZ() + Mth.cos(yaw) * 16.0;
                    lvl.addFreshEntity(new BuddhaEntity(lvl, p, bx, p.getY(), bz, p.getYRot()));
                    lvl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, bx, p.getY() + 1, bz, 200, 9, 1, 9, 0.05);
                }
            }
            case REBIRTH -> {
                if (tk == 4) {
                    p.heal(8f);
                    p.clearFire();
                    p.removeEffect(MobEffects.POISON);
                    p.removeEffect(MobEffects.WITHER);
                    p.removeEffect(MobEffects.WEAKNESS);
                    p.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
                    p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1));
                    p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 160, 0));
                    lvl.addFreshEntity(new ShockwaveEntity(lvl, p.getX(), p.getY(), p.getZ(), ShockwaveEntity.HEAL, 1.6f));
                    lvl.sendParticles(ParticleTypes.HAPPY_VILLAGER, p.getX(), p.getY() + 1, p.getZ(),
                            40, 0.5, 0.8, 0.5, 0);
                    Abilities.sound(p, ModSounds.HEAL.get(), 1.5f, 1f);
                }
            }
            default -> {
            }
        }
    }

    /** Aim at the living entity the caster is looking at, else the block hit or the end of the range. */
    private static Vec3 aim(ServerPlayer p, ServerLevel lvl, double range) {
        Vec3 eye = p.getEyePosition();
        Vec3 look = p.getLookAngle();
        // Blocks are clipped with their collision shapes, and fluids are ignored.
        var br = lvl.clip(new ClipContext(eye, eye.add(look.scale(range)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        Vec3 end = br.getLocation();
        // The search box is the eye-to-hit segment grown by 1 block, and 0.6 grows each
        // candidate's hitbox for the ray test. Only entities that are living, alive and not
        // spectators qualify.
        var er = ProjectileUtil.getEntityHitResult(lvl, p, eye, end, new AABB(eye, end).inflate(1.0),
                e -> e instanceof LivingEntity le && le.isAlive() && !le.isSpectator(), 0.6f);
        // Returns the entity's feet position, not its eye or centre.
        return er != null ? er.getEntity().position() : end;
    }

    /** Drops a gate on up to three of the nearest targets, or on the aimed spot if none. */
    private static void myojinmon(ServerPlayer p, ServerLevel lvl) {
        Vec3 at = aim(p, lvl, 28);
        // Candidates lie within 6 blocks horizontally and 3 vertically of the aimed point, and the
        // caster and dead entities are excluded.
        List<LivingEntity> near = lvl.getEntitiesOfClass(LivingEntity.class,
                new AABB(at, at).inflate(6, 3, 6), e -> e != p && e.isAlive());
        // Sorting by squared distance puts an entity chosen by aim first, because its position is
        // the aimed point and its distance is 0.
        near.sort(Comparator.comparingDouble(e -> e.distanceToSqr(at)));
        int gates = 0;
        for (var e : near) {
            lvl.addFreshEntity(new GateEntity(lvl, p, e.getX(), e.getY(), e.getZ(), p.getYRot()));
            // The pre-increment counts the gate just spawned, so the loop stops after the third;
            // with 5 targets nearby, only the 3 nearest get gates.
            if (++gates >= 3) break;
        }
        // With no targets in range, a single gate drops on the aimed point instead.
        if (gates == 0) lvl.addFreshEntity(new GateEntity(lvl, p, at.x, at.y, at.z, p.getYRot()));
        Abilities.sound(p, ModSounds.SUSANOO_SWING.get(), 2f, 0.6f);
    }

    private static void launchDragon(ServerPlayer p, ServerLevel lvl,
                                     EntityType<DragonEntity> type) {
        Vec3 look = p.getLookAngle();
        var d = new DragonEntity(type, lvl, p);
        Vec3 sp = p.getEyePosition().add(look.scale(2.0));
        // Lowers the spawn by half the type's height and raises it by 0.4. For example, a type 2
        // blocks tall spawns 0.6 below the point 2 blocks ahead of the eyes.
        d.setPos(sp.x, sp.y - type.getHeight() * 0.5 + 0.4, sp.z);
        // Unlike the spikes, the dragon has no jitter and flies straight along the look vector at
        // speed 0.85.
        d.launch(look, 0.85f);
        lvl.addFreshEntity(d);
    }
}
