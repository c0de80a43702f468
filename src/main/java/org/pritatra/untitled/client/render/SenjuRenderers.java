/*
 * Builds procedural models for five jutsu entities every frame, driven only by the entity's tick
 * count plus partial tick. Each render turns that time into a 0–1 envelope that grows, sinks or
 * fades the model. It derives a palette from the packed light level through ClanRenderers and
 * emits shapes through Geo into the SOLID buffer, with emissive parts in the GLOW buffer. The
 * smooth and easeOut curves, the face rotation and the arm limb builder are shared across the
 * renderers. Random layouts are reseeded from the entity id on each call, so they stay stable
 * between frames without stored state.
 */
package org.pritatra.untitled.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.pritatra.untitled.entity.BuddhaEntity;
import org.pritatra.untitled.entity.FlowerFieldEntity;
import org.pritatra.untitled.entity.GateEntity;
import org.pritatra.untitled.entity.WoodDomeEntity;
import org.pritatra.untitled.entity.WoodGolemEntity;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renderers for the Senju jutsu entities: the wood golem, the gate, the wood dome,
 * the flower field and the wooden Buddha.
 */
public final class SenjuRenderers {
    /**
     * The class only holds the nested renderers and helpers, so it is never instantiated.
     */
    private SenjuRenderers() {
    }

    // ───────────────────────── shared helpers ─────────────────────────

