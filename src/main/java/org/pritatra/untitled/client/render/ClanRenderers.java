/*
 * Draws the clan technique entities as procedural meshes. Each nested renderer turns the entity's
 * tickCount plus partialTick into an age, then builds shapes from Geo primitives into buffers from
 * ModRenderTypes. The shared helpers at the top do four jobs: convert packed light into a
 * brightness factor, scale colours by it, ease a progress value and draw flat rings. Solid parts
 * are tinted through lit, while glow and translucent layers carry their fade in the first Geo.argb
 * argument. Renderers that move the pose push and pop it around their drawing, and the ones
 * needing per-entity variety reseed a Random from the entity id every frame.
 */
package org.pritatra.untitled.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.entity.ChibakuEntity;
import org.pritatra.untitled.entity.DartEntity;
import org.pritatra.untitled.entity.DragonEntity;
import org.pritatra.untitled.entity.ShockwaveEntity;
import org.pritatra.untitled.entity.SummonBeastEntity;
import org.pritatra.untitled.entity.WoodBindEntity;
import org.joml.Matrix4f;

/**
 * Renderers for the clan techniques: shockwaves, darts, the summoned beast,
 * Chibaku, the dragon and the wood bind, built from {@link Geo} shapes. Every
 * renderer animates from {@code tickCount}.
 */
public final class ClanRenderers {

    /**
     * Holds only static helpers and the nested renderer classes, so it is never instantiated.
     */
    private ClanRenderers() {}

    /**
     * Maps packed light to a brightness factor between 0.32 and 1.
     */
    static float brightness(int packedLight) {
        // LightTexture.block and LightTexture.sky each give a level from 0 to 15, and the brighter
        // of the two is used. For example, block 7 and sky 0 give 0.32 + 0.68 * 7 / 15 ≈ 0.637,
        // and full light of 15 gives exactly 1.
        return 0.32f + 0.68f * Math.max(LightTexture.block(packedLight), LightTexture.sky(packedLight)) / 15f;
    }

    /**
     * Multiplies each colour channel by the factor from brightness and passes a fixed 1 as the
     * first Geo.argb argument, which is the slot the glow and translucent layers use for fading.
     * Solid geometry therefore darkens with the light but never fades.
     */
    static int lit(float brightness, float r, float g, float b) {
        return Geo.argb(1f, r * brightness, g * brightness, b * brightness);
    }

    private static float easeOut(float t) {
        // Callers pass values outside 0..1, such as seal's progress * 4 or a negative ratio from
        // WoodBind once its time has run out. The clamp pins those to a finished or not-started
        // curve.
        t = Mth.clamp(t, 0f, 1f);
        // Cubic ease-out that moves fast at first and slows near the end, e.g. t = 0.5 gives 1 -
        // 0.125 = 0.875.
        return 1f - (1f - t) * (1f - t) * (1f - t);
    }

    /** Flat ring at height y, blending from the inner colour to the outer one. */
    private static void disc(VertexConsumer vc, Matrix4f m, float y, float inner, float outer,
            int colorInner, int colorOuter) {
        // Lofts two profile rows, one at y and one 0.002 above it, from the inner radius out to
        // the outer one over 0 to TWO_PI with 40 as the step count. The inner radius is floored at
        // 0.01 so a 0 inner radius (a filled disc) still produces a non-degenerate first row.
        Geo.loft(vc, m, new float[][] {
                {y, 0f, 0f, Math.max(inner, 0.01f), Math.max(inner, 0.01f)},
                {y + 0.002f, 0f, 0f, outer, outer}}, 0f, Mth.TWO_PI, 40, colorInner, colorOuter);
    }

    private static final org.joml.Vector3f UP = new org.joml.Vector3f(0, 1, 0);

