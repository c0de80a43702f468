package org.pritatra.untitled.ability;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.ModSounds;
import org.pritatra.untitled.clan.Anim;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.item.ModItems;
import org.pritatra.untitled.network.ModNetwork;

/**
 * The ninja's melee and mobility set. Two themes run through it. First, the
 * punch <em>combos</em>: four swings that share one counter, each beat with its
 * own animation, sound, damage bonus and particle payoff, finished by a fourth
 * swing that knocks the target back. Second, <em>parkour</em>: wall clinging,
 * a double jump, a chakra-fueled dash and a wall kick.
 *
 * <p>Everything here runs on the server: requests are validated here, and the
 * resulting animation, particles and sound are sent out from here.
 */
public final class Combat {
    private Combat() {
    }

    /** Parkour move codes passed to {@link #parkour}. */
    public static final int MOVE_NONE = 0;
    public static final int MOVE_WALL_LEFT = 1;
    public static final int MOVE_WALL_RIGHT = 2;
    public static final int MOVE_WALL_UP = 3;
    public static final int MOVE_DOUBLE_JUMP = 10;
    public static final int MOVE_DASH = 11;
    public static final int MOVE_WALL_KICK = 12;

    /** Bare-hand combo: jab, jab, kick, then a spinning finisher. */
    private static final Anim[] FISTS = {
            Anim.PUNCH_R, Anim.PUNCH_L, Anim.KICK, Anim.SPIN_KICK};
    /** Kunai combo: cut, backhand, stab, then a spinning finisher. */
    private static final Anim[] KUNAI = {
            Anim.KUNAI_CUT, Anim.KUNAI_BACKHAND, Anim.KUNAI_STAB, Anim.KUNAI_SPIN};
    /** Extra damage added on top of the vanilla hit for each combo beat. */
    private static final float[] FIST_BONUS = {2.0F, 2.0F, 3.0F, 5.0F};
    private static final float[] KUNAI_BONUS = {0.0F, 0.0F, 1.0F, 3.0F};

    /** A new swing within this many ticks (about a second) continues the combo. */
    private static final int COMBO_WINDOW = 22;
    /** The 0-indexed beat that launches the target back, the combo's finisher. */
    private static final int LAST_STEP = 3;

    /**
     * True when the player's main hand is bare or holding a kunai. Any other
     * held item takes the vanilla swing instead.
     */
    private static boolean canCombo(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        return stack.isEmpty() || stack.is(ModItems.KUNAI.get());
    }