    private static float smooth(float t) {
        // Smoothstep curve. The clamp makes any input below 0 give 0 and any input above 1 give 1,
        // which lets callers pass raw, unbounded tick offsets. For example, t = 0.25 gives 0.0625
        // × 2.5 = 0.15625.
        t = Mth.clamp(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    private static float easeOut(float t) {
        // Cubic ease-out: fast at first and gentle near 1, so t = 0.5 already gives 1 − 0.125 =
        // 0.875. Inputs at or below 0 give 0, which the renderers treat as nothing to draw.
        t = Mth.clamp(t, 0f, 1f);
        return 1f - (1f - t) * (1f - t) * (1f - t);
    }

    /** Coordinates in these models face the entity's direction of travel. */
    private static void face(PoseStack pose, Entity e, float partialTick) {
        // rotLerp interpolates yaw across the ±180° wrap. The negated angle turns the model's +Z
        // side, where faces and strikes point, toward the entity's heading. Callers push the pose
        // first so this rotation does not leak out.
        pose.mulPose(Axis.YP.rotationDegrees(-Mth.rotLerp(partialTick, e.yRotO, e.getYRot())));
    }

    /** A jointed arm from a shoulder to a fist: shoulder, upper arm, elbow, forearm and a heavy fist. */
    private static void arm(VertexConsumer vc, Matrix4f m, Vector3f shoulder, Vector3f elbow,
                            Vector3f hand, float thick, int light, int dark) {
        // Joint spheres are drawn over the prism ends to hide the seams at shoulder, elbow and
        // fist. The shoulder sphere is 1.25 × thick and the fist 1.5 × 1.35 × 1.5 × thick, so
        // thick 0.95 gives a fist about 1.43 wide.
        Geo.sphere(vc, m, shoulder.x, shoulder.y, shoulder.z, thick * 1.25f, thick * 1.25f, thick * 1.25f, 5, 8, light, dark, 0, 0, 0);
        Geo.prism(vc, m, shoulder, elbow, thick, thick * 0.85f, 8, light, dark, false);
        Geo.sphere(vc, m, elbow.x, elbow.y, elbow.z, thick * 0.95f, thick * 0.95f, thick * 0.95f, 4, 8, dark, dark, 0, 0, 0);
        Geo.prism(vc, m, elbow, hand, thick * 0.85f, thick * 0.95f, 8, dark, light, false);
        Geo.sphere(vc, m, hand.x, hand.y, hand.z, thick * 1.5f, thick * 1.35f, thick * 1.5f, 5, 8, light, dark, 0.12f, 0f, 3f);
    }

    // ───────────────────────── wood golem ─────────────────────────

    public static class Golem extends JutsuRenderers.Base<WoodGolemEntity> {
        public Golem(EntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        public void render(WoodGolemEntity e, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buf, int packedLight) {
            // Fractional tick time, so the animation moves smoothly between game ticks.
            float t = e.tickCount + partialTick;
            // The smaller of the two ratios wins, so the golem rises over the first RISE ticks and
            // shrinks over the last RISE ticks before LIFE. In between it holds at full size,
            // because easeOut clamps values above 1.
            float grow = easeOut(Math.min(t / WoodGolemEntity.RISE, (WoodGolemEntity.LIFE - t) / WoodGolemEntity.RISE));
            // At t = 0 or at and past LIFE the envelope is 0 or negative, and the golem is not
            // drawn at all.
            if (grow <= 0f) return;
            // All palette colours use the same light factor, so the whole model shades together.
            float l = ClanRenderers.brightness(packedLight);
            int bark = ClanRenderers.lit(l, 0.50f, 0.33f, 0.17f);
            int barkDark = ClanRenderers.lit(l, 0.28f, 0.18f, 0.09f);
            int hide = ClanRenderers.lit(l, 0.66f, 0.50f, 0.30f);
            int leaf = ClanRenderers.lit(l, 0.30f, 0.68f, 0.24f);
            int leafDark = ClanRenderers.lit(l, 0.18f, 0.45f, 0.14f);

            pose.pushPose();
            face(pose, e, partialTick);
            // At grow 0 the model is 11.5 below its origin, so it emerges from the ground. At grow
            // 0.875 the offset is only about −1.44.
            pose.translate(0f, -11.5f * (1f - grow), 0f);
            Matrix4f m = pose.last().pose();
            VertexConsumer solid = buf.getBuffer(ModRenderTypes.SOLID);

            // Breathing offset of ±0.12, with a period of 2π / 0.12, roughly 52 ticks. It is added
            // to the torso, shoulders and head.
            float breathe = Mth.sin(t * 0.12f) * 0.12f;
            // Legs: broad root-columns planted wide.
            for (int s = -1; s <= 1; s += 2) {
                // s = −1 and +1 mirror each leg across x. Two tapered segments meet at knee height
                // 2.6.
                Geo.prism(solid, m, new Vector3f(s * 1.7f, 0.0f, 0.0f), new Vector3f(s * 1.4f, 2.6f, 0.2f), 1.15f, 0.90f, 8, barkDark, bark, false);
                Geo.prism(solid, m, new Vector3f(s * 1.4f, 2.6f, 0.2f), new Vector3f(s * 1.1f, 5.0f, 0.0f), 0.90f, 1.05f, 8, bark, barkDark, false);
                for (int r = 0; r < 3; r++) {
                    // Three roots per leg, fanned 2.1 rad apart, with the side added as a phase so
                    // the left and right roots differ.
                    float a = r * 2.1f + s;
                    // Each root tapers to zero radius at a point 2 out and slightly below ground
                    // level, so it looks planted.
                    Geo.prism(solid, m, new Vector3f(s * 1.7f, 0.5f, 0.0f),
                            new Vector3f(s * 1.7f + Mth.cos(a) * 2.0f, -0.10f, Mth.sin(a) * 2.0f), 0.40f, 0.0f, 5, bark, barkDark, false);
                }
            }
            // Barrel torso: a trunk swollen into a rib cage.
            float[][] torso = {
                    {4.6f, 0, 0, 2.0f, 1.5f}, {6.2f, 0, 0.1f, 2.2f, 1.6f},
                    {8.0f + breathe, 0, 0.2f, 3.0f, 1.9f}, {9.2f + breathe, 0, 0.1f, 3.2f, 1.8f},
                    {9.9f + breathe, 0, 0, 1.6f, 1.2f}
            };
            // The breathe offset goes into the first entry of only the upper three rows, so the
            // chest heaves while the hips stay still.
            Geo.loft(solid, m, torso, 0, Mth.TWO_PI, 14, barkDark, bark);
            // Vine helix around the torso.
            for (int vine = 0; vine < 7; vine++) {
                // A null prev makes the first of the nine points only seed the chain, so each vine
                // has eight segments.
                Vector3f prev = null;
                for (int i = 0; i <= 8; i++) {
                    float f = i / 8f;
                    // Vines start 0.9 rad apart and each winds a further 2.2 rad as it climbs.
                    float a = vine * 0.9f + f * 2.2f;
                    // Climbs from y 4.8 to 9.6, with the top carried along by the breathe offset.
                    float y = 4.8f + f * 4.8f + breathe * f;
                    // The ellipse bulges as sin(f·0.7π) rises. At f = 1, sin(0.7π) ≈ 0.81, so rx ≈
                    // 2.1 + 0.81 × 1.15 ≈ 3.03 and the vines follow the rib cage.
                    float rx = Mth.lerp(Mth.sin(f * Mth.PI * 0.7f), 2.1f, 3.25f);
                    float rz = Mth.lerp(Mth.sin(f * Mth.PI * 0.7f), 1.6f, 2.0f);
                    Vector3f p = new Vector3f(Mth.cos(a) * rx, y, Mth.sin(a) * rz + 0.1f);
                    if (prev != null) Geo.prism(solid, m, prev, p, 0.30f, 0.30f, 5, hide, bark, false);
                    prev = p;
                }
            }
            // Arms — swept up and slammed forward in the punch windows.
            for (int s = -1; s <= 1; s += 2) {
                // Rest pose. These three vectors are rebuilt for each side and then mutated by the
                // punch blending below.
                Vector3f shoulderAt = new Vector3f(s * 3.6f, 9.2f + breathe, 0.2f);
                Vector3f elbowAt = new Vector3f(s * 4.6f, 6.2f + breathe, 0.8f);
                Vector3f fistAt = new Vector3f(s * 4.4f, 3.3f, 2.0f);
                for (int i = 0; i < WoodGolemEntity.PUNCHES.length; i++) {
                    // Even punches belong to the right arm, odd ones to the left.
                    if ((i % 2 == 0) == (s > 0)) {
                        // Ticks since this punch's scheduled time. The value is negative during
                        // the wind-up.
                        float since = t - WoodGolemEntity.PUNCHES[i];
                        // Outside the −10..12 tick window this punch leaves the rest pose
                        // untouched.
                        if (since < -10 || since > 12) continue;
                        // Rises from since −10 to −4, then falls to 0 by since 0 as the swing
                        // takes over. At since −4 it is 1 × (1 − 0) = 1.
                        float windUp = smooth((since + 10) / 6f) * (1f - smooth((since + 4) / 4f));
                        // Ramps in over since −4..0 and decays over 3..12, so the fist holds at
                        // the strike point for about three ticks.
                        float swing = smooth((since + 4) / 4f) * (1f - smooth((since - 3) / 9f));
                        Vector3f overhead = new Vector3f(s * 4.2f, 13.5f, -1.5f);
                        Vector3f strike = new Vector3f(s * 1.8f, 0.9f, 8.0f);
                        // JOML lerp mutates the vector in place: first toward overhead by windUp,
                        // then toward strike by swing. If windows overlap, a later punch blends on
                        // top of the earlier result.
                        fistAt.lerp(overhead, windUp).lerp(strike, swing);
                        elbowAt.lerp(new Vector3f(s * 5.0f, 10.5f, -0.5f), windUp)
                                .lerp(new Vector3f(s * 3.4f, 5.6f, 4.2f), swing);
                    }
                }
                // Drawn once per side, after every punch offset has been applied.
                arm(solid, m, shoulderAt, elbowAt, fistAt, 0.95f, bark, barkDark);
                // Leafy shoulder tufts.
                Geo.patch(solid, m, shoulderAt.x + s * 0.2f, shoulderAt.y + 0.3f, shoulderAt.z,
                        1.7f, 1.2f, 1.6f, 0, Mth.TWO_PI, 0, 1.4f, 10, 5, hide, bark);
                // Three leaf clumps step outward by 0.5, and b % 2 alternates their height by 0.4.
                for (int b = 0; b < 3; b++) {
                    Geo.sphere(solid, m, shoulderAt.x + s * (0.3f + b * 0.5f), shoulderAt.y + 1.5f + (b % 2) * 0.4f,
                            shoulderAt.z - 0.5f + b * 0.5f, 0.7f, 0.45f, 0.7f, 3, 6, leaf, leafDark, 0.3f, 0, b * 2f);
                }
            }
            // Head: a knot of wood with glowing eyes and a mossy crown.
            float headY = 11.1f + breathe;
            // Neck from the breathing torso top up to just under the head centre.
            Geo.prism(solid, m, new Vector3f(0, 9.8f + breathe, 0), new Vector3f(0, headY - 0.6f, 0.2f), 0.8f, 0.7f, 7, barkDark, bark, false);
            Geo.patch(solid, m, 0, headY, 0.30f, 1.25f, 1.35f, 1.3f, 0, Mth.TWO_PI, 0, Mth.PI, 12, 8, hide, bark);
            // Brow ridge and nose knot.
            Geo.prism(solid, m, new Vector3f(-1.2f, headY + 0.45f, 1.25f), new Vector3f(1.2f, headY + 0.45f, 1.25f), 0.22f, 0.22f, 4, barkDark, barkDark, true);
            Geo.prism(solid, m, new Vector3f(0, headY + 0.3f, 1.4f), new Vector3f(0, headY - 0.5f, 1.75f), 0.24f, 0.16f, 4, bark, barkDark, true);
            // A third bar at headY − 0.75 runs across the face at the height of the tusk roots.
            Geo.prism(solid, m, new Vector3f(-0.75f, headY - 0.75f, 1.3f), new Vector3f(0.75f, headY - 0.75f, 1.3f), 0.13f, 0.13f, 4, barkDark, barkDark, true);
            // Horns and small tusks.
            for (int s = -1; s <= 1; s += 2) {
                // Horns taper to zero radius, angled out and back.
                Geo.prism(solid, m, new Vector3f(s * 0.8f, headY + 0.9f, 0.2f), new Vector3f(s * 1.9f, headY + 2.6f, -0.4f),
                        0.32f, 0.0f, 5, barkDark, hide, false);
                Geo.prism(solid, m, new Vector3f(s * 0.6f, headY - 0.75f, 1.3f), new Vector3f(s * 0.75f, headY - 0.20f, 1.55f),
                        0.10f, 0.0f, 4, hide, hide, false);
            }
            // Leaf crown.
            for (int b = 0; b < 5; b++) {
                // Five clumps at 1.3 rad steps around a point set back 0.4 from the head centre.
                Geo.sphere(solid, m, Mth.cos(b * 1.3f) * 0.9f, headY + 1.2f, -0.4f + Mth.sin(b * 1.3f) * 0.8f,
                        0.75f, 0.5f, 0.75f, 3, 6, leaf, leafDark, 0.3f, 0, b * 3f);
            }
            // Sap-glow eyes inside his eye sockets.
            VertexConsumer glow = buf.getBuffer(ModRenderTypes.GLOW);
            // Each eye is a small opaque core plus a larger 0.4-alpha shell at the same centre,
            // both in the glow buffer.
            for (int s = -1; s <= 1; s += 2) {
                Geo.sphere(glow, m, s * 0.52f, headY + 0.12f, 1.42f, 0.20f, 0.11f, 0.12f, 4, 6,
                        Geo.argb(1f, 0.75f, 1f, 0.4f), Geo.argb(1f, 0.4f, 0.9f, 0.2f), 0, 0, 0);
                Geo.sphere(glow, m, s * 0.52f, headY + 0.12f, 1.42f, 0.45f, 0.28f, 0.30f, 4, 6,
                        Geo.argb(0.4f, 0.5f, 1f, 0.3f), Geo.argb(0.4f, 0.3f, 0.8f, 0.2f), 0, 0, 0);
            }
            // Restores the pose pushed before face and translate.
            pose.popPose();
        }
    }

    // ───────────────────────── gate ─────────────────────────

    public static class Gate extends JutsuRenderers.Base<GateEntity> {
        public Gate(EntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        public void render(GateEntity e, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buf, int packedLight) {
            float t = e.tickCount + partialTick;
            // Fall progress from 0 to 1 over the first FALL ticks.
            float fall = Mth.clamp(t / GateEntity.FALL, 0f, 1f);
            // Stays 0 until HOLD, because smooth clamps negative input, then reaches 1 ten ticks
            // later.
            float spent = smooth((t - GateEntity.HOLD) / 10f);
            float l = ClanRenderers.brightness(packedLight);
            int hide = ClanRenderers.lit(l, 0.78f, 0.16f, 0.10f);     // bright red
            int hideDark = ClanRenderers.lit(l, 0.50f, 0.08f, 0.05f);
            int iron = ClanRenderers.lit(l, 0.10f, 0.08f, 0.08f);
            int steel = ClanRenderers.lit(l, 0.45f, 0.43f, 0.40f);

            pose.pushPose();
            face(pose, e, partialTick);
            // Drops from above, bounces once on landing, then sinks away at the end.
            float drop = 16f * (1f - fall * fall) + (t > GateEntity.FALL ? Mth.sin(Math.min((t - GateEntity.FALL) * 0.8f, Mth.PI)) * 0.12f : 0f);
            // Once spent reaches 1 the gate has sunk 5.5 below its landing height.
            pose.translate(0f, drop - 5.5f * spent, 0f);
            Matrix4f m = pose.last().pose();
            VertexConsumer solid = buf.getBuffer(ModRenderTypes.SOLID);

            // Pillars and the upturned beam ends.
            for (int s = -1; s <= 1; s += 2) {
                // pillar
                Geo.prism(solid, m, new Vector3f(s * 1.7f, -0.6f, 0), new Vector3f(s * 1.55f, 4.3f, 0), 0.30f, 0.25f, 8, hideDark, hide, true);
                // stone footing
                Geo.prism(solid, m, new Vector3f(s * 1.7f, -0.6f, 0), new Vector3f(s * 1.7f, 0.3f, 0), 0.42f, 0.40f, 8, steel, steel, true);
                // beam ends sweeping upward
                Geo.prism(solid, m, new Vector3f(s * 2.0f, 4.75f, 0), new Vector3f(s * 3.0f, 5.25f, 0), 0.30f, 0.16f, 4, iron, iron, true);
                Geo.prism(solid, m, new Vector3f(s * 2.0f, 4.45f, 0), new Vector3f(s * 2.8f, 4.80f, 0), 0.26f, 0.14f, 4, hide, hideDark, true);
            }
            // Crossbeams, the centre strut and the plaque.
            Geo.box(solid, m, -2.1f, 4.50f, -0.30f, 2.1f, 4.95f, 0.30f, iron);
            Geo.box(solid, m, -2.05f, 4.20f, -0.26f, 2.05f, 4.50f, 0.26f, hide);
            // The lower crossbeam at 3.2–3.55 joins the upper beams through the centre strut.
            Geo.box(solid, m, -2.2f, 3.20f, -0.16f, 2.2f, 3.55f, 0.16f, hide);
            Geo.box(solid, m, -0.2f, 3.55f, -0.14f, 0.2f, 4.20f, 0.14f, hideDark);
            // The plaque stands proud of the strut, with its face at z 0.22.
            Geo.box(solid, m, -0.42f, 3.60f, 0.14f, 0.42f, 4.25f, 0.22f, iron);

            VertexConsumer glow = buf.getBuffer(ModRenderTypes.GLOW);
            // Pulses between 0.2 and 1.0, with a period of 2π / 0.3, about 21 ticks.
            float seal = 0.6f + 0.4f * Mth.sin(t * 0.3f);
            // The glowing seal sits on the plaque face, and its alpha falls to 0 as spent reaches
            // 1.
            Geo.box(glow, m, -0.3f, 3.70f, 0.22f, 0.3f, 4.15f, 0.24f, Geo.argb(0.8f * seal * (1f - spent), 0.5f, 1f, 0.5f));
            pose.popPose();
        }
    }

    // ───────────────────────── wood dome ─────────────────────────

    public static class Dome extends JutsuRenderers.Base<WoodDomeEntity> {
        public Dome(EntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        public void render(WoodDomeEntity e, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buf, int packedLight) {
            float t = e.tickCount + partialTick;
            // Grows over GROW ticks and collapses over the final 8 ticks of LIFE. It is skipped
            // entirely at or past LIFE.
            float grow = easeOut(Math.min(t / WoodDomeEntity.GROW, (WoodDomeEntity.LIFE - t) / 8f));
            if (grow <= 0f) return;
            float l = ClanRenderers.brightness(packedLight);
            int bark = ClanRenderers.lit(l, 0.50f, 0.33f, 0.17f);
            int barkDark = ClanRenderers.lit(l, 0.28f, 0.18f, 0.09f);
            int leaf = ClanRenderers.lit(l, 0.30f, 0.68f, 0.24f);
            int leafDark = ClanRenderers.lit(l, 0.18f, 0.45f, 0.14f);
            float radius = WoodDomeEntity.RADIUS;

            // Drawn in the incoming pose without push, face or translate. The ribs are spread
            // evenly around the full circle.
            Matrix4f m = pose.last().pose();
            VertexConsumer solid = buf.getBuffer(ModRenderTypes.SOLID);

            // A basket of interlocked ribs, each growing up from the ground ring to the apex.
            int ribs = 12;
            for (int r = 0; r < ribs; r++) {
                // Twelve ribs, 30° apart.
                float azimuth = r * Mth.TWO_PI / ribs;
                // Neighbouring ribs swirl in opposite directions, so they cross and form the
                // interlocked lattice.
                float bend = (r % 2 == 0 ? 0.9f : -0.9f);
                Vector3f prev = null;
                int segs = 9;
                for (int i = 0; i <= segs; i++) {
                    // Scaling f by grow makes the ribs stop short instead of shrinking. At grow
                    // 0.5 the last point reaches only 45° elevation.
                    float f = i / (float) segs * grow;
                    float elevation = f * Mth.HALF_PI;             // ground → apex
                    float along = azimuth + f * bend;              // ribs swirl as they climb
                    // Spherical placement flattened to 0.95 in height. At f = 1 the cosine is 0,
                    // so every rib meets at the apex (0, 0.95·radius, 0).
                    Vector3f p = new Vector3f(Mth.cos(along) * Mth.cos(elevation) * radius,
                            Mth.sin(elevation) * radius * 0.95f,
                            Mth.sin(along) * Mth.cos(elevation) * radius);
                    if (prev != null) {
                        // Uses the unscaled index, so thickness runs from 0.26 at the ground to
                        // 0.10 at the last segment whatever the growth. Each segment starts 0.03
                        // thicker than it ends.
                        float thick = Mth.lerp(i / (float) segs, 0.26f, 0.10f);
                        Geo.prism(solid, m, prev, p, thick + 0.03f, thick, 6, (i % 2 == 0 ? bark : barkDark),
                                (i % 2 == 0 ? barkDark : bark), false);
                        // Leaf clumps sit on the fourth segment of ribs 0, 3, 6 and 9, pushed 8%
                        // outward so they rest on the rib.
                        if (i == 4 && r % 3 == 0) {
                            Geo.sphere(solid, m, p.x * 1.08f, p.y + 0.1f, p.z * 1.08f, 0.30f, 0.14f, 0.30f, 3, 6, leaf, leafDark, 0.25f, 0, r);
                        }
                    }
                    prev = p;
                }
            }
            // Ring around the base.
            Geo.trim(solid, m, 0.15f, 0f, 0f, radius, radius, 0f, Mth.TWO_PI, 20, 0.22f, barkDark);
        }
    }

    // ───────────────────────── flower field ─────────────────────────

    public static class FlowerField extends JutsuRenderers.Base<FlowerFieldEntity> {
        public FlowerField(EntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        public void render(FlowerFieldEntity e, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buf, int packedLight) {
            float t = e.tickCount + partialTick;
            // Stays 1 until tick 180 and reaches 0 by tick 200, shrinking stems, blooms and glow
            // together.
            float dying = 1f - smooth((t - 180f) / 20f);
            float l = ClanRenderers.brightness(packedLight);
            int stem = ClanRenderers.lit(l, 0.20f, 0.50f, 0.16f);
            int stemDark = ClanRenderers.lit(l, 0.12f, 0.32f, 0.10f);
            int petalA = ClanRenderers.lit(l, 1.00f, 0.45f, 0.70f);
            int petalB = ClanRenderers.lit(l, 0.95f, 0.30f, 0.40f);
            int petalW = ClanRenderers.lit(l, 1.00f, 0.95f, 0.95f);
            int pollen = ClanRenderers.lit(l, 1.00f, 0.85f, 0.25f);
            int pollenDark = ClanRenderers.lit(l, 0.85f, 0.50f, 0.10f);

            Matrix4f m = pose.last().pose();
            VertexConsumer solid = buf.getBuffer(ModRenderTypes.SOLID);
            // Seeded from the entity id on each call, so every frame draws the same layout. For
            // bloom 0 the ternaries skip the draws for dist, height, size and bornAt, so it uses 3
            // values while every other bloom uses 7. Reordering these draws moves every later
            // bloom.
            Random rng = new Random(e.getId() * 53L);
            int blooms = 13;
            for (int n = 0; n < blooms; n++) {
                float angle = rng.nextFloat() * Mth.TWO_PI;
                // Bloom 0 is the large central flower. The others scatter 1.8–6.6 from the centre.
                float dist = n == 0 ? 0f : 1.8f + rng.nextFloat() * 4.8f;
                float height = n == 0 ? 5.5f : 2.2f + rng.nextFloat() * 2.4f;
                float size = n == 0 ? 2.0f : 0.9f + rng.nextFloat() * 0.6f;
                // The side blooms start up to 10 ticks late, so the field staggers in.
                float bornAt = n == 0 ? 0f : rng.nextFloat() * 10f;
                float kind = rng.nextFloat();
                float lean = rng.nextFloat() * Mth.TWO_PI;

                // A stem rises over 14.4 ticks from its birth. Its flower starts opening 10.8
                // ticks after birth and finishes 13.2 ticks later.
                float grow = easeOut((t - bornAt) / 14.400001f) * dying;
                float bloom = smooth((t - bornAt - 10.799999f) / 13.200001f) * dying;
                // Unborn or fully withered blooms are skipped. This happens after every random
                // draw for the bloom, so the sequence stays aligned.
                if (grow <= 0f) continue;
                float bx = Mth.cos(angle) * dist, bz = Mth.sin(angle) * dist;
                // Stem — thin, waxy green, sometimes leaning.
                Vector3f prev = new Vector3f(bx, 0, bz);
                // Ends as the top stem point, where the flower is attached.
                Vector3f head = prev;
                for (int i = 1; i <= 6; i++) {
                    float f = i / 6f;
                    // A fixed curve that reaches 0.6 at the top, plus a ±0.08 sway that grows with
                    // height. The phase n keeps neighbouring stems out of step.
                    float bow = Mth.sin(f * Mth.PI * 0.5f) * 0.6f + Mth.sin(t * 0.05f + n) * 0.08f * f;
                    Vector3f p = new Vector3f(bx + Mth.cos(lean) * bow, height * f * grow, bz + Mth.sin(lean) * bow);
                    Geo.prism(solid, m, prev, p, 0.16f * size, 0.13f * size, 6, stemDark, stem, false);
                    // Leaves on the 2nd and 4th segments, offset toward lean + i, so the two
                    // leaves point different ways.
                    if (i == 2 || i == 4) {
                        Geo.sphere(solid, m, p.x + Mth.cos(lean + i) * 0.6f * size, p.y, p.z + Mth.sin(lean + i) * 0.6f * size,
                                0.55f * size * grow, 0.08f, 0.28f * size * grow, 3, 6, stem, stemDark, 0, 0, 0);
                    }
                    prev = p;
                    head = p;
                }
                // Bloom — seven petals opening, a golden heart.
                int petal = kind < 0.4f ? petalA : kind < 0.75f ? petalB : petalW;
                int petalShade = kind < 0.4f ? ClanRenderers.lit(l, 0.80f, 0.20f, 0.50f) :
                        kind < 0.75f ? ClanRenderers.lit(l, 0.65f, 0.10f, 0.20f) : ClanRenderers.lit(l, 0.95f, 0.60f, 0.75f);
                int petals = 7;
                for (int p = 0; p < petals; p++) {
                    float a = p * Mth.TWO_PI / petals + n;
                    // Copies m so the per-petal transform leaves the shared matrix alone. Each
                    // petal is turned about Y by its slot plus n, then tilted about Z from 1.45
                    // rad down to 0.35 rad as bloom goes from 0 to 1.
                    Matrix4f pm = new Matrix4f(m).translate(head).rotateY(a).rotateZ(Mth.lerp(bloom, 1.45f, 0.35f));
                    Geo.patch(solid, pm, 0.90f * size, 0, 0, 0.95f * size * grow, 0.10f * size, 0.42f * size * grow,
                            0, Mth.TWO_PI, 0, Mth.PI, 8, 4, petal, petalShade);
                }
                // The golden heart sits just above the stem tip and grows with the stem.
                Geo.sphere(solid, m, head.x, head.y + 0.10f * size, head.z, 0.38f * size * grow, 0.30f * size * grow, 0.38f * size * grow,
                        4, 7, pollen, pollenDark, 0.15f, 0, n);
            }
            // A warm field-glow settling over the meadow.
            VertexConsumer glow = buf.getBuffer(ModRenderTypes.GLOW);
            // Fades in between ticks 12 and 32, and fades out with the field.
            float glowAmt = smooth((t - 12f) / 20f) * dying;
            // A dome spanning the field radius and 3.2 high. Its first colour has zero alpha, and
            // its second reaches at most 0.16 alpha.
            Geo.sphere(glow, m, 0, 1.5f, 0, FlowerFieldEntity.RADIUS, 3.2f, FlowerFieldEntity.RADIUS, 6, 14,
                    Geo.argb(0f, 1f, 0.8f, 0.4f), Geo.argb(0.16f * glowAmt, 1f, 0.75f, 0.5f), 0.08f, t * 0.5f, 2f);
        }
    }

    // ───────────────────────── wooden Buddha ─────────────────────────

    public static class Buddha extends JutsuRenderers.Base<BuddhaEntity> {
        public Buddha(EntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        public void render(BuddhaEntity e, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buf, int packedLight) {
            float t = e.tickCount + partialTick;
            // Rises over RISE ticks and descends over the last 30 ticks of LIFE.
            float rise = easeOut(Math.min(t / BuddhaEntity.RISE, (BuddhaEntity.LIFE - t) / 30f));
            if (rise <= 0f) return;
            // Light is floored at 0.85, so the statue stays readable in darkness.
            float l = Math.max(ClanRenderers.brightness(packedLight), 0.85f);
            int hide = ClanRenderers.lit(l, 0.68f, 0.50f, 0.28f);          // weathered wood
            int hideDark = ClanRenderers.lit(l, 0.42f, 0.29f, 0.15f);
            int belly = ClanRenderers.lit(l, 0.82f, 0.66f, 0.42f);
            int iron = ClanRenderers.lit(l, 0.30f, 0.20f, 0.10f);

            pose.pushPose();
            face(pose, e, partialTick);
            // At rise 0 the model is 44 below its origin, so it climbs out of the ground.
            pose.translate(0f, -44f * (1f - rise), 0f);
            Matrix4f m = pose.last().pose();
            VertexConsumer solid = buf.getBuffer(ModRenderTypes.SOLID);

            // ±0.25 breathing offset with a period of 2π / 0.05, about 126 ticks.
            float breathe = Mth.sin(t * 0.05f) * 0.25f;
            // Base plinth.
            Geo.loft(solid, m, new float[][]{{0, 0, 0, 13.0f, 11.0f}, {3.0f, 0, 0, 11.5f, 9.5f}},
                    0, Mth.TWO_PI, 28, iron, hideDark);
            // Two rows of lotus petals around the plinth.
            for (int g = 0; g < 2; g++) {
                for (int i = 0; i < 20; i++) {
                    // Twenty petals per row, 18° apart. The second row is shifted half a step (9°)
                    // so its petals fill the gaps.
                    float a = (i + g * 0.5f) * Mth.TWO_PI / 20f;
                    // Each blade gets its own copy of m, placed on the 11.5 × 9.5 ellipse of the
                    // plinth top. The upper row sits 1.6 higher and tilts 0.25 rad less.
                    Matrix4f blade = new Matrix4f(m).translate(Mth.cos(a) * 11.5f, 1.2f + g * 1.6f, Mth.sin(a) * 9.5f)
                            .rotateY(-a).rotateZ(-0.5f + g * 0.25f);
                    Geo.patch(solid, blade, 1.6f, 0, 0, 3.0f, 0.5f, 1.9f, 0, Mth.TWO_PI, 0, Mth.PI, 8, 4,
                            g == 0 ? hide : belly, hideDark);
                }
            }
            // Seated posture: big squat thighs, shins tucked.
            for (int s = -1; s <= 1; s += 2) {
                // The thighs are mirrored by s, and the shins meet near the centre in front.
                Geo.patch(solid, m, s * 6.0f, 5.2f, 3.0f, 6.2f, 2.6f, 4.6f, 0, Mth.TWO_PI, 0, Mth.PI, 14, 8, hide, hideDark);           // thigh
                Geo.patch(solid, m, s * 1.5f, 4.8f, 6.6f, 4.0f, 1.7f, 2.4f, 0, Mth.TWO_PI, 0, Mth.PI, 12, 7, belly, hideDark);          // shin
            }
            // Torso: the round belly.
            float[][] torso = {
                    {5.0f, 0, 0.5f, 8.2f, 5.8f}, {9.0f, 0, 0.5f, 6.6f, 4.8f},
                    {14.0f, 0, 0.6f, 6.4f, 4.6f}, {19.0f + breathe, 0, 0.4f, 7.6f, 4.8f},
                    {22.0f + breathe, 0, 0.2f, 6.6f, 4.0f}, {23.6f + breathe, 0, 0.2f, 2.6f, 2.4f}
            };
            Geo.loft(solid, m, torso, 0, Mth.TWO_PI, 22, hideDark, hide);
            // Diagonal folds across the torso.
            for (int i = 0; i < 6; i++) {
                // Each fold runs from the upper right down to the lower left. Successive folds
                // shift down and inward.
                Vector3f a0 = new Vector3f(6.4f - i * 0.5f, 22.0f + breathe - i * 0.4f, 3.6f);
                Vector3f a1 = new Vector3f(-6.2f, 11.0f - i * 1.1f, 4.6f - i * 0.1f);
                Geo.prism(solid, m, a0, a1, 0.42f, 0.42f, 5, belly, hide, false);
            }
            // Head: larger than life, serene, eyes mere slits.
            float headY = 28.4f + breathe;
            Geo.prism(solid, m, new Vector3f(0, 23.2f + breathe, 0.2f), new Vector3f(0, headY - 3.2f, 0.4f), 2.2f, 1.9f, 10, hideDark, hide, false); // neck
            Geo.patch(solid, m, 0, headY, 0.6f, 3.9f, 4.5f, 4.1f, 0, Mth.TWO_PI, 0, Mth.PI, 18, 12, belly, hide);                    // dome
            Geo.patch(solid, m, 0, headY + 1.6f, 0.2f, 4.1f, 3.4f, 4.2f, 0, Mth.TWO_PI, 0, 1.5f, 18, 6, hideDark, iron);             // hairline
            Geo.patch(solid, m, 0, headY + 4.8f, 0, 1.9f, 1.7f, 1.9f, 0, Mth.TWO_PI, 0, Mth.PI, 12, 7, hideDark, iron);              // topknot
            Geo.prism(solid, m, new Vector3f(0, headY + 0.6f, 4.5f), new Vector3f(0, headY - 1.2f, 5.3f), 0.4f, 0.6f, 5, belly, hide, true); // nose
            // Long ears, heavy brows, closed eyes and a smile.
            for (int s = -1; s <= 1; s += 2) {
                // Per side: a long drooping ear, a brow, a closed-eye line and one half of the
                // smile. The smile halves join at x = 0 under the nose.
                Geo.prism(solid, m, new Vector3f(s * 3.8f, headY + 0.8f, 0.6f), new Vector3f(s * 4.1f, headY - 4.2f, 0.9f), 0.75f, 0.5f, 6, hide, hideDark, true);
                Geo.prism(solid, m, new Vector3f(s * 0.4f, headY + 0.8f, 4.6f), new Vector3f(s * 2.9f, headY + 1.0f, 3.4f), 0.20f, 0.14f, 4, hideDark, hideDark, false);
                Geo.prism(solid, m, new Vector3f(s * 0.9f, headY + 0.1f, 4.55f), new Vector3f(s * 2.6f, headY + 0.2f, 3.7f), 0.16f, 0.10f, 4, iron, iron, false);
                Geo.prism(solid, m, new Vector3f(0, headY - 2.2f, 4.75f), new Vector3f(s * 1.3f, headY - 2.0f, 4.35f), 0.16f, 0.08f, 4, iron, iron, false);
            }
            // A brow dot sits where the glow spots are added later.
            Geo.sphere(solid, m, 0, headY + 1.5f, 4.55f, 0.30f, 0.30f, 0.20f, 4, 6, iron, iron, 0, 0, 0);
            // Arms — hands brought together in front of the chest.
            for (int s = -1; s <= 1; s += 2) {
                Vector3f shoulderAt = new Vector3f(s * 7.0f, 21.0f + breathe, 0.6f);
                Vector3f elbowAt = new Vector3f(s * 7.6f, 13.6f, 4.6f);
                // The hands are placed 0.7 either side of centre, so they nearly meet in front of
                // the chest.
                Vector3f fistAt = new Vector3f(s * 0.7f, 17.2f + breathe * 0.5f, 8.4f);
                arm(solid, m, shoulderAt, elbowAt, fistAt, 1.5f, hide, hideDark);
                // Fingers raised from the hand.
                Geo.prism(solid, m, fistAt, new Vector3f(s * 0.5f, 21.0f + breathe * 0.5f, 7.4f), 1.0f, 0.5f, 6, belly, hide, true);
            }

            // Rings of arms fanning out behind the back, each ring wider, deeper and fuller.
            int rings = 0;
            // The radius starts at 13 and grows by 4.6 per ring, while rings counts them. Each
            // ring gets 9 more arms than the last, starting at 22.
            for (float radius = 13f; radius <= 36f; radius += 4.6f, rings++) {
                int chunks = 22 + rings * 9;
                for (int i = 0; i < chunks; i++) {
                    // The arc spans from −0.42 to π + 0.42 rad, symmetric about straight up, so
                    // the arms fan over the top and slightly below the sides. Odd rings are
                    // shifted half a slot.
                    float a = -0.42f + 3.9815927f * (i + (rings % 2) * 0.5f) / chunks;
                    // Ring and index feed the phase, so a ripple travels around each ring.
                    float bob = Mth.sin(t * 0.08f + rings * 0.7f + i * 0.35f) * 0.6f;
                    // Each outer ring sits 1.1 further behind the body.
                    float depth = -3.0f - rings * 1.1f;
                    // Roots start on a 4.5 circle around the back at y 17.5, so all arms spring
                    // from one hub.
                    Vector3f root = new Vector3f(Mth.cos(a) * 4.5f, 17.5f + Mth.sin(a) * 4.5f, depth + 1.5f);
                    Vector3f tip = new Vector3f(Mth.cos(a) * radius, 17.5f + Mth.sin(a) * radius + bob, depth - 0.5f);
                    // The midpoint is pushed 1.6 forward, so each arm bends toward the viewer.
                    Vector3f middle = new Vector3f(root).lerp(tip, 0.55f).add(0, 0, 1.6f);
                    // Cycling through three shades by ring + index keeps neighbours in different
                    // colours.
                    int shade = (rings + i) % 3 == 0 ? belly : ((rings + i) % 3 == 1 ? hide : hideDark);
                    Geo.prism(solid, m, root, middle, 0.50f, 0.42f, 5, hideDark, shade, false);
                    Geo.prism(solid, m, middle, tip, 0.42f, 0.36f, 5, shade, hide, false);
                    Geo.sphere(solid, m, tip.x, tip.y, tip.z + 0.3f, 0.85f, 0.95f, 0.35f, 3, 6, belly, shade, 0, 0, 0);
                }
            }

            // Fists striking down at their targets one after another.
            float strike = t - BuddhaEntity.RISE;
            for (int i = 0; i < BuddhaEntity.FISTS; i++) {
                // Each fist is delayed by FIST_INTERVAL ticks after the previous one.
                float s = strike - i * BuddhaEntity.FIST_INTERVAL;
                if (s < -9 || s > 10) continue;
                // Reaches full extension over the 9 ticks before its slot, holds until s = 2, and
                // retracts by s = 10.
                float reach = smooth((s + 9f) / 9f) * (1f - smooth((s - 2f) / 8f));
                // The two target values are used as x and z, with the fist landing at height 1.6.
                float[] target = e.fistTarget(i);
                // Seeded per entity and fist, so each striking arm keeps the same shoulder every
                // frame. Its x falls within ±15 and its y within 22–38.
                Random rng = new Random(e.getId() * 31L + i * 17L);
                Vector3f shoulderAt = new Vector3f((rng.nextFloat() - 0.5f) * 30f, 22f + rng.nextFloat() * 16f, -1.0f);
                Vector3f fist = new Vector3f(shoulderAt).lerp(new Vector3f(target[0], 1.6f, target[1]), reach);
                // The elbow lifts 7 × reach above the shoulder–fist midpoint, giving the arm an
                // arch.
                Vector3f elbow = new Vector3f(shoulderAt).lerp(fist, 0.5f).add(0, 7.0f * reach, 0);
                Geo.prism(solid, m, shoulderAt, elbow, 1.5f, 1.3f, 7, hideDark, hide, false);
                Geo.prism(solid, m, elbow, fist, 1.3f, 1.5f, 7, hide, belly, false);
                Geo.sphere(solid, m, fist.x, fist.y, fist.z, 2.3f, 2.1f, 2.3f, 5, 8, belly, hide, 0.12f, 0, i);
            }

            VertexConsumer glow = buf.getBuffer(ModRenderTypes.GLOW);
            // Two halo rings behind the head and a glow on the brow.
            float auraA = (0.7f + 0.3f * Mth.sin(t * 0.1f)) * rise;
            // A copy of m is moved behind the head and turned 90° about X, which stands the halo
            // ring upright. The second, wider ring sits 0.1 further back and is fainter.
            Geo.trim(glow, new Matrix4f(m).translate(0, headY + 0.5f, -4.5f).rotateX(Mth.HALF_PI),
                    0, 0, 0, 8.5f, 8.5f, 0, Mth.TWO_PI, 40, 0.45f, Geo.argb(0.8f * auraA, 1f, 0.9f, 0.5f));
            Geo.trim(glow, new Matrix4f(m).translate(0, headY + 0.5f, -4.6f).rotateX(Mth.HALF_PI),
                    0, 0, 0, 10.5f, 10.5f, 0, Mth.TWO_PI, 40, 0.25f, Geo.argb(0.5f * auraA, 1f, 0.8f, 0.4f));
            // A bright core and a wider soft glow, both centred just in front of the solid brow
            // dot at z 4.55.
            Geo.sphere(glow, m, 0, headY + 1.5f, 4.75f, 0.5f, 0.5f, 0.30f, 5, 7,
                    Geo.argb(1f * auraA, 1f, 0.95f, 0.7f), Geo.argb(1f * auraA, 1f, 0.8f, 0.4f), 0, 0, 0);
            Geo.sphere(glow, m, 0, headY + 1.5f, 4.75f, 1.6f, 1.6f, 0.8f, 5, 7,
                    Geo.argb(0.35f * auraA, 1f, 0.85f, 0.5f), Geo.argb(0.35f * auraA, 1f, 0.7f, 0.3f), 0, 0, 0);
            // Restores the pose pushed before face and translate.
            pose.popPose();
        }
    }
}