    public static class Shockwave extends JutsuRenderers.Base<ShockwaveEntity> {
        public Shockwave(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(ShockwaveEntity entity, float entityYaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int packedLight) {
            // Adding partialTick to tickCount gives a fractional age, so the animation advances
            // smoothly between game ticks.
            float age = entity.tickCount + partialTick;
            float duration = entity.duration();
            // Fraction of the effect's lifetime, held in 0..1 so nothing overshoots after the
            // entity outlives its duration. With duration 20 and age 10, progress is 0.5.
            float progress = Mth.clamp(age / duration, 0f, 1f);
            float radius = entity.getRadius();
            Matrix4f m = pose.last().pose();

            // The entity's kind picks one of five looks. All of them share age, progress, radius
            // and the current pose matrix m.
            switch (entity.getKind()) {
                case ShockwaveEntity.PUSH -> {
                    // PUSH expands outward with ease-out, and its brightness factor falls
                    // linearly to 0 as the effect ends.
                    float r = radius * easeOut(progress);
                    // With radius 4 and progress 0.5, the front sits at 4 * 0.875 = 3.5. wave
                    // receives 1 - progress as k, which scales every alpha it draws, so at that
                    // point the wave is at half strength.
                    wave(buffers.getBuffer(ModRenderTypes.GLOW), m, r, 1f - progress, age,
                            0.92f, 0.88f, 1f);
                }
                case ShockwaveEntity.PULL -> {
                    // PULL runs in reverse. It collapses inward from the full radius while the
                    // shell gets thicker, and the 0.2 offset keeps it from shrinking to a point.
                    float r = radius * (1f - easeOut(progress));
                    float thick = 0.3f + 0.7f * progress;
                    // thick goes into wave as k, so it scales the wave's alphas. It rises from 0.3
                    // to 1 as progress goes from 0 to 1.
                    wave(buffers.getBuffer(ModRenderTypes.GLOW), m, r + 0.2f,
                            thick, age, 0.65f, 0.45f, 1f);
                }
                // Unlike the other kinds, seal takes the PoseStack itself because it rotates the
                // pose.
                case ShockwaveEntity.SEAL -> seal(buffers, pose, radius, progress, age);
                case ShockwaveEntity.HEAL -> {
                    // Green light pillar, ground disc and rising rings.
                    VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
                    // Fades in over the first fifth of the lifetime and is at 1 from progress 0.2
                    // to 0.6, where (1 - progress) * 2.5 reaches 1. After that it falls to 0 at
                    // the end.
                    float fade = Mth.clamp(Math.min(progress * 5f, (1f - progress) * 2.5f), 0f, 1f);
                    for (int i = 0; i < 4; i++) {
                        // Four rings staggered a quarter cycle apart, each looping upward 1.6
                        // times over the effect. The modulo wraps a ring back to the ground when
                        // it passes the top, e.g. i = 1 at progress 0.5 gives (0.8 + 0.25) % 1 =
                        // 0.05.
                        float mote = (progress * 1.6f + i * 0.25f) % 1f;
                        // The ring is widest, at 0.75 radius, halfway up (mote 0.5) and 0.55
                        // radius at the bottom and top. Its alpha below also drops with height
                        // through (1 - mote).
                        float mr = radius * (0.55f + 0.2f * Mth.sin(mote * Mth.PI));
                        Geo.trim(glow, m, mote * 2.4f, 0f, 0f, mr, mr, 0f, Mth.TWO_PI, 24,
                                0.045f, Geo.argb(0.8f * fade * (1f - mote), 0.45f, 1f, 0.5f));
                    }
                    // The pillar runs 3.2 units tall from a base of 0.75 radius to 0.5 radius at
                    // the top. Its top colour has a first Geo.argb argument of 0, which lets it
                    // fade out toward the top.
                    Geo.prism(glow, m, new org.joml.Vector3f(0, 0, 0), new org.joml.Vector3f(0, 3.2f, 0),
                            radius * 0.75f, radius * 0.5f, 12,
                            Geo.argb(0.3f * fade, 0.35f, 1f, 0.45f), Geo.argb(0f, 0.6f, 1f, 0.6f), false);
                    // A filled disc (inner radius 0) just above the ground that reaches 1.3 times
                    // the radius and fades toward its edge.
                    disc(glow, m, 0.03f, 0f, radius * 1.3f,
                            Geo.argb(0.45f * fade, 0.5f, 1f, 0.55f), Geo.argb(0f, 0.3f, 1f, 0.4f));
                }
                case ShockwaveEntity.BLAST -> {
                    // Expanding glowing sphere, bright inner core and tilted rings.
                    VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
                    // BLAST uses the same eased expansion as PUSH. The rings below are placed
                    // at fixed tilts off a copy of m, so the shared pose matrix is left untouched.
                    float r = radius * easeOut(progress);
                    float fade = 1f - progress;
                    // Outer sphere at the eased radius, then a core at 0.6 of that radius, drawn
                    // with twice the age input and a full-strength fade term so it reads brighter.
                    Geo.sphere(glow, m, 0, 0, 0, r, r, r, 12, 18,
                            Geo.argb(0.75f * fade, 1f, 0.95f, 1f),
                            Geo.argb(0.75f * fade, 0.6f, 0.4f, 1f), 0.1f, age, 1f);
                    Geo.sphere(glow, m, 0, 0, 0, r * 0.6f, r * 0.6f, r * 0.6f, 10, 14,
                            Geo.argb(fade, 1f, 1f, 1f), Geo.argb(fade, 0.9f, 0.8f, 1f),
                            0.15f, age * 2f, 5f);
                    for (int i = 0; i < 3; i++) {
                        // Ring i is tilted by 0.4, 1.5 and 2.6 radians about X and 0, 0.9 and 1.8
                        // radians about Z, so the three rings cross at different angles. Each ring
                        // spans 1.1r to 1.5r.
                        Matrix4f ring = new Matrix4f(m)
                                .rotateX(0.4f + i * 1.1f).rotateZ(i * 0.9f);
                        disc(glow, ring, 0f, r * 1.1f, r * 1.5f,
                                Geo.argb(0.6f * fade, 0.8f, 0.6f, 1f),
                                Geo.argb(0f, 0.6f, 0.4f, 1f));
                    }
                }
                // Any other kind value draws nothing.
                default -> {
                }
            }
        }

        /**
         * A flattened glowing shell with bright rim rings and radial streaks.
         */
        private static void wave(VertexConsumer glow, Matrix4f m, float r, float k, float age,
                float wr, float wg, float wb) {
            // Outer shell.
            Geo.sphere(glow, m, 0, 0, 0, r, r * 0.75f, r, 10, 20,
                    Geo.argb(0.2f * k, wr, wg, wb), Geo.argb(0.5f * k, wr, wg, wb),
                    0.04f, age * 2f, 2f);
            // Inner shell.
            Geo.sphere(glow, m, 0, 0, 0, r * 0.93f, r * 0.7f, r * 0.93f, 8, 16,
                    Geo.argb(0f, wr, wg, wb), Geo.argb(0.3f * k, 1, 1, 1),
                    0.04f, age * 2f, 7f);
            // Bright rim rings below the shell.
            disc(glow, m, -0.9f, r * 0.75f, r * 1.05f,
                    Geo.argb(0f, wr, wg, wb), Geo.argb(0.9f * k, 1, 1, 1));
            // This second rim disc starts at the same 1.05r where the first one ends and at the
            // same bright value, so the rim peaks at 1.05r and fades both inward and outward.
            disc(glow, m, -0.9f, r * 1.05f, r * 1.25f,
                    Geo.argb(0.9f * k, 1, 1, 1), Geo.argb(0f, wr, wg, wb));
            // Radial streaks riding the front.
            for (int i = 0; i < 20; i++) {
                // Twenty streaks spaced TWO_PI / 20 apart, with each odd-numbered one shifted 0.1
                // radian so the spacing is uneven.
                float a = i * Mth.TWO_PI / 20f + (i % 2) * 0.1f;
                // i % 3 cycles the streak heights through -0.6, -0.1 and 0.4.
                float y = (i % 3) * 0.5f - 0.6f;
                // Each streak runs from 0.6r to 1.1r along its angle, with zero radius at the
                // inner end, so it tapers inward behind the front.
                org.joml.Vector3f from = new org.joml.Vector3f(
                        Mth.cos(a) * r * 0.6f, y, Mth.sin(a) * r * 0.6f);
                org.joml.Vector3f to = new org.joml.Vector3f(
                        Mth.cos(a) * r * 1.1f, y, Mth.sin(a) * r * 1.1f);
                Geo.prism(glow, m, from, to, 0f, 0.07f, 3,
                        Geo.argb(0f, wr, wg, wb), Geo.argb(0.7f * k, 1, 1, 1), false);
            }
        }

        /** Rotating seal of three rings, eight spokes and marks, drawn dark and then glowing. */
        private static void seal(MultiBufferSource buffers, PoseStack pose, float radius,
                float progress, float age) {
            // Multiplying progress by 4 makes the seal reach full size by progress 0.25, since
            // easeOut clamps anything above 1.
            float k = easeOut(progress * 4f);
            // Stays at full strength until progress 2/3, then fades to 0 at the end.
            float fade = Mth.clamp((1f - progress) * 3f, 0f, 1f);
            float r = radius * k;
            // The rotation is scoped to this push/pop pair so it does not leak into the caller's
            // pose.
            pose.pushPose();
            // Spins 2 degrees per tick, e.g. 90 degrees at age 45.
            pose.mulPose(Axis.YP.rotationDegrees(age * 2f));
            Matrix4f m = pose.last().pose();
            // Two passes draw the same pattern. Pass 0 is a dark translucent layer with 0.05
            // thickness, and pass 1 is a thicker 0.09 glow layer.
            for (int pass = 0; pass < 2; pass++) {
                VertexConsumer band = buffers.getBuffer(
                        pass == 0 ? ModRenderTypes.TRANSLUCENT : ModRenderTypes.GLOW);
                int color = pass == 0 ? Geo.argb(0.9f * fade, 0.04f, 0.02f, 0.06f)
                        : Geo.argb(0.35f * fade, 0.6f, 0.4f, 1f);
                // The glow pass sits 0.01 higher than the dark pass (0.03 against 0.02), so the
                // two layers are drawn at different heights.
                float yBase = 0.02f + pass * 0.01f;
                float thick = pass == 0 ? 0.05f : 0.09f;
                // Three concentric rings at the full radius, 0.72 of it and 0.3 of it.
                for (float f : new float[] {1f, 0.72f, 0.3f}) {
                    Geo.trim(band, m, yBase, 0, 0, r * f, r * f, 0, Mth.TWO_PI, 32, thick, color);
                }
                // Eight spokes, 45 degrees apart, each running from the 0.3r ring out to the rim.
                for (int i = 0; i < 8; i++) {
                    float a = i * Mth.TWO_PI / 8f;
                    Geo.prism(band, m,
                            new org.joml.Vector3f(Mth.cos(a) * r * 0.3f, yBase, Mth.sin(a) * r * 0.3f),
                            new org.joml.Vector3f(Mth.cos(a) * r, yBase, Mth.sin(a) * r),
                            thick, thick, 4, color, color, false);
                    // Short marks between the spokes near the rim.
                    for (int c = 0; c < 4; c++) {
                        // Four marks per spoke, at 0.15 to 0.6 radians past it. Adding the 0.05
                        // tilt gives at most 0.65 radians, still short of the next spoke at about
                        // 0.785.
                        float ca = a + 0.15f + c * 0.15f;
                        // Even and odd marks alternate spans: 0.78r to 0.92r for even c and 0.82r
                        // to 0.89r for odd c.
                        float ir = r * (0.78f + (c % 2) * 0.04f);
                        float or = r * (0.92f - (c % 2) * 0.03f);
                        Geo.prism(band, m,
                                new org.joml.Vector3f(Mth.cos(ca) * ir, yBase, Mth.sin(ca) * ir),
                                new org.joml.Vector3f(Mth.cos(ca + 0.05f) * or, yBase, Mth.sin(ca + 0.05f) * or),
                                thick * 0.7f, thick * 0.7f, 4, color, color, false);
                    }
                }
                // The faint filled disc is drawn only in the glow pass, under the glowing lines.
                if (pass == 1) {
                    disc(band, m, 0.015f, 0f, r, Geo.argb(0.25f * fade, 0.5f, 0.3f, 1f),
                            Geo.argb(0f, 0.5f, 0.3f, 1f));
                }
            }
            // Restores the pose pushed before the rotation.
            pose.popPose();
        }
    }

