package org.pritatra.untitled.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.pritatra.untitled.ability.Combat;
import org.pritatra.untitled.clan.Anim;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;

/** Custom animation poses blended onto humanoid models. */
public final class PoseAnimator {

    private PoseAnimator() {}

    /** smoothstep 0..1 */
    private static float smooth(float t) {
        t = Mth.clamp(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /** Smoothed 0..1 ramp from progress a to b. */
    private static float ramp(float t, float a, float b) {
        // a must differ from b or the division yields NaN or infinity.
        return smooth(Mth.clamp((t - a) / (b - a), 0f, 1f));
    }

    /** Strike envelope: eases in at a, plateaus, relaxes after b. */
    private static float strike(float t) {
        // Example: at t 0.5 the first ramp is 1 and the second 0, giving full strength; at t 1 it
        // falls to 0.
        return ramp(t, 0.08f, 0.42f) * (1f - ramp(t, 0.68f, 1f));
    }

    /** Blend weight easing in at the start and out at the end of the animation. */
    private static float weight(ClientFx.AnimState a, float t) {
        // Eases in over 2.5 ticks and out over 3.5 ticks regardless of animation length; e.g. with
        // 20 ticks, t 0.05 gives min(0.4, 5.43) then smoothstep.
        return smooth(Math.min(t * a.ticks() / 2.5f, (1f - t) * a.ticks() / 3.5f));
    }

    /** Wall state, from the local parkour state or the synced player flags. */
    private static int wallState(Player player) {
        // The local player reads live client state; other players use synced flags, checked in
        // this priority order.
        if (player == Minecraft.getInstance().player) return Parkour.state();
        NinjaData data = NinjaData.get(player);
        if (data.hasFlag(NinjaData.FLAG_WALL_LEFT)) return Combat.MOVE_WALL_LEFT;
        if (data.hasFlag(NinjaData.FLAG_WALL_RIGHT)) return Combat.MOVE_WALL_RIGHT;
        if (data.hasFlag(NinjaData.FLAG_WALL_UP)) return Combat.MOVE_WALL_UP;
        return Combat.MOVE_NONE;
    }

    /** Run pose blend for clan members sprinting on foot, scaled by walk speed. */
    private static float ninjaRun(Player player, float partialTick) {
        if (!player.isSprinting() || player.isUsingItem() || player.isFallFlying()
                || player.isVisuallySwimming() || player.isPassenger()
                || NinjaData.get(player).getClan() == Clan.NONE) return 0f;
        // Walk speed around 0.67 or above gives the full run pose.
        return Mth.clamp(player.walkAnimation.speed(partialTick) * 1.5f, 0f, 1f);
    }

    /** Whole-body root motion (degrees): forward/backward lean, side lean, spin. */
    public static float[] root(Player player, float partialTick) {
        float[] r = new float[3];
        NinjaData data = NinjaData.get(player);
        if (data.hasFlag(NinjaData.FLAG_CHIDORI_DASH)) {
            // The chidori dash replaces the run lean rather than adding to it.
            r[0] = 22f;
        } else {
            r[0] = 13f * ninjaRun(player, partialTick); // forward run lean
        }
        int wall = wallState(player);
        if (wall == Combat.MOVE_WALL_LEFT) r[1] = 26f;
        else if (wall == Combat.MOVE_WALL_RIGHT) r[1] = -26f;
        ClientFx.AnimState a = ClientFx.anim(player);
        float t = a == null ? -1f : a.progress(player, partialTick);
        // Negative t means no active animation; only the base lean is returned.
        if (t < 0) return r;
        float w = weight(a, t);
        switch (a.anim()) {
            // FLIP and the spins use smooth(t) alone, not w, so the full turn completes and ends
            // at a rotation equivalent to the start.
            case FLIP -> r[0] += 360f * smooth(t);
            case SPIN_KICK, KUNAI_SPIN -> r[2] += -360f * smooth(t);
            case DASH -> r[0] += 32f * w;
            case SLAM -> r[0] += 34f * w * ramp(t, 0.1f, 0.4f);
            case HIT -> r[0] -= 16f * w;
            case KICK -> r[0] -= 12f * w;
            case PUNCH_R, PUNCH_L, KUNAI_STAB -> r[0] += 9f * strike(t);
            case KUNAI_CUT -> r[0] += 12f * ramp(t, 0.1f, 0.6f) * w;
            default -> {}
        }
        return r;
    }

    public static void apply(HumanoidModel<?> model, LivingEntity entity, float ageInTicks) {
        // ageInTicks minus the whole tick count leaves the frame's partial tick.
        float partialTick = ageInTicks - entity.tickCount;
        ClientFx.AnimState a = ClientFx.anim(entity);
        float t = a == null ? -1f : a.progress(entity, partialTick);
        if (entity instanceof Player player) {
            NinjaData data = NinjaData.get(player);
            // The chidori dash and charge override every other pose, including active animations
            // and locomotion.
            if (data.hasFlag(NinjaData.FLAG_CHIDORI_DASH)) {
                float sway = Mth.sin(ageInTicks * 2.5f) * 0.05f;
                pose(model.rightArm, 1f, 0.95f + sway, 0f, 0.35f);
                pose(model.leftArm, 1f, -0.55f, 0.5f, 0f);
                return;
            }
            if (data.hasFlag(NinjaData.FLAG_CHIDORI_CHARGE)) {
                float w = Mth.sin(ageInTicks * 3f) * 0.04f;
                pose(model.rightArm, 1f, -0.35f + w, -0.25f, 0.15f);
                pose(model.leftArm, 1f, -0.6f + w, 0.85f, 0f);
                model.head.xRot += 0.25f;
                return;
            }
            if (t < 0) {
                locomotion(model, player, partialTick, ageInTicks);
                return;
            }
            float w = weight(a, t);
            // Captured before any case changes head.xRot, so arms aim from the player's actual
            // look pitch.
            float pitch = model.head.xRot; // player look-up/down
            switch (a.anim()) {
                case FLIP -> {
                    // Airborne tuck: legs and arms drawn into a ball,
                    // head tilted into the roll.
                    pose(model.rightLeg, w, -1.15f, 0f, 0.05f);
                    pose(model.leftLeg, w, -1.15f, 0f, -0.05f);
                    pose(model.rightArm, w, -1.3f, -0.4f, 0f);
                    pose(model.leftArm, w, -1.3f, 0.4f, 0f);
                    model.head.xRot = Mth.lerp(w, model.head.xRot, 0.45f);
                }
                case SPIN_KICK -> {
                    // Horizontal roundhouse: one leg whips out, arms spread
                    // for balance.
                    pose(model.rightLeg, w, -0.25f, 0f, 1.35f);
                    pose(model.leftLeg, w, 0.1f, 0f, -0.1f);
                    pose(model.rightArm, w, 0f, 0f, 1.25f);
                    pose(model.leftArm, w, -0.4f, 0f, -1.25f);
                }
                case KUNAI_SPIN -> {
                    // Kusarigama spin: blade arm straight out,
                    // chain arm swung across the body.
                    pose(model.rightArm, w, -1.5f, 0.55f, 0f);
                    pose(model.leftArm, w, -0.2f, 0f, -1.0f);
                    stance(model, w, 0.45f);
                }
                case DASH -> {
                    pose(model.rightArm, w, 1.3f, 0f, 0.25f);
                    pose(model.leftArm, w, 1.3f, 0f, -0.25f);
                    pose(model.rightLeg, w, 0.65f, 0f, 0f);
                    pose(model.leftLeg, w, -0.85f, 0f, 0f);
                    model.head.xRot -= 0.4f * w;
                }
                case SLAM -> {
                    float down = ramp(t, 0.1f, 0.4f);
                    pose(model.rightArm, w, Mth.lerp(down, -2.6f, -0.75f), -0.25f, 0f);
                    pose(model.leftArm, w, 0.5f, 0f, -0.4f);
                    pose(model.leftLeg, w * down, -1.25f, 0f, 0f); // raised knee
                    pose(model.rightLeg, w * down, 0.55f, 0f, 0f);
                    model.head.xRot -= 0.35f * w * down;
                }
                case HIT -> stagger(model, w);
                case KICK -> {
                    float s = strike(t);
                    pose(model.rightLeg, w, Mth.lerp(s, -0.5f, -1.75f), 0f, 0f);
                    pose(model.leftLeg, w, 0.2f, 0f, 0f); // plant leg
                    pose(model.rightArm, w, -0.9f, -0.5f, 0f);
                    pose(model.leftArm, w, -0.9f, 0.5f, 0f);
                }
                case PUNCH_R, KUNAI_STAB -> {
                    float s = strike(t);
                    // Straight arm from the shoulder: tracks the crosshair up
                    // and down at the moment of impact.
                    pose(model.rightArm, w, Mth.lerp(s, -0.9f, -Mth.HALF_PI + pitch), Mth.lerp(s, -0.5f, -0.05f), 0f);
                    pose(model.leftArm, w, -1.0f, 0.5f, 0f);
                    // KUNAI_STAB twists further than a plain punch.
                    twist(model, w * s * (a.anim() == Anim.KUNAI_STAB ? 0.55f : 0.4f));
                    stance(model, w, 0.35f);
                }
                case PUNCH_L -> {
                    float s = strike(t);
                    pose(model.leftArm, w, Mth.lerp(s, -0.9f, -Mth.HALF_PI + pitch), Mth.lerp(s, 0.5f, 0.05f), 0f);
                    pose(model.rightArm, w, -1.0f, -0.5f, 0f);
                    twist(model, -w * s * 0.4f);
                    stance(model, w, -0.35f);
                }
                case KUNAI_CUT -> {
                    // Raised draw ending in a downward cut, the upper body
                    // swinging through.
                    float s = ramp(t, 0.1f, 0.6f);
                    pose(model.rightArm, w, Mth.lerp(s, -2.5f, -0.5f) + pitch * 0.5f, Mth.lerp(s, 0.5f, -0.9f), 0f);
                    pose(model.leftArm, w, 0.4f, 0f, -0.35f);
                    twist(model, w * Mth.lerp(s, -0.3f, 0.45f));
                    stance(model, w, 0.3f);
                }
                case SEALS_FIRE -> {
                    // Hand seals, then an arm aimed toward the crosshair.
                    float sealEnd = Math.min(0.5f, 11f / a.ticks());
                    if (t < sealEnd) {
                        seals(model, w, ageInTicks);
                    } else {
                        pose(model.rightArm, w, -2.05f + pitch * 0.5f, -0.55f, 0f);
                        pose(model.leftArm, w, -0.2f, 0f, -0.25f);
                        model.head.xRot += 0.12f * w;
                    }
                }
                case SEAL -> seals(model, w, ageInTicks);
                case EYE -> {
                    // Hand raised beside the face, head bowed slightly.
                    pose(model.leftArm, w, -2.35f, 0.55f, 0f);
                    pose(model.rightArm, w, 0.1f, 0f, 0.2f);
                    model.head.xRot += 0.1f * w;
                }
                case SWEEP -> {
                    // Sideways swing across the body.
                    float s = smooth(t * 1.8f);
                    pose(model.rightArm, w, -1.45f + pitch, Mth.lerp(s, -1.0f, 0.9f), 0f);
                    pose(model.leftArm, w, 0.2f, 0f, -0.3f);
                    twist(model, w * Mth.lerp(s, 0.35f, -0.3f));
                }
                case THRUST -> {
                    // Arm shot out forward toward the crosshair.
                    float s = Mth.clamp(t * 4f, 0f, 1f);
                    pose(model.rightArm, w, Mth.lerp(s, -0.6f, -Mth.HALF_PI) + pitch, -0.08f, 0f);
                    pose(model.leftArm, w, 0.35f, 0f, -0.2f);
                    twist(model, w * 0.35f * s);
                    stance(model, w, 0.4f);
                }
                case BOW -> {
                    // Bow held forward on a straight left arm, right hand
                    // drawing the string back.
                    float draw = Mth.clamp(t / 0.55f, 0f, 1f);
                    pose(model.leftArm, w, -Mth.HALF_PI + pitch, 0.15f, 0f);
                    pose(model.rightArm, w, -Mth.HALF_PI + pitch, Mth.lerp(draw, -0.6f, 0.25f), Mth.lerp(draw, 0f, 0.5f));
                }
                case SUMMON -> {
                    // Arms raised out to the sides, head tipped up.
                    pose(model.rightArm, w, -0.3f, 0f, 2.0f);
                    pose(model.leftArm, w, -0.3f, 0f, -2.0f);
                    model.head.xRot -= 0.25f * w;
                }
                case SLASH -> {
                    // Arm held out, one sweeping cut.
                    float s = Mth.clamp(t * 1.5f, 0f, 1f);
                    pose(model.rightArm, w, -1.3f, Mth.lerp(s, 0.9f, -1.0f), 0f);
                }
                case KUNAI_BACKHAND -> {
                    // Horizontal slash: blade arm ends up far out, chain side in.
                    float s = ramp(t, 0.1f, 0.6f);
                    pose(model.rightArm, w, -1.45f + pitch, Mth.lerp(s, -1.1f, 0.9f), 0f);
                    pose(model.leftArm, w, -0.6f, 0.4f, 0f);
                    twist(model, w * Mth.lerp(s, 0.4f, -0.35f));
                    stance(model, w, -0.3f);
                }
                case THROW -> {
                    // Overhand release, chest winds up then whips forward.
                    float s = ramp(t, 0.05f, 0.5f);
                    pose(model.rightArm, w, Mth.lerp(s, -2.7f, -0.9f) + pitch * 0.5f, -0.2f, 0f);
                    pose(model.leftArm, w, 0.3f, 0f, -0.3f);
                    twist(model, w * Mth.lerp(s, -0.35f, 0.4f));
                }
                case PUSH -> {
                    // Palms explode outward at the crest.
                    float s = ramp(t, 0.3f, 0.5f);
                    pose(model.rightArm, w, Mth.lerp(s, -1.2f, -0.5f), Mth.lerp(s, -0.7f, 0f), Mth.lerp(s, 0f, 1.45f));
                    pose(model.leftArm, w, Mth.lerp(s, -1.2f, -0.5f), Mth.lerp(s, 0.7f, 0f), Mth.lerp(s, 0f, -1.45f));
                    model.head.xRot -= 0.3f * w * s;
                }
                case PULL -> {
                    // Hand reaches toward the crosshair then pulls back in.
                    float s = ramp(t, 0.35f, 0.75f);
                    pose(model.rightArm, w, Mth.lerp(s, -Mth.HALF_PI + pitch, -0.9f), Mth.lerp(s, -0.05f, -0.5f), 0f);
                    pose(model.leftArm, w, 0.2f, 0f, -0.25f);
                    twist(model, w * Mth.lerp(s, 0.35f, -0.15f));
                }
                case RAISE -> {
                    // Right hand thrust skyward, head tipped up.
                    pose(model.rightArm, w, -3.0f, 0f, 0.12f);
                    pose(model.leftArm, w, -0.2f, 0f, -0.45f);
                    model.head.xRot = Mth.lerp(w, model.head.xRot, -0.6f);
                }
                case CLAP -> {
                    // Palms slap together in front of the chest.
                    float s = ramp(t, 0.0f, 0.2f);
                    pose(model.rightArm, w, -1.3f, Mth.lerp(s, 0.3f, -0.78f), 0f);
                    pose(model.leftArm, w, -1.3f, Mth.lerp(s, -0.3f, 0.78f), 0f);
                }
                case HEAL -> {
                    // Arms spread out to the sides, head tilted back.
                    pose(model.rightArm, w, -0.15f, 0f, 0.65f);
                    pose(model.leftArm, w, -0.15f, 0f, -0.65f);
                    model.head.xRot = Mth.lerp(w, model.head.xRot, -0.45f);
                }
                default -> {}
            }
            return;
        }
        // Non-player entities only get the HIT stagger; all other animations are ignored for them.
        if (t >= 0 && a.anim() == Anim.HIT) {
            stagger(model, weight(a, t));
        }
    }

    /** Locomotion layer: wall climb and wall run poses, else the ninja run pose. */
    private static void locomotion(HumanoidModel<?> model, Player player, float partialTick, float ageInTicks) {
        int wall = wallState(player);
        if (wall == Combat.MOVE_WALL_UP) {
            // Climbing: arms reach overhead, arms and legs alternating.
            float s = Mth.sin(ageInTicks * 0.9f) * 0.5f;
            pose(model.rightArm, 1f, -2.6f + s, 0f, 0.1f);
            pose(model.leftArm, 1f, -2.6f - s, 0f, -0.1f);
            pose(model.rightLeg, 1f, -0.5f - s, 0f, 0f);
            pose(model.leftLeg, 1f, -0.5f + s, 0f, 0f);
            return;
        } else if (wall != Combat.MOVE_NONE) {
            // Press the wall: wall-side hand planted, free arm out for balance.
            boolean right = wall == Combat.MOVE_WALL_RIGHT;
            pose(right ? model.rightArm : model.leftArm, 1f, -0.3f, 0f, right ? 1.5f : -1.5f);
            pose(right ? model.leftArm : model.rightArm, 1f, 0.6f, 0f, right ? -0.7f : 0.7f);
            return;
        }
        float run = ninjaRun(player, partialTick);
        if (run > 0) {
            // Runner pose: arms swept back at an angle, head low.
            pose(model.rightArm, run, 1.35f, 0f, 0.30f);
            pose(model.leftArm, run, 1.35f, 0f, -0.30f);
            model.head.xRot -= 0.22f * run;
        }
    }

    /** Hands held together in front, flicking in alternation. */
    private static void seals(HumanoidModel<?> model, float w, float ageInTicks) {
        float flip = Mth.sin(ageInTicks * 2.2f) * 0.14f;
        pose(model.rightArm, w, -1.15f + flip, -0.8f, 0f);
        pose(model.leftArm, w, -1.15f - flip, 0.8f, 0f);
    }

    /** Hit reaction: head snaps back, arms thrown out to the sides. */
    private static void stagger(HumanoidModel<?> model, float w) {
        model.head.xRot -= 0.4f * w;
        pose(model.rightArm, w, -0.4f, 0f, 0.75f);
        pose(model.leftArm, w, -0.4f, 0f, -0.75f);
    }

    /** Splits the legs: right leg toward extend, left leg toward -extend. */
    private static void stance(HumanoidModel<?> model, float w, float extend) {
        model.rightLeg.xRot = Mth.lerp(w, model.rightLeg.xRot, extend);
        model.leftLeg.xRot = Mth.lerp(w, model.leftLeg.xRot, -extend);
    }

    /** Whole-body rotation plus the arms that hang off the twisting shoulders. */
    private static void twist(HumanoidModel<?> model, float angle) {
        // Sets rather than blends, so the twist overrides whatever yRot the model had.
        model.body.yRot = angle;
        model.rightArm.z = Mth.sin(angle) * 5f;
        // 5 is the shoulder offset from the body centre; arms are placed on a circle of that
        // radius so they follow the turned torso.
        model.rightArm.x = -Mth.cos(angle) * 5f;
        model.leftArm.z = -Mth.sin(angle) * 5f;
        model.leftArm.x = Mth.cos(angle) * 5f;
    }

    private static void pose(ModelPart part, float w, float x, float y, float z) {
        // w 0 keeps the current rotation, 1 replaces it; values between blend linearly.
        part.xRot = Mth.lerp(w, part.xRot, x);
        part.yRot = Mth.lerp(w, part.yRot, y);
        part.zRot = Mth.lerp(w, part.zRot, z);
    }
}
