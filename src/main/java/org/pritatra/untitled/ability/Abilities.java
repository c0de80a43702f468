/*
 * Runs clan techniques on the server for one player at a time. tryCast checks a slot, takes
 * chakra, starts that slot's cooldown and stores the ability in NinjaData.casting. tickCast then
 * fires each technique's effects at fixed tick numbers and advances castTick; tryCast calls it
 * first and tick calls it after that. Some techniques are handed to Rinnegan.tick or Senju.tick.
 * Sharingan and Susanoo outlast their casts as NinjaData flags and counters, which tick updates
 * and tryDodge and susanooSlash read. selectClan tears down that shared state when the clan
 * changes.
 */
package org.pritatra.untitled.ability;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.pritatra.untitled.ModSounds;
import org.pritatra.untitled.clan.Ability;
import org.pritatra.untitled.clan.Anim;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.entity.AmaterasuFlameEntity;
import org.pritatra.untitled.entity.ChidoriSpearEntity;
import org.pritatra.untitled.entity.FireballJutsuEntity;
import org.pritatra.untitled.entity.FlameBreathEntity;
import org.pritatra.untitled.entity.KagutsuchiSpikeEntity;
import org.pritatra.untitled.entity.ModEntities;
import org.pritatra.untitled.entity.SusanooArrowEntity;
import org.pritatra.untitled.network.ModNetwork;

/**
 * Server-side logic for how each technique behaves once cast. Clan selection,
 * cooldown/chakra bookkeeping and the timed "cast" state machine live here; the
 * actual world effects are spawned from the {@code tick*} methods below.
 */
public final class Abilities {

    /**
     * Duration in ticks, 15 seconds at 20 ticks per second. It seeds the NinjaData.sharinganTicks
     * countdown and also sets the length of the speed and strength effects given at cast start, so
     * the buffs and the flag run out at roughly the same time.
     */
    public static final int SHARINGAN_TICKS = 300;

    /**
     * Only static helpers live here, and the private constructor keeps outside code from creating
     * instances.
     */
    private Abilities() {
    }

    // --- clan / slot selection ---------------------------------------------

    /** Switches the player to the given clan. */
    public static void selectClan(ServerPlayer player, Clan clan) {
        NinjaData data = NinjaData.get(player);
        Clan current = data.getClan();
        // Choosing the clan the player already has is a no-op, so picking it again cannot be used
        // to wipe cooldowns.
        if (current == clan) {
            return;
        }
        // Switching clans: make sure the old special states are torn down.
        endSusanoo(player, data);
        // Any cast in progress is dropped and the Sharingan countdown zeroed. setFlags(0) also
        // clears the Chidori and Sharingan flags, which tickCast and tick would otherwise clear on
        // their own schedule.
        data.casting = null;
        data.sharinganTicks = 0;
        data.setFlags(0);
        data.setClan(clan);
        // Resets the cooldown of every ability slot.
        for (int i = 0; i < Clan.MAX_ABILITIES; i++) {
            data.setCooldown(i, 0);
        }
        // Both sync calls come after every field is updated, so they carry the new clan and the
        // reset state.
        ModNetwork.syncState(player);
        ModNetwork.syncSelf(player);
        player.displayClientMessage(Component.translatable("message.untitled.clan_selected",
                Component.translatable(clan.nameKey()).withColor(clan.color)), true);
        sound(player, ModSounds.CLAN_SELECT.get(), 1.0F, 1.0F);
    }