    /**
     * A swing request. Advances the shared combo counter, picks the matching
     * fist-or-blade animation for the current beat, and plays it with a swing
     * sound, pitched lower for the finisher. The damage itself is handled in
     * {@link #comboHit} once the hit lands.
     */
    public static void swing(ServerPlayer player) {
        NinjaData data = NinjaData.get(player);
        if (data.getClan() == Clan.NONE || player.isSpectator() || !canCombo(player)) {
            return;
        }
        long now = player.level().getGameTime();
        // Swings closer than 4 ticks to the last one are dropped without touching the counter, so
        // spamming the button cannot skip beats or shorten the combo.
        if (now - data.lastSwing < 4) {
            return;
        }
        // A long pause since the last swing starts a fresh combo at the jab;
        // otherwise advance the counter, wrapping back to the first beat after
        // the finisher.
        data.comboStep = now - data.lastSwing > COMBO_WINDOW ? 0 : (data.comboStep + 1) % 4;
        data.lastSwing = now;

        boolean kunai = player.getMainHandItem().is(ModItems.KUNAI.get());
        boolean finisher = data.comboStep == LAST_STEP;
        Anim[] moves = kunai ? KUNAI : FISTS;
        // The finisher plays a little longer and lower than a jab to land heavy.
        ModNetwork.sendAnim(player, moves[data.comboStep], finisher ? 12 : 8);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                kunai ? ModSounds.SLASH.get() : ModSounds.SWING.get(),
                SoundSource.PLAYERS, 0.9F, finisher ? 0.8F : 1.0F + data.comboStep * 0.08F);
    }

    /**
     * Runs when a swing connects and returns the boosted damage for this combo
     * beat. The earlier beats get a punch sound; the finisher adds knockback and
     * an impact explosion, so the last hit of every chain reads as the payoff.
     */
    public static float comboHit(ServerPlayer player, LivingEntity target, float amount) {
        NinjaData data = NinjaData.get(player);
        // Only a hit landing within 2 ticks of an accepted swing counts as a combo beat. Older
        // hits, such as those after a swing rejected by the 4-tick gate, keep their vanilla damage
        // and effects.
        if (data.getClan() == Clan.NONE || player.level().getGameTime() - data.lastSwing > 2 || !canCombo(player)) {
            return amount;
        }
        boolean kunai = player.getMainHandItem().is(ModItems.KUNAI.get());
        ServerLevel level = player.serverLevel();
        Vec3 at = target.getBoundingBox().getCenter();

        ModNetwork.sendAnim(target, Anim.HIT, 8);
        level.sendParticles(ParticleTypes.CRIT, at.x, at.y, at.z,
                6 + data.comboStep * 3, 0.2, 0.3, 0.2, 0.3);
        if (data.comboStep == LAST_STEP) {
            Vec3 look = player.getLookAngle();
            // The knockback follows the striker's horizontal look, with a fixed upward lift of
            // 0.5.
            target.push(look.x * 1.1, 0.5, look.z * 1.1);
            // Marking the target makes the server send the new velocity to clients, so the push
            // shows up immediately.
            target.hurtMarked = true;
            level.sendParticles(ParticleTypes.EXPLOSION, at.x, at.y, at.z, 1, 0.0, 0.0, 0.0, 0.0);
            level.playSound(null, at.x, at.y, at.z, ModSounds.HEAVY_HIT.get(), SoundSource.PLAYERS, 1.3F, 1.0F);
        } else {
            level.playSound(null, at.x, at.y, at.z, ModSounds.PUNCH.get(), SoundSource.PLAYERS, 1.0F,
                    0.95F + data.comboStep * 0.08F);
        }
        // This reads comboStep as left by the latest swing. It relies on swing having run first
        // for this same hit, which the 2-tick check enforces.
        return amount + (kunai ? KUNAI_BONUS : FIST_BONUS)[data.comboStep];
    }

    /**
     * Executes a parkour move. The wall codes clear the wall-cling bits and,
     * while airborne, set the bit for the given side; the double jump and wall
     * kick play a flip with a puff of cloud; the dash costs chakra.
     */
    public static void parkour(ServerPlayer player, int move) {
        NinjaData data = NinjaData.get(player);
        if (data.getClan() == Clan.NONE || player.isSpectator()) {
            return;
        }
        ServerLevel level = player.serverLevel();
        // Fall distance is reset for every parkour request, including wall releases and dashes
        // that fail for lack of chakra.
        player.resetFallDistance();

        switch (move) {
            case MOVE_NONE, MOVE_WALL_LEFT, MOVE_WALL_RIGHT, MOVE_WALL_UP -> {
                data.setFlag(NinjaData.WALL_FLAGS, false);
                // On the ground, or with MOVE_NONE, the request only releases the cling.
                if (move != MOVE_NONE && !player.onGround()) {
                    data.setFlag(move == MOVE_WALL_LEFT ? NinjaData.FLAG_WALL_LEFT
                            : move == MOVE_WALL_RIGHT ? NinjaData.FLAG_WALL_RIGHT : NinjaData.FLAG_WALL_UP, true);
                }
            }
            case MOVE_DOUBLE_JUMP, MOVE_WALL_KICK -> {
                ModNetwork.sendAnim(player, Anim.FLIP, move == MOVE_DOUBLE_JUMP ? 12 : 10);
                level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY(), player.getZ(),
                        8, 0.25, 0.05, 0.25, 0.02);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        ModSounds.JUMP.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
            }
            case MOVE_DASH -> {
                // The dash needs at least 5 chakra. Below that the request does nothing beyond the
                // fall reset above.
                if (data.getChakra() < NinjaData.DASH_COST) {
                    return;
                }
                data.setChakra(data.getChakra() - NinjaData.DASH_COST);
                ModNetwork.sendAnim(player, Anim.DASH, 7);
                // The chakra change is synced back to the dashing player only.
                ModNetwork.syncSelf(player);
                level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.4, player.getZ(),
                        10, 0.2, 0.3, 0.2, 0.03);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        ModSounds.DASH.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            default -> {
            }
        }
    }

    /**
     * Per-tick wall logic. Wall-clinging ends as soon as the player lands;
     * while still airborne the fall distance is reset so clinging deals no
     * fall damage.
     */
    public static void tick(ServerPlayer player, NinjaData data) {
        // Players who are not clinging skip the rest.
        if ((data.getFlags() & NinjaData.WALL_FLAGS) == 0) {
            return;
        }
        if (player.onGround()) {
            data.setFlag(NinjaData.WALL_FLAGS, false);
        } else {
            player.resetFallDistance();
        }
    }
}
