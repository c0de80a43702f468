package org.pritatra.untitled.ability;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.ModSounds;
import org.pritatra.untitled.clan.Ability;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.entity.ChibakuEntity;
import org.pritatra.untitled.entity.DartEntity;
import org.pritatra.untitled.entity.ModEntities;
import org.pritatra.untitled.entity.ShockwaveEntity;
import org.pritatra.untitled.entity.SummonBeastEntity;

/**
 * Per-tick server simulation for every Rinnegan release (Shinra Tensei, Banshō
 * Ten'in, Chakra Rods, Summoning, Chibaku Tensei), each fired a few ticks into
 * its cast animation by {@link #tick}.
 *
 * <p>Shinra's push weakens linearly with distance, while Banshō only ever pulls
 * the one living entity found along the line from the eyes to the first solid
 * block. Chakra Rods fan symmetrically around the look direction instead of
 * leaning to one side.
 */
final class Rinnegan {
    private Rinnegan() {
    }

    /** Shinra Tensei's reach in blocks; the push weakens linearly up to this distance. */
    private static final double PUSH_RADIUS = 9.0;

    /**
     * Drives the five Rinnegan techniques by firing their effect on a specific
     * animation frame, so the strike lands exactly when the motion shows it.
     */
    static void tick(ServerPlayer player, NinjaData data, Ability active, int t) {
        ServerLevel level = player.serverLevel();
        switch (active) {
            case SHINRA_TENSEI -> {
                // Each technique fires only on the tick value named in its case. If a cast skips
                // past that t, the effect never happens.
                if (t == 8) shinraTensei(player, level);
            }
            case BANSHO_TENIN -> {
                // Frame 6 pulls the target; frame 13 strikes it if it has arrived close.
                if (t == 6) banshoTenin(player, data, level);
                // The strike only lands if the pulled target is still alive and has closed to
                // within 4.5 blocks by frame 13. Otherwise pullTarget is left set until the next
                // Banshō resets it.
                if (t == 13 && data.pullTarget instanceof LivingEntity target) {
                    if (target.isAlive() && target.distanceTo(player) < 4.5F) {
                        // Clearing i-frames makes sure the pull strike is not swallowed by a hit
                        // the target took just before.
                        target.invulnerableTime = 0;
                        target.hurt(player.damageSources().indirectMagic(player, player), 9.0F);
                        Vec3 at = target.getBoundingBox().getCenter();
                        level.sendParticles(ParticleTypes.CRIT, at.x, at.y, at.z, 20, 0.3, 0.4, 0.3, 0.3);
                        Abilities.sound(player, ModSounds.ROD.get(), 1.2F, 0.8F);
                        data.pullTarget = null;
                    }
                }
            }
            case CHAKRA_RODS -> {
                // Frames 6-14 emit five rods in a symmetric fan; t=10 is dead ahead.
                if (t >= 6 && t <= 14 && t % 2 == 0) {
                    Vec3 look = player.getLookAngle();
                    float rad = player.getYRot() * Mth.DEG_TO_RAD;
                    // This vector points sideways, perpendicular to the horizontal facing.
                    Vec3 side = new Vec3(Mth.cos(rad), 0.0, Mth.sin(rad));
                    // The offsets are -0.14, -0.07, 0, 0.07 and 0.14. The spawn points are spread
                    // four times wider than the aim.
                    double offset = (t - 10) / 2.0 * 0.07;
                    DartEntity rod = new DartEntity(ModEntities.CHAKRA_ROD.get(), level, player);
                    Vec3 spawn = player.getEyePosition().add(look.scale(0.8)).add(side.scale(offset * 4.0));
                    rod.setPos(spawn.x, spawn.y - 0.3, spawn.z);
                    // Aim along the look with a small sideways spread so the volley fans out.
                    rod.launch(look.add(side.scale(offset)), 2.0F);
                    level.addFreshEntity(rod);
                    Abilities.sound(player, ModSounds.ROD.get(), 0.9F, 1.2F + player.getRandom().nextFloat() * 0.2F);
                }
            }
            case SUMMONING -> {
                if (t == 10) {
                    float rad = player.getYRot() * Mth.DEG_TO_RAD;
                    double sx = player.getX() - Mth.sin(rad) * 3.0;
                    // These are the horizontal coordinates three blocks along the facing
                    // direction.
                    double sz = player.getZ() + Mth.cos(rad) * 3.0;
                    // Shockwave and smoke three blocks ahead, with the summoned beast in the middle.
                    level.addFreshEntity(new ShockwaveEntity(level, sx, player.getY() + 0.05, sz, ShockwaveEntity.SEAL, 3.5F));
                    level.addFreshEntity(new SummonBeastEntity(level, player, sx, player.getY(), sz, player.getYRot()));
                    level.sendParticles(ParticleTypes.POOF, sx, player.getY() + 1.2, sz, 120, 1.3, 1.2, 1.3, 0.1);
                    level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, sx, player.getY() + 0.5, sz, 30, 1.2, 0.5, 1.2, 0.02);
                    Abilities.sound(player, ModSounds.SUMMON.get(), 1.8F, 1.0F);
                    Abilities.sound(player, ModSounds.BEAST_ROAR.get(), 2.0F, 1.0F);
                }
            }
            case CHIBAKU_TENSEI -> {
                if (t == 20) {
                    Vec3 eye = player.getEyePosition();
                    // Only the horizontal look is used. When looking straight up or down it falls
                    // back to +Z, so normalize never divides by near-zero.
                    Vec3 flat = player.getLookAngle().multiply(1.0, 0.0, 1.0);
                    flat = flat.lengthSqr() < 1.0E-4 ? new Vec3(0.0, 0.0, 1.0) : flat.normalize();
                    BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(flat.scale(16.0)),
                            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                    // Pull the core one block back off the wall and raise it eight blocks.
                    Vec3 at = hit.getLocation().subtract(flat).add(0.0, 8.0, 0.0);
                    level.addFreshEntity(new ChibakuEntity(level, player, at));
                }
            }
            default -> {
            }
        }
    }

    /**
     * Shinra Tensei: a spherical push. Projectiles are re-aimed outward; living
     * entities take damage and are knocked away, both falling off linearly with
     * normalized distance. Entities are marked {@code invulnerableTime = 0}
     * first so the hit isn't swallowed by i-frames.
     */
    private static void shinraTensei(ServerPlayer player, ServerLevel level) {
        Vec3 center = player.position().add(0.0, 1.0, 0.0);
        AABB box = player.getBoundingBox().inflate(PUSH_RADIUS);
        for (Entity e : level.getEntities(player, box, en -> en.isAlive() && !en.isSpectator())) {
            Vec3 delta = e.getBoundingBox().getCenter().subtract(center);
            double dist = delta.length();
            // The box is square, but only entities inside the sphere are affected.
            if (dist > PUSH_RADIUS) continue;
            // An entity almost exactly at the center is pushed straight up, to avoid dividing by
            // zero.
            Vec3 dir = dist < 0.01 ? new Vec3(0.0, 1.0, 0.0) : delta.scale(1.0 / dist);
            // Linear falloff with distance, force 1.0 at the center, 0.4 at the rim.
            double falloff = 1.0 - (dist / PUSH_RADIUS) * 0.6;
            if (e instanceof Projectile projectile) {
                // Projectiles keep their speed but never drop below 1.0, now heading outward.
                projectile.setDeltaMovement(dir.scale(Math.max(1.0, projectile.getDeltaMovement().length())));
                projectile.hasImpulse = true;
            } else if (e instanceof LivingEntity living) {
                living.invulnerableTime = 0;
                living.hurt(player.damageSources().indirectMagic(player, player), (float) (4.0 + 10.0 * falloff));
                // The vertical speed ignores falloff, so even entities at the rim get lifted.
                living.setDeltaMovement(dir.x * 2.2 * falloff, 0.55 + dir.y * 0.6, dir.z * 2.2 * falloff);
                // Marking the entity makes the server send the new velocity to the client right
                // away.
                living.hurtMarked = true;
            }
        }
        level.addFreshEntity(new ShockwaveEntity(level, center.x, center.y, center.z, ShockwaveEntity.PUSH, (float) PUSH_RADIUS));
        level.sendParticles(ParticleTypes.CLOUD, center.x, center.y - 0.8, center.z, 80, 2.5, 0.2, 2.5, 0.25);
        level.sendParticles(ParticleTypes.EXPLOSION, center.x, center.y, center.z, 6, 2.0, 0.5, 2.0, 0.0);
        Abilities.sound(player, ModSounds.PUSH.get(), 3.0F, 1.0F);
    }

    /**
     * Banshō Ten'in: a pulling grab. Raycast out to 32 blocks; the only thing it
     * can latch is a living entity near the line to the first block hit (within
     * the 1.5-inflated box). Once grabbed, the pull vector is aimed at a point
     * two blocks in front of your eyes, its magnitude scaled by distance within
     * fixed bounds, so far targets get yanked harder than near ones. The grabbed
     * entity is remembered in {@code pullTarget} for the frame-13 strike.
     */
    private static void banshoTenin(ServerPlayer player, NinjaData data, ServerLevel level) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        BlockHitResult block = level.clip(new ClipContext(eye, eye.add(look.scale(32.0)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 end = block.getLocation();
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(level, player, eye, end,
                new AABB(eye, end).inflate(1.5),
                en -> en instanceof LivingEntity && en.isAlive() && !en.isSpectator(), 1.0F);
        Abilities.sound(player, ModSounds.PULL.get(), 2.0F, 1.0F);
        // pullTarget is cleared before the search, so a miss never leaves an older target to
        // strike at frame 13.
        data.pullTarget = null;
        if (hit == null) {
            level.addFreshEntity(new ShockwaveEntity(level, end.x, end.y, end.z, ShockwaveEntity.PULL, 3.0F));
            return;
        }
        Entity target = hit.getEntity();
        Vec3 toMe = eye.add(look.scale(2.0)).subtract(target.getBoundingBox().getCenter());
        double d = toMe.length();
        // Speed equals distance divided by 6, clamped to 0.6 through 3.2. For example, 12 blocks
        // gives 2.0, and 24 or more gives 3.2.
        Vec3 pull = toMe.scale(1.0 / Math.max(d, 0.01)).scale(Mth.clamp(d / 6.0, 0.6, 3.2));
        // The extra 0.25 of lift helps the target clear the ground on the way in.
        target.setDeltaMovement(pull.x, pull.y + 0.25, pull.z);
        target.hurtMarked = true;
        // Clearing fall distance stops the yank from causing fall damage when the target lands.
        target.resetFallDistance();
        data.pullTarget = target;
        Vec3 c = target.getBoundingBox().getCenter();
        level.addFreshEntity(new ShockwaveEntity(level, c.x, c.y, c.z, ShockwaveEntity.PULL, 3.0F));
    }
}