    /** Attempts to begin casting the technique in the given slot. */
    public static void tryCast(ServerPlayer player, int slot) {
        NinjaData data = NinjaData.get(player);
        Clan clan = data.getClan();
        // An out-of-range slot is ignored, for example slot 5 for a clan with four abilities.
        // Spectators and dead players cannot cast.
        if (slot < 0 || slot >= clan.abilities().size() || player.isSpectator() || !player.isAlive()) {
            return;
        }
        Ability ability = clan.abilities().get(slot);

        // While Susanoo is active, pressing its own slot dismisses it.
        if (ability == Ability.SUSANOO && data.hasFlag(NinjaData.FLAG_SUSANOO)) {
            endSusanoo(player, data);
            return;
        }
        // This check comes after the Susanoo dismissal, so dismissing still works while that slot
        // is cooling down. Only one cast runs at a time.
        if (data.casting != null || data.getCooldown(slot) > 0) {
            return;
        }
        // A failed chakra check changes nothing but shows the message. With 30 chakra and a cost
        // of 40 the cast simply does not start.
        if (data.getChakra() < ability.cost) {
            player.displayClientMessage(Component.translatable("message.untitled.no_chakra")
                    .withStyle(ChatFormatting.AQUA), true);
            return;
        }

        // Chakra and cooldown are paid up front. A cast cut short later, by a clan switch or by
        // Chidori striking early, gives nothing back.
        data.setChakra(data.getChakra() - ability.cost);
        data.setCooldown(slot, ability.cooldown);
        // A non-null casting is what makes tick call tickCast on later ticks.
        data.casting = ability;
        data.castTick = 0;

        // The client animation length comes from the ability's animTicks, separate from castTicks,
        // which decides when the cast ends.
        ModNetwork.sendAnim(player, ability.anim, ability.animTicks);
        ModNetwork.syncSelf(player);
        player.displayClientMessage(Component.translatable(ability.nameKey()).withColor(ability.color), true);

        sound(player, ModSounds.SEAL.get(), 0.9F, 1.0F);
        // The voice line plays at eye height under the VOICE source, unlike the PLAYERS-source
        // sounds from the sound helper.
        player.level().playSound(null, player.getX(), player.getEyeY(), player.getZ(),
                ModSounds.voice(ability), SoundSource.VOICE, 1.4F, 1.0F);

        // Run castTick handlers that fire at the very start of the cast.
        tickCast(player, data);
    }

    // --- per-tick update ----------------------------------------------------