    public static class Dart extends JutsuRenderers.Base<DartEntity> {
        public Dart(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(DartEntity entity, float entityYaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int packedLight) {
            // The rod and every dart part are laid out along this direction vector, with positive
            // multiples pointing forward.
            org.joml.Vector3f dir = JutsuRenderers.direction(entity);
            float b = brightness(packedLight);
            pose.pushPose();
            // Lifts the origin to half the bounding-box height so the dart is centred on the
            // entity's box instead of its feet.
            pose.translate(0, entity.getBbHeight() * 0.5f, 0);
            Matrix4f m = pose.last().pose();
            // Rod darts are dark prisms 1.8 long along dir. The other darts are built as a wooden
            // spindle with a sprouting twig.
            if (entity.isRod()) {
                VertexConsumer solid = buffers.getBuffer(ModRenderTypes.SOLID);
                Geo.prism(solid, m, new org.joml.Vector3f(dir).mul(-0.9f),
                        new org.joml.Vector3f(dir).mul(0.9f), 0.055f, 0.03f, 6,
                        lit(b, 0.10f, 0.10f, 0.12f), lit(b, 0.02f, 0.02f, 0.03f), true);
                // Glowing trail behind the rod.
                VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
                // The trail starts 2.6 units behind with 0 radius and a first Geo.argb argument of
                // 0. It ends at the rod tip with 0.12 radius and a first argument of 0.3, so it
                // thickens and brightens toward the rod.
                Geo.prism(glow, m, new org.joml.Vector3f(dir).mul(-2.6f),
                        new org.joml.Vector3f(dir).mul(0.9f), 0.0f, 0.12f, 6,
                        Geo.argb(0f, 0.5f, 0.3f, 1f), Geo.argb(0.3f, 0.5f, 0.3f, 1f), false);
            } else {
                VertexConsumer solid = buffers.getBuffer(ModRenderTypes.SOLID);
                // Spindle body + pointy head + a living twig.
                Geo.prism(solid, m, new org.joml.Vector3f(dir).mul(-0.9f),
                        new org.joml.Vector3f(dir).mul(0.2f), 0.11f, 0.13f, 6,
                        lit(b, 0.36f, 0.23f, 0.11f), lit(b, 0.48f, 0.32f, 0.16f), true);
                // The head continues from the body joint at 0.2 out to 1.0 and narrows from 0.13
                // to a 0 radius point.
                Geo.prism(solid, m, new org.joml.Vector3f(dir).mul(0.2f),
                        new org.joml.Vector3f(dir).mul(1.0f), 0.13f, 0.0f, 6,
                        lit(b, 0.5f, 0.34f, 0.18f), lit(b, 0.8f, 0.65f, 0.4f), false);
                // Twig sprout.
                org.joml.Vector3f stem = new org.joml.Vector3f(dir).mul(-0.4f);
                // This offset is added in pose space, not along dir, so the twig tip always leans
                // up by the same amount whichever way the dart flies.
                org.joml.Vector3f tip = new org.joml.Vector3f(stem).add(0.12f, 0.28f, 0.05f);
                Geo.prism(solid, m, stem, tip, 0.04f, 0f, 4,
                        lit(b, 0.36f, 0.23f, 0.11f), lit(b, 0.30f, 0.20f, 0.10f), false);
                // A leaf flattened to 0.03 in height sits on the twig tip.
                Geo.sphere(solid, m, tip.x, tip.y, tip.z, 0.09f, 0.03f, 0.14f, 3, 5,
                        lit(b, 0.30f, 0.70f, 0.25f), lit(b, 0.20f, 0.50f, 0.15f), 0f, 0f, 0f);
            }
            pose.popPose();
        }
    }

