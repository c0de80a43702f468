package org.pritatra.untitled.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.pritatra.untitled.ability.Combat;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.network.ModNetwork;

/**
 * Client-side parkour: wall runs, wall climbs, wall jumps, a double jump and a
 * dash. State changes and moves are sent to the server.
 */
public final class Parkour {

    /**
     * Cap on wall-contact ticks per airborne stretch; wall runs and climbs stop once wallTicks
     * reaches it, and only landing resets it fully.
     */
    private static final int WALL_TICKS = 36;
    /**
     * Unit x/z offsets for the four axis-aligned sides probed by findWall; each hit yields the
     * opposite vector as the wall normal.
     */
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    private static int state;
    private static int wallTicks;
    private static int wallCooldown;
    private static int airTicks;
    private static int airJumps;
    private static int kicks;
    private static int dashCooldown;
    private static boolean jumpHeld;

    private Parkour() {}

    public static int state() {
        return state;
    }

    public static void tick(LocalPlayer player, NinjaData data) {
        if (dashCooldown > 0) dashCooldown--;
        if (wallCooldown > 0) wallCooldown--;

        // Rising edge only: a held jump key fires once, so a jump carried over from the ground
        // never triggers a wall jump or double jump.
        boolean jump = player.input.jumping && !jumpHeld;
        jumpHeld = player.input.jumping;
        // Any of these conditions drops to state 0 and skips all parkour for the tick, including
        // landing resets.
        boolean able = data.getClan() != Clan.NONE && !player.getAbilities().flying
                && !player.isFallFlying() && !player.isInWater() && !player.isInLava()
                && !player.isPassenger() && !player.onClimbable() && !player.isSpectator();
        if (!able) {
            setState(Combat.MOVE_NONE);
            while (ClientSetup.DASH.consumeClick()) {
                // swallow the stored clicks so a stale dash never fires later
            }
            return;
        }

        float yaw = player.getYRot() * Mth.DEG_TO_RAD;
        Vec3 fwd = new Vec3(-Mth.sin(yaw), 0, Mth.cos(yaw));
        // Perpendicular to fwd in the horizontal plane; with forwardImpulse and leftImpulse this
        // yields the input direction in world space.
        Vec3 left = new Vec3(fwd.z, 0, -fwd.x);
        Vec3 wish = fwd.scale(player.input.forwardImpulse).add(left.scale(player.input.leftImpulse));
        // Near-zero input becomes Vec3.ZERO so normalize never runs on a tiny vector; the dash
        // tests this exact instance to fall back to fwd.
        wish = wish.lengthSqr() > 1.0E-4 ? wish.normalize() : Vec3.ZERO;

        boolean dashed = false;
        // Every queued click is consumed, but dashCooldown set by the first dash makes later
        // clicks in the same tick continue, so at most one dash is sent.
        while (ClientSetup.DASH.consumeClick()) {
            if (dashCooldown > 0 || data.getChakra() < NinjaData.DASH_COST) continue;
            Vec3 to = wish == Vec3.ZERO ? fwd : wish;
            // On the ground a small fixed hop; in the air keep any upward speed but at least 0.05,
            // so a falling player is lifted slightly.
            double up = player.onGround() ? 0.12 : Math.max(player.getDeltaMovement().y, 0.05);
            player.setDeltaMovement(to.x * 1.25, up, to.z * 1.25);
            dashCooldown = 18;
            dashed = true;
        }
        if (dashed) {
            send(Combat.MOVE_DASH);
        }

        // Landing restores one air jump, three wall kicks and the full wall budget.
        if (player.onGround()) {
            airTicks = 0;
            airJumps = 1;
            kicks = 3;
            wallTicks = 0;
            setState(Combat.MOVE_NONE);
            return;
        }

        airTicks++;
        // Walls: either a collision while walking forward, or a side-wall graze
        // once we are already riding one.
        Vec3 normal = null;
        // airTicks > 1 skips the first airborne tick, and only forward input can grab a wall.
        if (wallCooldown == 0 && wallTicks < WALL_TICKS && airTicks > 1 && player.input.forwardImpulse > 0) {
            // A fresh grab needs an actual collision; once on a wall (state != MOVE_NONE) a probe
            // alone keeps it.
            if (state != Combat.MOVE_NONE || player.horizontalCollision) {
                normal = findWall(player, fwd);
            }
        }

        if (normal != null) {
            wallTicks++;
            double into = -fwd.dot(normal); // how squarely we face the wall
            // into is the cosine between facing and the wall's inward direction; above 0.75 (about
            // 41 degrees off square) counts as a climb, else a run.
            boolean square = into > 0.75;
            if (jump && kicks > 0) {
                // wall jump: push off the wall, fresh launch
                Vec3 jumpDir = normal.scale(0.55).add(fwd.scale(square ? -0.1 : 0.35));
                player.setDeltaMovement(jumpDir.x, 0.62, jumpDir.z);
                kicks--;
                airJumps = 1;
                wallCooldown = 7;
                // Refunds 20 wall ticks, so chained wall jumps can extend wall time past
                // WALL_TICKS.
                wallTicks = Math.max(0, wallTicks - 20);
                setState(Combat.MOVE_NONE);
                send(Combat.MOVE_WALL_KICK);
                return;
            }
            if (square) {
                // Climb lift decays with wallTicks: 0.30 at tick 0, about 0.16 by tick 36; the
                // small inward push keeps contact.
                player.setDeltaMovement(-normal.x * 0.05, 0.30 - wallTicks * 0.004, -normal.z * 0.05);
                setState(Combat.MOVE_WALL_UP);
            } else {
                // Forward with its wall-normal part removed gives the run direction along the
                // wall.
                Vec3 along = fwd.subtract(normal.scale(fwd.dot(normal))).normalize();
                player.setDeltaMovement(along.x * 0.42 - normal.x * 0.06, 0.14 - wallTicks * 0.008,
                        along.z * 0.42 - normal.z * 0.06);
                // A normal pointing along left puts the wall on the player's right.
                setState(normal.dot(left) > 0 ? Combat.MOVE_WALL_RIGHT : Combat.MOVE_WALL_LEFT);
            }
            player.resetFallDistance();
            return;
        }

        // Free air: double jump in the move direction.
        setState(Combat.MOVE_NONE);
        // airTicks > 3 keeps a jump press shortly after leaving the ground from spending the
        // double jump.
        if (jump && airJumps > 0 && airTicks > 3) {
            airJumps--;
            Vec3 v = player.getDeltaMovement();
            player.setDeltaMovement(v.x * 0.6 + wish.x * 0.35, 0.60, v.z * 0.6 + wish.z * 0.35);
            player.resetFallDistance();
            send(Combat.MOVE_DOUBLE_JUMP);
        }
    }

    /** Normal of the blocked side that best faces our forward direction, or null. */
    private static Vec3 findWall(LocalPlayer player, Vec3 fwd) {
        // Shrunk 0.25 top and bottom so floor and ceiling contact do not register as walls.
        AABB box = player.getBoundingBox().deflate(0, 0.25, 0);
        Vec3 best = null;
        // Starting below zero lets a side slightly behind perpendicular still count, but never one
        // well behind.
        double bestFacing = -0.2;
        for (int[] s : SIDES) {
            double facing = fwd.x * s[0] + fwd.z * s[1];
            if (facing > bestFacing && !player.level().noCollision(player, box.move(s[0] * 0.15, 0, s[1] * 0.15))) {
                bestFacing = facing;
                best = new Vec3(-s[0], 0, -s[1]);
            }
        }
        return best;
    }

    private static void setState(int s) {
        if (state != s) {
            state = s;
            // Sent only on change, so the server sees each state transition once rather than every
            // tick.
            send(s);
        }
    }

    private static void send(int s) {
        PacketDistributor.sendToServer(new ModNetwork.ParkourMove(s));
    }
}