    public static void tick(ServerPlayer player) {
        // Each call counts the dodge and slash cooldowns down by one, advances any cast, then
        // updates Sharingan and Susanoo. Syncing comes last so it sees this call's changes.
        NinjaData data = NinjaData.get(player);

        data.tickTimers();
        // These counters stop at zero rather than going negative.
        if (data.dodgeCooldown > 0) {
            data.dodgeCooldown--;
        }
        if (data.slashCooldown > 0) {
            data.slashCooldown--;
        }

        if (data.casting != null) {
            tickCast(player, data);
        }

        // Sharingan lasts SHARINGAN_TICKS once activated; while it is up
        // nearby living entities are made to glow.
        if (data.sharinganTicks > 0) {
            data.sharinganTicks--;
            // The Sharingan flag clears on the tick the counter reaches zero. tryDodge depends on
            // this flag.
            data.setFlag(NinjaData.FLAG_SHARINGAN, data.sharinganTicks > 0);
            // The check runs after the decrement, so the first refresh comes at 280, then 260 and
            // so on, with a last one when the counter hits 0. Glowing lasts 30 ticks and is
            // renewed every 20, so targets glow without gaps.
            if (data.sharinganTicks % 20 == 0) {
                // The search box is the player's box grown by 20 blocks in every direction. The
                // caster and dead entities are excluded.
                List<LivingEntity> seen = player.level().getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(20),
                        e -> e != player && e.isAlive());
                for (LivingEntity entity : seen) {
                    entity.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0, false, false));
                }
            }
        }

        // Susanoo ends once chakra runs out and keeps resistance up while active.
        if (data.hasFlag(NinjaData.FLAG_SUSANOO)) {
            // Chakra at or below zero ends Susanoo here. Otherwise resistance at amplifier 2 for
            // 40 ticks is renewed every 20 ticks, so it does not lapse while Susanoo lasts.
            if (data.getChakra() <= 0) {
                endSusanoo(player, data);
            } else if (player.tickCount % 20 == 0) {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 2, false, false));
            }
        }

        // syncState is called only when the current flags or clan differ from syncedFlags or
        // syncedClan, so ticks with no change send nothing here.
        if (data.syncedFlags != data.getFlags() || data.syncedClan != data.getClan()) {
            ModNetwork.syncState(player);
        }
        // Apart from explicit calls elsewhere, syncSelf goes out on ticks where the player's
        // tickCount is a multiple of 20.
        if (player.tickCount % 20 == 0) {
            ModNetwork.syncSelf(player);
        }
    }

    // --- the casting state machine -----------------------------------------

    private static final int CHIDORI_CHARGE = 20;

    /**
     * Switches on the ability in progress. Each case acts only on chosen values of t, so calls at
     * t = 0, 1, 2 and on form a timeline. The first call comes from tryCast with t = 0.
     */
    private static void tickCast(ServerPlayer player, NinjaData data) {
        Ability ability = data.casting;
        int t = data.castTick;
        ServerLevel level = player.serverLevel();

        switch (ability) {
            case FIREBALL -> {
                if (t == 0) {
                    sound(player, SoundEvents.FIRECHARGE_USE, 0.6F, 0.6F);
                }
                // The fireball is released at t = 12, twelve ticks after the windup sound played
                // at t = 0.
                if (t == 12) {
                    shootFireball(player, ModEntities.FIREBALL.get(), player.getLookAngle(), 1.1F);
                    sound(player, SoundEvents.BLAZE_SHOOT, 1.0F, 0.6F);
                    sound(player, ModSounds.FIRE_CAST.get(), 1.6F, 0.9F);
                }
            }
            case PHOENIX_FLOWER -> {
                // Fires at t = 10, 13, 16, 19, 22 and 25, six fireballs in all. Each one adds
                // Gaussian noise with standard deviation 0.09 per axis to the look vector.
                if (t >= 10 && t <= 25 && (t - 10) % 3 == 0) {
                    Vec3 look = player.getLookAngle();
                    Vec3 spread = new Vec3(player.getRandom().nextGaussian(),
                            player.getRandom().nextGaussian(),
                            player.getRandom().nextGaussian()).scale(0.09);
                    shootFireball(player, ModEntities.PHOENIX_FLOWER.get(), look.add(spread), 1.6F);
                    sound(player, ModSounds.FIRE_CAST.get(), 0.8F, 1.5F + player.getRandom().nextFloat() * 0.3F);
                }
            }
            case MAJESTIC_FLAME -> {
                if (t == 0) {
                    sound(player, SoundEvents.RESPAWN_ANCHOR_CHARGE, 1.0F, 0.6F);
                }
                if (t == 15) {
                    level.addFreshEntity(new FlameBreathEntity(level, player));
                    sound(player, ModSounds.FIRE_STREAM.get(), 1.8F, 1.0F);
                }
            }
            case SHARINGAN -> {
                if (t == 0) {
                    // Only the countdown and flag are set here. tick decrements sharinganTicks and
                    // clears the flag when it reaches zero, independently of when this cast ends.
                    data.sharinganTicks = Abilities.SHARINGAN_TICKS;
                    data.setFlag(NinjaData.FLAG_SHARINGAN, true);
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, Abilities.SHARINGAN_TICKS, 1, false, false));
                    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, Abilities.SHARINGAN_TICKS, 0, false, false));
                    sound(player, ModSounds.SHARINGAN.get(), 1.2F, 1.0F);
                    sound(player, SoundEvents.ENDER_EYE_DEATH, 1.0F, 0.6F);
                }
            }
            case CHIDORI -> tickChidori(player, data, t);
            // These abilities are handled in their own classes, which also receive the current
            // tick.
            case SHINRA_TENSEI, BANSHO_TENIN, CHAKRA_RODS, SUMMONING, CHIBAKU_TENSEI -> Rinnegan.tick(player, data, ability, t);
            case WOOD_DRAGON, WOOD_DOME, WATER_DRAGON, WOOD_SPIKES, WOOD_BINDING, THOUSAND_HANDS,
                 WOOD_GOLEM, FLOWER_WORLD, MYOJINMON, REBIRTH -> Senju.tick(player, data, ability, t);
            case AMATERASU -> {
                // Amaterasu and Kagutsuchi both take effect once, at t = 8.
                if (t == 8) castAmaterasu(player);
            }
            case KAGUTSUCHI -> {
                if (t == 8) castKagutsuchi(player);
            }
            case CHIDORI_SPEAR -> {
                if (t == 0) sound(player, SoundEvents.LIGHTNING_BOLT_IMPACT, 0.5F, 2.0F);
                if (t == 8) castSpear(player);
            }
            case SUSANOO_ARROW -> {
                if (t == 0) {
                    sound(player, SoundEvents.CROSSBOW_LOADING_MIDDLE.value(), 1.0F, 0.6F);
                }
                if (t == 14) {
                    Vec3 look = player.getLookAngle();
                    // The arrow is stronger and spawns farther out when Susanoo is active: 20
                    // damage at 2 blocks versus 12 at 1 block.
                    float dmg = data.hasFlag(NinjaData.FLAG_SUSANOO) ? 20.0F : 12.0F;
                    SusanooArrowEntity arrow = new SusanooArrowEntity(level, player, dmg);
                    Vec3 spawn = player.getEyePosition().add(look.scale(data.hasFlag(NinjaData.FLAG_SUSANOO) ? 2.0 : 1.0));
                    arrow.setPos(spawn.x, spawn.y - 0.3, spawn.z);
                    arrow.launch(look, 2.6F);
                    level.addFreshEntity(arrow);
                    sound(player, ModSounds.ARROW.get(), 1.5F, 1.0F);
                }
            }
            case SUSANOO -> {
                if (t == 0) {
                    // Only the flag and the first resistance effect are set here. Renewing the
                    // resistance and ending Susanoo when chakra runs out happen in tick, and
                    // endSusanoo clears the flag.
                    data.setFlag(NinjaData.FLAG_SUSANOO, true);
                    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 2, false, false));
                    level.sendParticles(ParticleTypes.DRAGON_BREATH, player.getX(), player.getY() + 1.0,
                            player.getZ(), 80, 1.0, 1.2, 1.0, 0.05);
                    sound(player, ModSounds.SUSANOO_RISE.get(), 1.8F, 1.0F);
                    sound(player, SoundEvents.BEACON_POWER_SELECT, 1.0F, 0.5F);
                }
            }
            // Abilities without a case do nothing per tick but still count down and end through
            // the check below.
            default -> {
            }
        }

        // Runs only if the handler above did not already clear or replace the cast. The tick
        // counter is pre-incremented, so a cast with castTicks N visits t = 0..N and ends after N
        // + 1 ticks.
        if (data.casting == ability && ++data.castTick > ability.castTicks) {
            // Clearing here also ends a Chidori that runs out without a hit, because tickChidori
            // clears its dash flag only when it strikes. For other abilities the flags are simply
            // already off.
            data.casting = null;
            // Clears both lightning flags (charging and ready).
            data.setFlag(NinjaData.FLAG_CHIDORI_CHARGE | NinjaData.FLAG_CHIDORI_DASH, false);
        }
    }

    /**
     * Places the fireball ahead of the eyes by 0.6 plus 0.6 of the type's width, so a type 1.0
     * wide starts 1.2 blocks out. It is lowered by half the type's height so its centre sits on
     * the eye line. Launch uses dir, which may differ from the look vector.
     */
    private static void shootFireball(ServerPlayer player, EntityType<FireballJutsuEntity> type, Vec3 dir, float power) {
        ServerLevel level = player.serverLevel();
        FireballJutsuEntity fireball = new FireballJutsuEntity(type, level, player);
        Vec3 spawn = player.getEyePosition().add(player.getLookAngle().scale(0.6 + type.getWidth() * 0.6));
        fireball.setPos(spawn.x, spawn.y - type.getHeight() * 0.5, spawn.z);
        fireball.launch(dir, power);
        level.addFreshEntity(fireball);
    }

    /**
     * Two phases. Up to t = CHIDORI_CHARGE (20) the player is slowed at amplifier 3 and flagged as
     * charging. From t = 21 each call sweeps in front and strikes. Without a hit the cast ends
     * through tickCast's castTicks check.
     */
    private static void tickChidori(ServerPlayer player, NinjaData data, int t) {
        ServerLevel level = player.serverLevel();
        if (t == 0) {
            data.setFlag(NinjaData.FLAG_CHIDORI_CHARGE, true);
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, CHIDORI_CHARGE, 3, false, false));
            sound(player, ModSounds.LIGHTNING.get(), 1.4F, 1.0F);
        }
        // Crackling arms while charging.
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 0.9, player.getZ(),
                3, 0.4, 0.4, 0.4, 0.3);

        if (t == CHIDORI_CHARGE) {
            data.setFlag(NinjaData.FLAG_CHIDORI_CHARGE, false);
            data.setFlag(NinjaData.FLAG_CHIDORI_DASH, true);
            player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
            sound(player, SoundEvents.LIGHTNING_BOLT_IMPACT, 1.0F, 1.6F);
        }
        if (t <= CHIDORI_CHARGE) {
            return;
        }

        // Ready phase: strike the first living entity in front of the player
        // and end the cast.
        player.resetFallDistance();
        Vec3 look = player.getLookAngle();
        double reach = 0.9;
        // The player's box grows by 0.9 on every side and shifts 0.8 along the look vector. It
        // therefore reaches 1.7 blocks past the player's front and only 0.1 behind.
        AABB sweep = player.getBoundingBox().inflate(reach).move(look.scale(0.8));
        // Only one entity is struck, because the loop returns after the first one. Which entity
        // that is follows the order the query returns.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, sweep,
                e -> e != player && e.isAlive())) {
            target.hurt(player.damageSources().playerAttack(player), 18.0F);
            // Knockback pushes opposite to the given x and z, so passing the negated look
            // direction sends the target away from the caster.
            target.knockback(1.6, -look.x, -look.z);
            Vec3 hit = target.getBoundingBox().getCenter();
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, hit.x, hit.y, hit.z, 80, 0.5, 0.5, 0.5, 1.2);
            level.sendParticles(ParticleTypes.FLASH, hit.x, hit.y, hit.z, 1, 0.0, 0.0, 0.0, 0.0);
            level.playSound(null, hit.x, hit.y, hit.z, ModSounds.LIGHTNING_STRIKE.get(),
                    SoundSource.PLAYERS, 1.6F, 1.0F);
            level.playSound(null, hit.x, hit.y, hit.z, SoundEvents.LIGHTNING_BOLT_IMPACT,
                    SoundSource.PLAYERS, 1.2F, 1.2F);

            // Clearing casting here makes tickCast's end check fail, because casting no longer
            // equals ability, so the end step is not repeated.
            data.casting = null;
            data.setFlag(NinjaData.FLAG_CHIDORI_DASH, false);
            ModNetwork.sendAnim(player, Anim.THRUST, 8);
            return;
        }
    }

    // --- area-of-effect jutsu -----------------------------------------------

    private static void castAmaterasu(ServerPlayer player) {
        // Casts a 40-block ray from the eyes that stops at the first colliding block, ignoring
        // fluids. It then looks for the first living, non-spectator entity on that shortened
        // segment with a 0.4 margin. A hit binds the flame to that target. A miss leaves the
        // target null and places the flame at the block hit, or at the ray's end if no block was
        // hit.
        ServerLevel level = player.serverLevel();
        Vec3 start = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        double range = 40.0;

        BlockHitResult blockHit = level.clip(new ClipContext(start, start.add(look.scale(range)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 end = blockHit.getLocation();

        // Find the first entity along the ray to bind the flames to.
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level, player, start, end,
                new AABB(start, end).inflate(1.0),
                e -> e instanceof LivingEntity && e.isAlive() && !e.isSpectator(), 0.4F);

        AmaterasuFlameEntity amaterasu = new AmaterasuFlameEntity(level, player,
                entityHit != null ? entityHit.getEntity() : null);
        if (entityHit == null) {
            amaterasu.setPos(end.x, end.y, end.z);
        }
        level.addFreshEntity(amaterasu);

        // Particles and sound use the flame's position, which covers both the bound and unbound
        // cases.
        level.sendParticles(ParticleTypes.SQUID_INK, amaterasu.getX(), amaterasu.getY() + 0.8, amaterasu.getZ(),
                40, 0.4, 0.6, 0.4, 0.05);
        level.playSound(null, amaterasu.getX(), amaterasu.getY(), amaterasu.getZ(),
                ModSounds.DARK_FLAME.get(), SoundSource.PLAYERS, 1.6F, 1.0F);
        sound(player, SoundEvents.ENDER_EYE_DEATH, 1.0F, 0.5F);
        // The caster pays 1 point of magic damage on every cast.
        player.hurt(player.damageSources().magic(), 1.0F); // the caster takes a little damage
    }

    /**
     * Raises a fan of up to 24 spikes, eight rows by three lanes. forward comes from yaw alone, so
     * the fan stays level whatever the pitch, and side is forward turned 90 degrees. Row r sits 1
     * + 1.25r ahead, 2.25 to 11 blocks. Outer lanes sit 0.5 + 0.3r to the side, 0.8 to 2.9 blocks,
     * with up to 0.25 of jitter either way.
     */
    private static void castKagutsuchi(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        float rad = player.getYRot() * ((float) Math.PI / 180F);
        Vec3 forward = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
        Vec3 side = new Vec3(forward.z, 0, -forward.x);

        for (int row = 1; row <= 8; row++) {
            for (int lane = -1; lane <= 1; lane++) {
                double jitter = (player.getRandom().nextDouble() - 0.5) * 0.5;
                Vec3 point = player.position()
                        .add(forward.scale(1.0 + row * 1.25))
                        .add(side.scale(lane * (0.5 + row * 0.3) + jitter));
                // Columns with no usable floor near the caster's height get no spike.
                Double ground = findGround(level, point, player.getY());
                if (ground == null) {
                    continue;
                }
                // Spike height runs from 0.8 to 1.4, and the centre lane gets 0.3 more. The row *
                // 2 argument runs from 2 at the first row to 16 at the last.
                float height = 0.8F + player.getRandom().nextFloat() * 0.6F + (lane == 0 ? 0.3F : 0.0F);
                level.addFreshEntity(new KagutsuchiSpikeEntity(level, player, point.x, ground,
                        point.z, row * 2, height));
            }
        }
        sound(player, ModSounds.DARK_FLAME.get(), 1.4F, 1.3F);
        sound(player, SoundEvents.PLAYER_ATTACK_SWEEP, 1.0F, 0.5F);
    }

    /** Finds a sturdy floor at column x/z near the caster's feet. */
    private static Double findGround(ServerLevel level, Vec3 column, double near) {
        // Scans seven levels, from two above to four below the floor of near. It returns the y of
        // the first block whose collision shape is empty and which sits on a sturdy top face. With
        // near = 64.3 it checks 66 down to 60, and a sturdy block at 62 under empty 63 gives 63.0.
        // The boxed return is null when nothing qualifies.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int top = Mth.floor(near) + 2;
        int bottom = Mth.floor(near) - 4;
        for (int y = top; y >= bottom; y--) {
            pos.set(Mth.floor(column.x), y, Mth.floor(column.z));
            BlockState below = level.getBlockState(pos);
            if (below.isFaceSturdy(level, pos, Direction.UP)) {
                pos.move(Direction.UP);
                VoxelShape headroom = level.getBlockState(pos).getCollisionShape(level, pos);
                if (headroom.isEmpty()) {
                    return (double) pos.getY();
                }
                pos.move(Direction.DOWN);
            }
        }
        return null;
    }

    private static void castSpear(ServerPlayer player) {
        // Traces a 26-block ray to the first colliding block. Every living entity the segment
        // crosses is damaged. A visual spear then runs from a point 0.9 ahead, 0.35 to the side
        // and 0.3 below the eyes to the ray's end.
        ServerLevel level = player.serverLevel();
        Vec3 start = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        double range = 26.0;

        BlockHitResult blockHit = level.clip(new ClipContext(start, start.add(look.scale(range)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 end = blockHit.getLocation();

        // Strike every entity the spear line passes through.
        for (Entity e : level.getEntities(player, new AABB(start, end).inflate(1.0),
                x -> x instanceof LivingEntity && x.isAlive())) {
            // The caster was passed as the entity to exclude, so it is never struck. The coarse
            // box only narrows the list; the exact clip against each box grown by 0.5 spares
            // entities that sit beside the line.
            if (e.getBoundingBox().inflate(0.5).clip(start, end).isPresent()) {
                // Each entity on the line takes 12 damage and a 0.6 knockback along the look
                // direction.
                e.hurt(player.damageSources().indirectMagic(player, player), 12.0F);
                ((LivingEntity) e).knockback(0.6, -look.x, -look.z);
                Vec3 hit = e.getBoundingBox().getCenter();
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, hit.x, hit.y, hit.z, 30, 0.3, 0.5, 0.3, 0.8);
            }
        }

        float rad = player.getYRot() * ((float) Math.PI / 180F);
        Vec3 side = new Vec3(-Mth.cos(rad), 0, -Mth.sin(rad));
        Vec3 hand = start.add(look.scale(0.9)).add(side.scale(0.35)).add(0, -0.3, 0);
        ChidoriSpearEntity spear = new ChidoriSpearEntity(level, hand, end);
        level.addFreshEntity(spear);

        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, end.x, end.y, end.z, 40, 0.3, 0.3, 0.3, 0.6);
        sound(player, ModSounds.LIGHTNING_STRIKE.get(), 1.5F, 1.2F);
        sound(player, SoundEvents.LIGHTNING_BOLT_IMPACT, 1.2F, 1.4F);
    }

    // --- Susanoo helpers ----------------------------------------------------

    public static void endSusanoo(ServerPlayer player, NinjaData data) {
        // The early return lets selectClan and tick call this without checking first. It also
        // means resistance is not removed and no sound plays when Susanoo is already off.
        if (!data.hasFlag(NinjaData.FLAG_SUSANOO)) {
            return;
        }
        data.setFlag(NinjaData.FLAG_SUSANOO, false);
        // Any damage resistance is removed, whatever applied it.
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
        sound(player, SoundEvents.BEACON_DEACTIVATE, 1.0F, 0.6F);
    }

    /** Wide melee sweep in front of the player. */
    public static void susanooSlash(ServerPlayer player, NinjaData data) {
        // The 16-tick cooldown is counted down in tick. A call while it runs does nothing at all,
        // not even the animation.
        if (data.slashCooldown > 0) {
            return;
        }
        data.slashCooldown = 16;
        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        Vec3 origin = player.position().add(0, 1.0, 0);

        // The box only narrows the search. The distance test keeps targets whose centre lies
        // within 6.5 blocks of a point 1 block above the feet.
        AABB box = player.getBoundingBox().inflate(6.0, 3.0, 6.0);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box,
                x -> x != player && x.isAlive())) {
            Vec3 to = e.getBoundingBox().getCenter().subtract(origin);
            double dist = to.length();
            if (dist > 6.5) {
                continue;
            }
            // At point-blank range no facing check is applied.
            if (dist > 1.5 && to.scale(1.0 / dist).dot(look) < 0.25) {
                // A target 4 blocks away at 60 degrees off the look has a dot of 0.5 and is hit.
                // At 80 degrees the dot is about 0.17 and it is skipped. The cut-off of 0.25 is
                // about 75.5 degrees, measured with the look's pitch included.
                continue;
            }
            e.invulnerableTime = 0; // let overlapping slashes all connect
            e.hurt(player.damageSources().indirectMagic(player, player), 10.0F);
            e.knockback(1.0, -look.x, -look.z);
        }

        // Effects are centred 3.5 blocks along the look from the origin, whether or not anything
        // was hit.
        Vec3 blade = origin.add(look.scale(3.5));
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, blade.x, blade.y + 0.5, blade.z, 6, 1.5, 0.6, 1.5, 0);
        level.sendParticles(ParticleTypes.DRAGON_BREATH, blade.x, blade.y, blade.z, 40, 1.8, 0.6, 1.8, 0.02);
        sound(player, ModSounds.SUSANOO_SWING.get(), 1.6F, 1.0F);
        ModNetwork.sendAnim(player, Anim.SLASH, 12);
    }

    // --- Sharingan dodge ------------------------------------------------------

    /**
     * If the player has Sharingan active and is off cooldown, sidesteps the
     * incoming hit.
     *
     * @return true if the attack was dodged and should be cancelled
     */
    public static boolean tryDodge(ServerPlayer player, NinjaData data, Entity attacker) {
        // Needs the Sharingan flag, which tick clears when the countdown ends. A dodge starts a
        // 50-tick cooldown and returns true even when no free spot is found, so the hit is
        // cancelled while the player stays put.
        if (!data.hasFlag(NinjaData.FLAG_SHARINGAN) || data.dodgeCooldown > 0) {
            return false;
        }
        data.dodgeCooldown = 50;
        ServerLevel level = player.serverLevel();

        // The escape direction is the horizontal vector from attacker to player. When the two are
        // within 0.01 blocks horizontally, the reversed horizontal look is used, so normalize does
        // not get a near-zero vector.
        Vec3 away = player.position().subtract(attacker.position()).multiply(1, 0, 1);
        if (away.lengthSqr() < 1.0E-4) {
            away = player.getLookAngle().multiply(-1, 0, -1);
        }
        away = away.normalize();
        // side is away turned 90 degrees, and the random flip decides which side is tried first.
        // Candidates go in order: 2.5 blocks to one side, then the other, then 2.5 straight away.
        // The first collision-free box wins, and if none is free no teleport happens.
        Vec3 side = new Vec3(-away.z, 0, away.x);
        if (player.getRandom().nextBoolean()) {
            side = side.scale(-1);
        }
        Vec3[] options = { side.scale(2.5), side.scale(-2.5), away.scale(2.5) };

        level.sendParticles(ParticleTypes.POOF, player.getX(), player.getY() + 1.0, player.getZ(),
                20, 0.3, 0.5, 0.3, 0.02);
        for (Vec3 offset : options) {
            AABB to = player.getBoundingBox().move(offset);
            if (level.noCollision(player, to)) {
                // Only x and z change, matching the collision test, whose offsets have a zero y
                // component.
                player.teleportTo(player.getX() + offset.x, player.getY(), player.getZ() + offset.z);
                break;
            }
        }
        sound(player, SoundEvents.ENDERMAN_TELEPORT, 0.6F, 1.8F);
        player.displayClientMessage(Component.translatable("message.untitled.dodge")
                .withStyle(ChatFormatting.RED), true);
        return true;
    }

    // --- shared sound helper --------------------------------------------------

    static void sound(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        // Plays at the player's feet. A null player argument means no nearby listener is excluded,
        // the caster included. It is package-private, so other classes in this package can reach
        // it.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.PLAYERS, volume, pitch);
    }
}