    public static class Beast extends JutsuRenderers.Base<SummonBeastEntity> {
        public Beast(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(SummonBeastEntity entity, float entityYaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int packedLight) {
            float age = entity.tickCount + partialTick;
            // Rises out of the ground over 8 ticks, then starts running.
            float rise = easeOut(age / SummonBeastEntity.EMERGE);
            // Running, the stride and the bounce only start once age passes EMERGE. Before that
            // the beast only rises.
            boolean run = age > SummonBeastEntity.EMERGE;
            // The stride phase advances 0.95 radians per tick and drives the leg swing, the body
            // bounce and the head bob.
            float stride = run ? age * 0.95f : 0f;
            float b = brightness(packedLight);
            pose.pushPose();
            // Turns the model to the entity's yaw, interpolated between the previous and current
            // yaw by partialTick.
            pose.mulPose(Axis.YP.rotationDegrees(
                    -Mth.rotLerp(partialTick, entity.yRotO, entity.getYRot())));
            // Starts 2.3 units below the origin and eases up to 0 as rise reaches 1. While
            // running, the body bounces by up to 0.14 twice per stride cycle because of the abs of
            // the sine.
            pose.translate(0, -2.3f * (1f - rise) + (run ? Math.abs(Mth.sin(stride)) * 0.14f : 0f), 0);
            // The uniform scale enlarges every coordinate below, so all model offsets are in
            // pre-scale units.
            float s = 1.15f;
            pose.scale(s, s, s);
            Matrix4f m = pose.last().pose();
            int hide = lit(b, 0.50f, 0.46f, 0.42f);
            int hideDark = lit(b, 0.30f, 0.27f, 0.25f);
            int armor = lit(b, 0.38f, 0.35f, 0.33f);
            int bone = lit(b, 0.92f, 0.88f, 0.76f);
            int boneDark = lit(b, 0.62f, 0.57f, 0.46f);
            int iron = lit(b, 0.06f, 0.06f, 0.08f);

            VertexConsumer solid = buffers.getBuffer(ModRenderTypes.SOLID);
            // Barrel body with belly; shoulder hump.
            Geo.patch(solid, m, 0, 1.3f, -0.1f, 0.95f, 0.85f, 1.6f,
                    0, Mth.TWO_PI, 0, Mth.PI, 14, 9, hide, hideDark);
            Geo.patch(solid, m, 0, 1.7f, 0.75f, 0.85f, 0.65f, 0.85f,
                    0, Mth.TWO_PI, 0, Mth.PI, 12, 7, hide, armor);
            // Rear hip bulge and armour bands.
            Geo.patch(solid, m, 0, 1.45f, -1.1f, 0.9f, 0.75f, 0.8f,
                    0, Mth.TWO_PI, 0, Mth.PI, 12, 7, hide, hideDark);
            // Four armour bands at z = -1.1, -0.5, 0.1 and 0.7 along the body.
            for (int i = 0; i < 4; i++) {
                float z = -1.1f + i * 0.6f;
                Geo.patch(solid, m, 0, 1.32f, z, 1.0f, 0.9f, 0.24f,
                        0, Mth.TWO_PI, 0, 1.8064158f, 12, 4, armor, hide);
            }

            // Neck + great head.
            float headBob = run ? Mth.sin(stride) * 0.06f : 0f;
            // The neck's far end and every head part share headBob, so the head moves as one
            // piece.
            Geo.prism(solid, m, new org.joml.Vector3f(0, 1.45f, 1.2f),
                    new org.joml.Vector3f(0, 1.25f + headBob, 1.9f), 0.72f, 0.56f, 8, hide, armor, false);
            // Cranium.
            Geo.patch(solid, m, 0, 1.2f + headBob, 2.0f, 0.56f, 0.55f, 0.72f,
                    0, Mth.TWO_PI, 0, Mth.PI, 12, 7, hide, hideDark);
            // Muzzle and nose horns.
            Geo.patch(solid, m, 0, 1.02f + headBob, 2.6f, 0.42f, 0.38f, 0.46f,
                    0, Mth.TWO_PI, 0, Mth.PI, 10, 6, hide, hideDark);
            Geo.prism(solid, m, new org.joml.Vector3f(0, 1.20f + headBob, 2.85f),
                    new org.joml.Vector3f(0, 2.30f + headBob, 3.35f), 0.24f, 0f, 6, boneDark, bone, false);
            Geo.prism(solid, m, new org.joml.Vector3f(0, 1.50f + headBob, 2.40f),
                    new org.joml.Vector3f(0, 2.00f + headBob, 2.60f), 0.16f, 0f, 5, boneDark, bone, false);
            // side = -1 and side = 1 mirror each pair across the body's centre line.
            for (int side = -1; side <= 1; side += 2) {
                // Brow horn.
                Geo.prism(solid, m, new org.joml.Vector3f(side * 0.40f, 1.60f + headBob, 1.65f),
                        new org.joml.Vector3f(side * 0.62f, 2.00f + headBob, 1.50f), 0.14f, 0f, 4,
                        hide, armor, false);
            }

            // Four barrel legs, walking out of phase.
            for (int side = -1; side <= 1; side += 2) {
                for (int end = -1; end <= 1; end += 2) {
                    // Legs where side * end > 0 (front-right and rear-left) share one phase, and
                    // the other diagonal is offset by PI, giving a diagonal gait. Each hoof swings
                    // up to 0.55 forward and back.
                    float phase = run ? Mth.sin(stride + (side * end > 0 ? 0f : Mth.PI)) * 0.55f : 0f;
                    // The max with 0 lifts a hoof, by up to 0.25, only during the half of the
                    // cycle when the cosine is positive. For the rest of the cycle it stays on the
                    // ground.
                    float lift = run ? Math.max(0f, Mth.cos(stride + (side * end > 0 ? 0f : Mth.PI))) * 0.25f : 0f;
                    org.joml.Vector3f shoulder = new org.joml.Vector3f(side * 0.62f, 1.00f,
                            end * 1.05f - 0.05f);
                    // The knee takes half of the hoof's lift and half of its swing, so the leg
                    // bends between the fixed shoulder and the hoof.
                    org.joml.Vector3f knee = new org.joml.Vector3f(side * 0.66f, 0.52f + lift * 0.5f,
                            end * 1.05f - 0.05f + phase * 0.5f);
                    org.joml.Vector3f hoof = new org.joml.Vector3f(side * 0.66f, lift,
                            end * 1.05f - 0.05f + phase);
                    Geo.prism(solid, m, shoulder, knee, 0.38f, 0.30f, 7, hide, armor, false);
                    Geo.prism(solid, m, knee, hoof, 0.30f, 0.33f, 7, armor, hideDark, true);
                }
                // Dark spikes on the back.
                for (int k = 0; k < 2; k++) {
                    // The two spikes on each side sit 0.9 apart along the back and lean outward
                    // toward y = 2.9.
                    Geo.prism(solid, m, new org.joml.Vector3f(side * 0.35f, 1.90f, 0.4f - k * 0.9f),
                            new org.joml.Vector3f(side * 0.55f, 2.90f, 0.2f - k * 0.9f),
                            0.045f, 0.03f, 5, iron, iron, true);
                }
            }

            // Swaying tail.
            Geo.prism(solid, m, new org.joml.Vector3f(0, 1.6f, -1.7f),
                    new org.joml.Vector3f(0, 0.9f, -2.2f + Mth.sin(age * 0.4f) * 0.15f),
                    0.09f, 0.03f, 4, armor, hideDark, false);

            // Glowing eyes with a halo.
            VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
            // Each eye is an opaque 0.1 sphere inside a 0.2 halo whose first Geo.argb argument is
            // 0.4. Both spheres follow headBob.
            for (int side = -1; side <= 1; side += 2) {
                Geo.sphere(glow, m, side * 0.5f, 1.36f + headBob, 2.2f, 0.10f, 0.10f, 0.10f,
                        5, 7, Geo.argb(1f, 0.8f, 0.7f, 1f), Geo.argb(1f, 0.6f, 0.45f, 1f), 0f, 0f, 0f);
                Geo.sphere(glow, m, side * 0.5f, 1.36f + headBob, 2.2f, 0.20f, 0.20f, 0.20f,
                        5, 7, Geo.argb(0.4f, 0.6f, 0.4f, 1f), Geo.argb(0.4f, 0.5f, 0.3f, 1f), 0f, 0f, 0f);
            }
            pose.popPose();
        }
    }

    public static class Chibaku extends JutsuRenderers.Base<ChibakuEntity> {
        public Chibaku(EntityRendererProvider.Context context) {
            super(context);
        }

        /**
         * Number of rocks drawn around the core.
         */
        private static final int ROCKS = 54;

        @Override
        public void render(ChibakuEntity entity, float entityYaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int packedLight) {
            float age = entity.tickCount + partialTick;
            // After CRUSH the effect draws nothing at all.
            if (age > ChibakuEntity.CRUSH) {
                return;
            }
            Matrix4f m = pose.last().pose();
            float b = brightness(packedLight);
            // crush is 0 until age PULL, rises linearly over the next 20 ticks and stays at 1
            // afterwards.
            float crush = Mth.clamp((age - ChibakuEntity.PULL) / 20f, 0f, 1f);
            // Shrinks the rock slots by up to 22% and adds a 3% tremble that only appears during
            // the crush. At crush 1 the factor swings between 0.75 and 0.81.
            float squeeze = 1f - 0.22f * crush + 0.03f * Mth.sin(age * 2.5f) * crush;

            // Dark pulsing core.
            VertexConsumer solid = buffers.getBuffer(ModRenderTypes.SOLID);
            // The core pulses between 0.35 and 0.55 radius.
            float coreRadius = 0.45f + 0.1f * Mth.sin(age * 0.5f);
            Geo.sphere(solid, m, 0, 0, 0, coreRadius, coreRadius, coreRadius, 8, 12,
                    0xFF000000, 0xFF07030E, 0f, 0f, 0f);

            // Rocks rise from below, swirl inward and settle around the core.
            // Seeded by entity id so every frame draws the same rocks.
            Random seeded = new Random(entity.getId() * 9973L);
            // Each rock takes twelve values from the seeded generator, and all of them are drawn
            // before the rise check. Skipping a rock that has not risen yet therefore does not
            // shift the values of later rocks. Reordering or moving these draws would change every
            // rock after the change.
            for (int i = 0; i < ROCKS; i++) {
                // Arrival times range from 18 to 76 ticks. Each rock leaves 26 ticks before its
                // arrival.
                float delay = 18f + seeded.nextFloat() * 58f;
                float angle = seeded.nextFloat() * Mth.TWO_PI;
                float startRadius = 3f + seeded.nextFloat() * 13f;
                org.joml.Vector3f launch = new org.joml.Vector3f(
                        Mth.cos(angle) * startRadius, -8f - seeded.nextFloat(), Mth.sin(angle) * startRadius);
                org.joml.Vector3f slot = new org.joml.Vector3f(
                        seeded.nextFloat() - 0.5f, seeded.nextFloat() - 0.5f, seeded.nextFloat() - 0.5f);
                // Guards against normalising a near-zero vector by pointing such a slot straight
                // up.
                if (slot.lengthSquared() < 1e-4f) {
                    slot.set(0, 1, 0);
                }
                // Scales the unit direction to a settled distance of 1.4 to 4.6 from the core.
                slot.normalize().mul(1.4f + seeded.nextFloat() * 3.2f);
                float rockScale = 0.8f + seeded.nextFloat() * 1.0f;
                float tint = 0.75f + seeded.nextFloat() * 0.25f;
                boolean grassy = seeded.nextFloat() < 0.35f;
                float spin = seeded.nextFloat() * 20f;

                // For example, a rock with delay 40 starts at age 14 and reaches its slot at age
                // 40. At age 27, rise is 0.5.
                float rise = (age - (delay - 26f)) / 26f;
                if (rise <= 0f) {
                    continue;  // not risen yet
                }
                // After arrival rise exceeds 1, so it is clamped and the rock stays in its slot.
                float position = Mth.clamp(rise, 0f, 1f);
                // Smoothstep into the slot.
                float eased = position * position * (3f - 2f * position);
                // Moves from the launch point, 8 to 9 below and 3 to 16 out, toward the slot. The
                // slot is scaled by squeeze, so even settled rocks close in during the crush.
                org.joml.Vector3f place = new org.joml.Vector3f(launch).lerp(
                        new org.joml.Vector3f(slot).mul(squeeze), eased);
                // Helical swirl while in flight.
                float swirl = (1f - eased) * 2.2f;
                // Rotates the point about the vertical axis by swirl, which is 2.2 radians at
                // launch and 0 on arrival. At eased 0.5 the turn is 1.1 radians.
                float sx = place.x * Mth.cos(swirl) - place.z * Mth.sin(swirl);
                float sz = place.x * Mth.sin(swirl) + place.z * Mth.cos(swirl);
                // Grassy rocks get earthy colours and the rest grey. Both are scaled by a per-rock
                // tint on top of the light brightness.
                int colorTop = grassy
                        ? lit(b * tint, 0.50f, 0.36f, 0.24f) : lit(b * tint, 0.56f, 0.56f, 0.58f);
                int colorBottom = grassy
                        ? lit(b * tint, 0.30f, 0.20f, 0.12f) : lit(b * tint, 0.30f, 0.30f, 0.33f);
                Geo.sphere(solid, m, sx, place.y, sz,
                        rockScale, rockScale * 0.8f, rockScale, 4, 6,
                        colorTop, colorBottom, 0.35f, spin, spin);
            }
            // Dark haze shell + violet rings.
            VertexConsumer translucent = buffers.getBuffer(ModRenderTypes.TRANSLUCENT);
            // The haze shell breathes between 1.1 and 1.5 radius.
            float shell = 1.3f + 0.2f * Mth.sin(age * 0.3f);
            Geo.sphere(translucent, m, 0, 0, 0, shell, shell, shell, 8, 12,
                    Geo.argb(0.45f, 0.10f, 0.02f, 0.20f), Geo.argb(0.45f, 0.02f, 0f, 0.08f),
                    0.12f, age, 3f);
            VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
            for (int i = 0; i < 2; i++) {
                // The two rings spin about Y in opposite directions at 0.15 radians per tick, with
                // different tilts about X.
                Matrix4f ring = new Matrix4f(m).rotateY(age * 0.15f * (i == 0 ? 1 : -1)).rotateX(0.5f + i * 1.2f);
                disc(glow, ring, 0f, 1.5f, 2.1f + i * 0.4f,
                        Geo.argb(0.5f, 0.6f, 0.35f, 1f), Geo.argb(0f, 0.5f, 0.3f, 1f));
            }
            // Bright shell while collapsing.
            if (crush > 0f) {
                // The bright shell appears once the crush begins and shrinks with squeeze, e.g.
                // 5.2 * 0.78 ≈ 4.06 near full crush. Its strength follows crush through the first
                // Geo.argb argument.
                float r = 5.2f * squeeze;
                Geo.sphere(glow, m, 0, 0, 0, r, r, r, 8, 12,
                        Geo.argb(0.5f * crush, 1f, 0.9f, 1f), Geo.argb(0.5f * crush, 0.7f, 0.5f, 1f),
                        0.2f, age * 3f, 1f);
            }
        }
    }

    // ===== Dragon =====

    public static class Dragon extends JutsuRenderers.Base<DragonEntity> {
        public Dragon(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(DragonEntity entity, float entityYaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int packedLight) {
            // Fractional age that drives the body's wave, the jaw and the whiskers.
            float time = entity.tickCount + partialTick;
            boolean water = entity.isWater();
            // Wood dragons are drawn 1.4 times larger than water ones. The factor scales the body
            // radius, the wave amplitude and the head matrix.
            float length = water ? 1.0f : 1.4f;

            // Build a spine relative to the entity's render origin: head at the
            // entity position, later points following the recorded flight path,
            // with a traveling undulation applied perpendicular to the flight line.
            float b = brightness(packedLight);
            // Interpolated entity position, which the stored trail positions are subtracted from
            // so the spine is built relative to the render origin.
            Vec3 origin = new Vec3(Mth.lerp(partialTick, entity.xo, entity.getX()),
                    Mth.lerp(partialTick, entity.yo, entity.getY()),
                    Mth.lerp(partialTick, entity.zo, entity.getZ()));
            org.joml.Vector3f dir = JutsuRenderers.direction(entity);
            // When the flight is almost vertical, crossing dir with Y would give a near-zero
            // vector, so X is used as the reference instead.
            org.joml.Vector3f worldUp = Math.abs(dir.y) > 0.95f
                    ? new org.joml.Vector3f(1, 0, 0) : new org.joml.Vector3f(0, 1, 0);
            // side and up form a frame perpendicular to dir, and the sway and bob are applied
            // along these two axes.
            org.joml.Vector3f side = new org.joml.Vector3f(dir).cross(worldUp).normalize();
            org.joml.Vector3f up = new org.joml.Vector3f(side).cross(dir).normalize();

            java.util.List<org.joml.Vector3f> spine = new java.util.ArrayList<>();
            float mid = entity.getBbHeight() * 0.5f;
            spine.add(new org.joml.Vector3f(0, mid, 0));
            // Copies the trail before reading it, so the loop works on its own list.
            java.util.List<Vec3> trail = new java.util.ArrayList<>(entity.trail());
            org.joml.Vector3f anchor = new org.joml.Vector3f(0, mid, 0);
            int segments = DragonEntity.TRAIL;
            float spacing = 0.85f;
            // Node i is taken from trail entry i - 1 when one exists. Otherwise it steps back from
            // the previous anchor along -dir.
            for (int i = 1; i <= segments; i++) {
                if (i - 1 < trail.size()) {
                    // Trail entries are stored positions. Subtracting origin and adding mid puts
                    // them in the same space as the head node.
                    Vec3 historical = trail.get(i - 1).subtract(origin);
                    anchor = new org.joml.Vector3f((float) historical.x, (float) historical.y + mid, (float) historical.z);
                } else if (i > 9) {
                    break;  // no trail left: extrapolate at most nine points
                } else {
                    // Extrapolated nodes are spaced 0.85 apart straight behind the last anchor.
                    anchor = new org.joml.Vector3f(anchor).sub(
                            dir.x * spacing, dir.y * spacing, dir.z * spacing);
                }
                // The wave amplitude ramps 0.25, 0.5, 0.75, then 1 from node 4 onward, so the neck
                // near the head moves less than the body.
                float weight = Math.min(i, 4) / 4f;
                // A travelling wave along the spine, with side sway up to 0.3 * length and
                // vertical bob up to 0.16 * length. The two use different spatial and time rates.
                float swayAmount = Mth.sin(i * 0.8f - time * 0.55f) * 0.3f * weight * length;
                float bobAmount = Mth.cos(i * 0.6f - time * 0.4f) * 0.16f * weight * length;
                org.joml.Vector3f node = new org.joml.Vector3f(anchor)
                        .add(side.x * swayAmount + up.x * bobAmount,
                             side.y * swayAmount + up.y * bobAmount,
                             side.z * swayAmount + up.z * bobAmount);
                org.joml.Vector3f last = spine.get(spine.size() - 1);
                // Nodes within 0.2 (squared distance 0.04) of the last kept node are dropped, so
                // the spine can hold fewer points than the loop visits. The head node is always
                // kept.
                if (node.distanceSquared(last) > 0.04f) {
                    spine.add(node);
                }
            }

            pose.pushPose();
            Matrix4f m = pose.last().pose();
            // n is the number of body segments. It is 0 if every node was dropped, in which case
            // body draws nothing but the head is still drawn.
            int n = spine.size() - 1;
            // Water dragons have a translucent outer body and a thinner glowing core. Passing 0 as
            // the leaf colours turns off the moss tufts in body.
            if (water) {
                VertexConsumer translucent = buffers.getBuffer(ModRenderTypes.TRANSLUCENT);
                body(translucent, m, spine, n, 0.50f * length,
                        Geo.argb(0.62f, 0.25f, 0.55f, 0.98f), Geo.argb(0.50f, 0.1f, 0.3f, 0.8f), 0, 0, time, true);
                head(translucent, m, spine.get(0), dir, length, time,
                        Geo.argb(0.7f, 0.3f, 0.62f, 1f), Geo.argb(0.6f, 0.12f, 0.34f, 0.85f),
                        Geo.argb(0.9f, 0.85f, 0.95f, 1f));
                VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
                body(glow, m, spine, n, 0.2f * length,
                        Geo.argb(0.5f, 0.7f, 0.9f, 1f), Geo.argb(0.2f, 0.4f, 0.7f, 1f), 0, 0, time, false);
                eyes(glow, m, spine.get(0), dir, length, 1f, 1f, 1f);
            } else {
                VertexConsumer solid = buffers.getBuffer(ModRenderTypes.SOLID);
                int skin = lit(b, 0.46f, 0.30f, 0.15f);
                int skinDark = lit(b, 0.27f, 0.17f, 0.08f);
                // The wood dragon uses lit colours for skin and leaves, so it darkens in low
                // light. Its eyes still go into the glow buffer.
                body(solid, m, spine, n, 0.56f * length, skin, skinDark,
                        lit(b, 0.30f, 0.68f, 0.24f), lit(b, 0.18f, 0.45f, 0.14f), time, true);
                head(solid, m, spine.get(0), dir, length, time, skin, skinDark, lit(b, 0.9f, 0.85f, 0.7f));
                eyes(buffers.getBuffer(ModRenderTypes.GLOW), m, spine.get(0), dir, length, 0.8f, 1f, 0.35f);
            }
            pose.popPose();
        }

        /** Tapered wood/water body with horn spikes and moss-leaf tufts. */
        private static void body(VertexConsumer buffer, Matrix4f m,
                java.util.List<org.joml.Vector3f> spine, int n, float radius,
                int colorA, int colorB, int leafBright, int leafDark, float time, boolean vines) {
            // Segment i joins spine node i to node i + 1, so the loop needs n + 1 nodes.
            for (int i = 0; i < n; i++) {
                float t0 = (float) i / n;
                float t1 = (float) (i + 1) / n;
                // The radius tapers as (1 - 0.92t)^0.7, e.g. about 0.65 of the full radius halfway
                // along.
                float r0 = radius * (float) Math.pow(1f - t0 * 0.92f, 0.7f);
                // The last segment closes to a point instead of the roughly 0.17 radius the
                // formula would give at t = 1.
                float r1 = (i + 1) == n ? 0f : radius * (float) Math.pow(1f - t1 * 0.92f, 0.7f);
                org.joml.Vector3f a = spine.get(i);
                org.joml.Vector3f c = spine.get(i + 1);
                // Swapping the two colours on odd segments gives alternating bands along the body.
                Geo.prism(buffer, m, a, c, r0, r1, 8,
                        i % 2 == 0 ? colorA : colorB, i % 2 == 0 ? colorB : colorA, false);
                if (vines) {
                    org.joml.Vector3f mid = new org.joml.Vector3f(a).lerp(c, 0.5f);
                    // Dorsal spike.
                    Geo.prism(buffer, m, new org.joml.Vector3f(mid).add(0, r0 * 0.7f, 0),
                            new org.joml.Vector3f(mid).add(0, r0 * 0.7f + radius * 0.75f * (1f - t0), 0).lerp(c, 0.35f),
                            radius * 0.2f * (1f - t0 * 0.6f), 0f, 4, colorB, colorA, false);
                    // Moss-covered limbs sprouting periodically.
                    if (leafBright != 0 && i % 2 == 1) {
                        // Odd segments grow a tuft on both sides, set 1.2 times the local radius
                        // out. Each tuft bobs with time, offset by the segment index.
                        for (int side = -1; side <= 1; side += 2) {
                            org.joml.Vector3f tip = new org.joml.Vector3f(mid).add(
                                    side * r0 * 1.2f, r0 * 0.6f + Mth.sin(time * 0.3f + i) * 0.05f, 0);
                            Geo.prism(buffer, m, mid, tip, 0.05f, 0.03f, 4, colorB, colorB, false);
                            Geo.sphere(buffer, m, tip.x, tip.y, tip.z, 0.24f, 0.10f, 0.24f, 3, 6,
                                    leafBright, leafDark, 0.25f, 0f, i * 2f);
                        }
                    }
                }
            }
        }

        // The head is drawn in a matrix oriented along the flight direction,
        // so all head geometry is local: forward = +Z.
        private static Matrix4f headMatrix(Matrix4f m, org.joml.Vector3f anchor,
                org.joml.Vector3f dir, float length) {
            // Rotates local +Z onto the flight direction. The matrix is translated to the head
            // node first, so rotation and scale act about that point.
            org.joml.Quaternionf rotation = new org.joml.Quaternionf().rotationTo(0, 0, 1, dir.x, dir.y, dir.z);
            // Copies m, so the caller's matrix is not changed. Scaling by length keeps the head in
            // proportion with the body.
            return new Matrix4f(m).translate(anchor).rotate(rotation).scale(length);
        }

        /** Reptile head: cranium, snout, lower jaw, teeth, horns, whiskers. */
        private static void head(VertexConsumer buffer, Matrix4f m, org.joml.Vector3f anchor,
                org.joml.Vector3f dir, float length, float time,
                int colorA, int colorB, int colorBone) {
            // All head coordinates below are local, with +Z pointing along the flight.
            Matrix4f h = headMatrix(m, anchor, dir, length);

            // The lower jaw opens and closes between 0.08 and 0.36 units of drop.
            float jaw = 0.22f + 0.14f * Mth.sin(time * 0.6f);  // opening maw
            // Cranium + nose bridge.
            Geo.patch(buffer, h, 0, 0.10f, 0.25f, 0.62f, 0.55f, 0.75f,
                    0, Mth.TWO_PI, 0, Mth.PI, 12, 7, colorA, colorB);
            Geo.prism(buffer, h, new org.joml.Vector3f(0, 0.12f, 0.60f),
                    new org.joml.Vector3f(0, 0.20f, 1.90f), 0.46f, 0.20f, 6, colorA, colorB, true);
            // Lower jaw hinging under the maw.
            Geo.prism(buffer, h, new org.joml.Vector3f(0, -0.18f, 0.50f),
                    new org.joml.Vector3f(0, -0.30f - jaw, 1.70f), 0.36f, 0.14f, 6, colorB, colorA, true);
            // Gaping teeth in both jaws.
            for (int i = 0; i < 5; i++) {
                // Five tooth rows from z 0.85 to 1.73, narrowing from 0.34 to 0.18 toward the
                // snout.
                float t = 0.85f + i * 0.22f;
                float width = 0.34f - i * 0.04f;
                for (int side = -1; side <= 1; side += 2) {
                    Geo.prism(buffer, h, new org.joml.Vector3f(side * width, 0.0f, t),
                            new org.joml.Vector3f(side * width, -0.22f, t + 0.03f),
                            0.05f, 0f, 3, colorBone, colorBone, false);
                    // Lower teeth point upward and drop with the jaw in proportion to t / 1.7.
                    // Rows nearer the tip drop more, so they follow the jaw's hinge.
                    Geo.prism(buffer, h, new org.joml.Vector3f(side * width * 0.85f, -0.25f - jaw * (t / 1.7f), t - 0.05f),
                            new org.joml.Vector3f(side * width * 0.85f, -0.06f - jaw * (t / 1.7f), t - 0.05f),
                            0.04f, 0f, 3, colorBone, colorBone, false);
                }
            }
            // Brow ridges, horns.
            for (int side = -1; side <= 1; side += 2) {
                Geo.prism(buffer, h, new org.joml.Vector3f(side * 0.32f, 0.50f, 0.10f),
                        new org.joml.Vector3f(side * 0.62f, 1.15f, -1.20f), 0.14f, 0f, 5, colorB, colorBone, false);
                Geo.prism(buffer, h, new org.joml.Vector3f(side * 0.42f, 0.30f, 0.0f),
                        new org.joml.Vector3f(side * 0.95f, 0.50f, -0.70f), 0.10f, 0f, 4, colorB, colorA, false);
                // Whisker that trails.
                org.joml.Vector3f a = new org.joml.Vector3f(side * 0.30f, 0.10f, 1.70f);
                for (int i = 1; i <= 5; i++) {
                    // The whisker curves outward and back, with z falling by i² * 0.07. The fifth
                    // point is at z = -0.05. Each point waves with time at a different phase.
                    org.joml.Vector3f b = new org.joml.Vector3f(side * (0.30f + i * 0.22f),
                            0.10f + Mth.sin(time * 0.5f + i * 0.9f) * 0.12f - i * 0.03f, 1.70f - i * i * 0.07f);
                    // Every segment keeps 0.035 radius at its start, and only the last tapers to
                    // 0.
                    Geo.prism(buffer, h, a, b, 0.035f, i == 5 ? 0f : 0.03f, 3, colorA, colorA, false);
                    // Chains the segments so each starts where the previous one ended.
                    a = b;
                }
            }
        }

        private static void eyes(VertexConsumer buffer, Matrix4f m, org.joml.Vector3f anchor,
                org.joml.Vector3f dir, float length, float r, float g, float b) {
            // Uses the same head matrix as head, so the eyes stay seated in the head at any
            // direction or size.
            Matrix4f h = headMatrix(m, anchor, dir, length);
            for (int side = -1; side <= 1; side += 2) {
                Geo.sphere(buffer, h, side * 0.40f, 0.36f, 0.62f, 0.10f, 0.07f, 0.12f, 4, 6,
                        Geo.argb(1f, r, g, b), Geo.argb(1f, r, g, b), 0f, 0f, 0f);
                Geo.sphere(buffer, h, side * 0.40f, 0.36f, 0.62f, 0.22f, 0.16f, 0.24f, 4, 6,
                        Geo.argb(0.40f, r, g, b), Geo.argb(0.40f, r, g, b), 0f, 0f, 0f);
            }
        }
    }

    public static class WoodBind extends JutsuRenderers.Base<WoodBindEntity> {
        public WoodBind(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(WoodBindEntity entity, float entityYaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int packedLight) {
            float age = entity.tickCount + partialTick;
            // The bind's lifetime is fixed here at 78 ticks rather than read from the entity.
            float duration = 78f;
            // Grow out (8 ticks), hold, retract (8 ticks).
            float grow = easeOut(Math.min(age, duration - age) / WoodBindEntity.GROW);
            // min(age, 78 - age) measures the time to the nearer end of the life. It is 0 at age 0
            // and negative after 78, and easeOut clamps both to 0, so nothing is drawn then.
            if (grow <= 0f) {
                return;
            }
            float b = brightness(packedLight);
            int wood = lit(b, 0.46f, 0.30f, 0.15f);
            int woodDark = lit(b, 0.26f, 0.16f, 0.08f);
            int leaf = lit(b, 0.30f, 0.68f, 0.24f);
            int leafDark = lit(b, 0.18f, 0.45f, 0.14f);
            Matrix4f m = pose.last().pose();
            VertexConsumer solid = buffers.getBuffer(ModRenderTypes.SOLID);
            // Reseeded from the entity id every frame, so the roots keep their shape. Outer roots
            // draw three more values than inner ones because each ternary only evaluates its
            // chosen branch. This stays consistent because the inner/outer pattern is fixed by i.
            Random random = new Random(entity.getId() * 31L);
            int roots = 12;
            // Four inner roots at i = 2, 5, 8 and 11, and eight outer ones.
            for (int i = 0; i < roots; i++) {
                // Every third root is a short inner one; the rest form an
                // outer ring. All of them twist in toward the centre.
                boolean inner = i % 3 == 2;
                // Roots are spread evenly around the circle, each with up to 0.3 radians of
                // jitter.
                float base = Mth.TWO_PI * i / roots + random.nextFloat() * 0.3f;
                float arena = WoodBindEntity.RADIUS;
                // Outer roots start between 0.75 and 1.0 of RADIUS. Inner roots start at 0.45 of
                // it.
                float radius = arena * (inner ? 0.45f : 0.75f + random.nextFloat() * 0.25f);
                // The height scales with grow, so the roots extend and later retract with the same
                // easing.
                float length = (inner ? 1.6f : 2.0f + random.nextFloat() * 1.0f) * grow;
                // Total twist over the root's height is 1 to 1.8 radians, clockwise or
                // anticlockwise at random.
                float wind = (random.nextBoolean() ? 1f : -1f) * (1f + random.nextFloat() * 0.8f);
                float rootRadius = (inner ? 0.14f : 0.2f + random.nextFloat() * 0.08f);
                org.joml.Vector3f lastPoint = null;
                int segments = 9;
                for (int j = 0; j <= segments; j++) {
                    float t = (float) j / segments;
                    // Radial distance front-loads: spread wide near the
                    // ground, converge to the center above.
                    float reach = radius * (1f - 0.8f * (float) Math.pow(t, 1.4f));
                    // At t = 0.5 the reach is 1 - 0.8 * 0.5^1.4 ≈ 0.70 of the start radius,
                    // shrinking to 0.2 of it at the top.
                    float a = base + t * wind;
                    // Points start 0.2 below the origin and climb linearly to length - 0.2.
                    org.joml.Vector3f point = new org.joml.Vector3f(
                            Mth.cos(a) * reach, length * t - 0.2f, Mth.sin(a) * reach);
                    // Ten points make nine prisms. The first point only seeds lastPoint.
                    if (lastPoint != null) {
                        // The thickness tapers to 0.2 of rootRadius along the root. The last
                        // segment ends at 0 so the tip is pointed.
                        float from = rootRadius * (1f - (j - 1f) / segments * 0.8f);
                        float to = j == segments ? 0f : rootRadius * (1f - t * 0.8f);
                        Geo.prism(solid, m, lastPoint, point, from, to, 6,
                                j % 2 == 0 ? wood : woodDark,
                                j % 2 == 0 ? woodDark : wood, false);
                        // Leaf buds at two points on the outer roots.
                        if (!inner && (j == 5 || j == 8)) {
                            // Buds grow 0.3 outward along the root's current angle and 0.15 up.
                            // Their leaf size scales with grow.
                            org.joml.Vector3f budtip = new org.joml.Vector3f(point)
                                    .add(Mth.cos(a) * 0.3f, 0.15f, Mth.sin(a) * 0.3f);
                            Geo.prism(solid, m, point, budtip, 0.04f, 0.02f, 4, woodDark, woodDark, false);
                            Geo.sphere(solid, m, budtip.x, budtip.y, budtip.z,
                                    0.20f * grow, 0.08f * grow, 0.20f * grow, 3, 6,
                                    leaf, leafDark, 0.25f, 0f, i * 3f + j);
                        }
                    }
                    lastPoint = point;
                }
            }
        }
    }
}
