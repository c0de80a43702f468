/*
 * Draws an animated, fading-in avatar figure around the current pose into two buffers: a
 * translucent pass for skeleton, flesh and armour, then an additive glow pass for halo shells,
 * eyes, flame aura and weapons. Each call builds a fresh Rig from time, recall progress and bow
 * progress, so no state carries between frames. Every drawing helper reads the same rig points, so
 * bones, muscle and armour stay attached to each other. render pushes and pops the pose around all
 * drawing, and the first-person flag drops the parts that would sit in the viewer's face.
 */
package org.pritatra.untitled.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The Susano'o avatar, built from the shared parametric figure kit
 * ({@link Geo}): a skeletal inner figure (spine, rib cage, articulated arms),
 * flesh hull, layered armour plates and helm, shoulder guards, glowing eyes,
 * a chakra-flame aura, and the blade and bow weapons.
 */
public final class SusanooModel {

    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private SusanooModel() {}

    /** Uniform avatar scale for the whole figure. */
    private static final float SCALE = 1.35f;
    /** +z offset of the skeletal inner figure behind the flesh hull. */
    private static final float SPINE_Z = 0.85f;

    // Front of the avatar faces -Z.
    private static final float FRONT = -Mth.HALF_PI;

    /** Half-width per rib level, top -> bottom. */
    private static final float[] RIB_WIDTH = {0.95f, 1.1f, 1.22f, 1.3f, 1.3f, 1.2f, 1.0f};

    /** Torso cross-sections (height first), from lumbar pad up to the neck. */
    private static final float[][] TORSO = {
            {0.45f, 0.00f, 0.25f, 0.55f, 0.45f}, // lumbar pad
            {1.10f, 0.00f, 0.20f, 0.98f, 0.78f}, // wasp waist
            {1.90f, 0.00f, 0.10f, 1.32f, 0.98f}, // under-bust
            {2.60f, 0.00f, 0.10f, 1.52f, 0.98f}, // bust / pecs
            {3.00f, 0.00f, 0.20f, 1.25f, 0.78f}, // shoulders
            {3.22f, 0.00f, 0.30f, 0.50f, 0.42f}, // neck column
    };

    // --- shared mutable rig the riggers fill ----------------------------------
    private static final class Rig {
        /**
         * Neck and shoulders are fixed anchors: rig() only moves elbows and hands relative to
         * them, and because a new Rig is made per frame these start values are always in effect.
         */
        final Vector3f neck = new Vector3f(0.0f, 3.05f, 0.5f);
        final Vector3f shoulderR = new Vector3f(1.6f, 2.95f, 0.25f);
        final Vector3f shoulderL = new Vector3f(-1.6f, 2.95f, 0.25f);
        final Vector3f elbowR = new Vector3f(), handR = new Vector3f();
        final Vector3f elbowL = new Vector3f(), handL = new Vector3f();
        /**
         * Set only in the recall branch of rig(); render draws the blade only when this is
         * non-null.
         */
        Vector3f blade;     // non-null: right arm raised, this is the blade tip
        /**
         * Set only in the bow branch; before nock and after release it is the resting string point
         * 0.55 behind the grip.
         */
        Vector3f bowPull;   // non-null: left arm holds the bow, this is the string hand
        boolean arrowNocked;
        float headTurn;
    }

    /**
     * Smoothstep: clamps to [0,1], then 3t²−2t³, easing in and out with zero slope at both ends;
     * t=0.25 gives 0.15625, t=0.5 gives 0.5.
     */
    private static float smooth(float t) {
        t = Mth.clamp(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /**
     * The idle pose is always computed first and then overridden: recall wins when both inputs are
     * non-negative, and a negative value means that action is inactive.
     */
    private static Rig rig(float t, float recall, float bow) {
        Rig r = new Rig();
        // Slow sine offsets with amplitudes 0.05 and 0.08 and periods of about 90 and 140 time
        // units, so the sway never looks mechanically in step.
        float breath = Mth.sin(t * 0.07f) * 0.05f;
        float load = Mth.sin(t * 0.045f) * 0.08f;
        // idle: arms hang with a slow breathing sway, hands forward
        r.elbowR.set(r.shoulderR).add(0.45f + load, -1.2f + breath, -0.1f);
        r.handR.set(r.elbowR).add(-0.15f, -0.85f, -0.95f + breath);
        r.elbowL.set(r.shoulderL).add(-0.45f - load, -1.2f + breath, -0.1f);
        r.handL.set(r.elbowL).add(0.15f, -0.85f, -0.95f + breath);
        // Idle head sway stays within ±0.12 rad.
        r.headTurn = Mth.sin(t * 0.03f) * 0.12f;

        if (recall >= 0f) {
            // right arm sweeps across the front of the figure
            float p = smooth(recall * 1.4f);
            // p reaches 1 once recall ≥ 1/1.4 ≈ 0.714, so the sweep finishes early and then holds;
            // the angle runs from 1.5 to −1.3 rad.
            float a = Mth.lerp(p, 1.5f, -1.3f);
            // Hand on a 2.3-radius circle around the shoulder, 0.55 below it: a=0 points straight
            // at the front (−Z), a=1.5 puts it out to the right (x≈2.29), a=−1.3 across to the
            // left (x≈−2.22, z≈−0.62).
            r.handR.set(r.shoulderR).add(Mth.sin(a) * 2.3f, -0.55f, -Mth.cos(a) * 2.3f);
            // Midpoint of shoulder and hand, lifted 0.35 and pushed back 0.3, so the arm bends
            // instead of lying straight.
            r.elbowR.set(r.shoulderR).lerp(r.handR, 0.5f).add(0f, 0.35f, 0.3f);
            Vector3f dir = new Vector3f(r.handR).sub(r.shoulderR).normalize();
            // The tip lies 3.6 beyond the hand along the shoulder-to-hand line, raised 0.5 so the
            // blade angles upward.
            r.blade = new Vector3f(r.handR).add(dir.x * 3.6f, dir.y * 3.6f + 0.5f, dir.z * 3.6f);
            // Head angle goes from −0.375 to +0.325 rad as the sweep runs, turning opposite to the
            // arm angle.
            r.headTurn = -a * 0.25f; // look down the blade
        } else if (bow >= 0f) {
            // Draw amount hits 1 at bow=0.55; the nock lasts until 0.58, so full draw is held
            // briefly before release.
            float d = smooth(bow / 0.55f);
            r.arrowNocked = bow <= 0.58f;
            // The bow hand and elbow are fixed in front of the figure, replacing the idle left
            // arm.
            r.handL.set(-0.45f, 2.7f, -2.5f);
            r.elbowL.set(-1.25f, 2.75f, -1.1f);
            Vector3f pull = new Vector3f(r.handL).add(0f, 0f, 0.55f);
            // after release the string snaps back to rest
            r.bowPull = r.arrowNocked ? pull.lerp(new Vector3f(0.6f, 2.7f, 0.3f), d) : pull;
            // The right hand holds the string only while nocked; after release it keeps its idle
            // pose.
            if (r.arrowNocked) {
                r.handR.set(r.bowPull);
                r.elbowR.set(r.shoulderR).lerp(r.handR, 0.5f).add(0.4f, -0.45f, 0.5f);
            }
        }
        return r;
    }

    // --- the avatar -----------------------------------------------------------

    public static void render(PoseStack pose, MultiBufferSource buffers, float a, float time,
            float recall, float bow, boolean firstPerson) {
        // Returning before pushPose means no matching popPose is needed on this path.
        if (a <= 0f) {
            return;
        }
        // Ease-out of a: a=0.5 gives 1−0.125=0.875, so growth is fast at first and slow near the
        // end.
        float grow = 1f - (1f - a) * (1f - a) * (1f - a);
        pose.pushPose();
        // Height grows from zero while width and depth start at 70%: at a=0.5 the y scale is
        // 1.35×0.875≈1.18 and x/z is 1.35×0.9625≈1.30.
        pose.scale(SCALE * (0.7f + 0.3f * grow), SCALE * grow, SCALE * (0.7f + 0.3f * grow));
        // Taken after scaling, so every part and every derived matrix (head, shoulder plates,
        // eyes) is in scaled avatar space.
        Matrix4f m = pose.last().pose();
        Rig rig = rig(time, recall, bow);
        float sh = 0.85f * a;

        // ---- pass 1: translucent volume (skeleton -> flesh -> armour) ---------
        VertexConsumer ts = buffers.getBuffer(ModRenderTypes.TRANSLUCENT);
        // The first argument of each colour is alpha, so all colours fade with a; the skeleton
        // uses 0.85a.
        int skel = Geo.argb(sh, 0.82f, 0.62f, 1f);
        skeletonBones(ts, m, rig, time, 0f, skel, Geo.argb(sh, 0.60f, 0.36f, 0.95f));
        flesh(ts, m, rig, time, a, firstPerson);
        armor(ts, m, rig, time, firstPerson, Geo.argb(0.66f * a, 0.40f, 0.20f, 0.8f),
                Geo.argb(0.66f * a, 0.17f, 0.06f, 0.42f),
                Geo.argb(0.9f * a, 0.80f, 0.60f, 1f));

        // ---- pass 2: additive glow (halo shells + eyes + aura + weapons) ------
        VertexConsumer gl = buffers.getBuffer(ModRenderTypes.GLOW);
        // faint chakra halo around the bones and armour
        int fill = Geo.argb(0.20f * a, 0.60f, 0.30f, 1f);
        // The same bones are drawn again with 0.05 added to every radius in faint colours, forming
        // a glowing shell just outside the translucent ones.
        skeletonBones(gl, m, rig, time, 0.05f, fill, fill);
        int ff = Geo.argb(0.10f * a, 0.50f, 0.25f, 1f);
        // The armour is redrawn into the glow buffer with low-alpha fills and a brighter edge
        // colour.
        armor(gl, m, rig, time, firstPerson, ff, ff, Geo.argb(0.35f * a, 0.75f, 0.50f, 1f));
        // The eyes sit at the viewer's own head in first person, so the head matrix is only built
        // when they are drawn.
        if (!firstPerson) {
            Matrix4f head = headMatrix(m, rig);
            eyes(gl, head, a, time);
        }
        aura(gl, m, time, a, firstPerson);
        // The weapon fields are set only by their rig branches, so at most one weapon appears per
        // frame.
        if (rig.blade != null) {
            blade(gl, m, rig.handR, rig.blade, time, a);
        }
        if (rig.bowPull != null) {
            bow(gl, m, rig.handL, rig.bowPull, 1f, a, time, rig.arrowNocked);
        }
        // Matches the pushPose above; every path past the early return reaches this line.
        pose.popPose();
    }

    /** Head transform: turns about the neck pivot; eyes and helm ride it. */
    private static Matrix4f headMatrix(Matrix4f m, Rig rig) {
        // Pivot point: translating to it, rotating, then translating back turns the head about
        // this point instead of the model origin.
        Vector3f head = new Vector3f(0f, 3.4f, 0.35f);
        return new Matrix4f(m).translate(head).rotateY(rig.headTurn)
                .translate(-head.x, -head.y, -head.z);
    }

    /**
     * Rows must be sorted by height: it finds the first row whose height is at or above y and
     * interpolates columns 2–4 of the rows on each side. For y=2.25 it gives f=0.5 between 1.90
     * and 2.60, returning {0.10, 1.42, 0.98}. Below the first row f clamps to 0; above the last
     * row the last row is returned.
     */
    private static float[] torsoAt(float y) {
        for (int i = 0; i < TORSO.length - 1; i++) {
            if (y <= TORSO[i + 1][0]) {
                float f = Mth.clamp((y - TORSO[i][0]) / (TORSO[i + 1][0] - TORSO[i][0]), 0f, 1f);
                return new float[]{Mth.lerp(f, TORSO[i][2], TORSO[i + 1][2]),
                        Mth.lerp(f, TORSO[i][3], TORSO[i + 1][3]),
                        Mth.lerp(f, TORSO[i][4], TORSO[i + 1][4])};
            }
        }
        float[] last = TORSO[TORSO.length - 1];
        return new float[]{last[2], last[3], last[4]};
    }

    /** A torso cross-section at height y, pushed outward by lift for the armour plates. */
    private static float[] plateRing(float y, float lift) {
        // The result has the same five-column layout as TORSO rows, with columns 3 and 4 widened
        // by lift, so plates loft over a hull slightly bigger than the flesh.
        float[] s = torsoAt(y);
        return new float[]{y, 0f, s[0], s[1] + lift, s[2] + lift};
    }

    /**
     * grow is added to every radius: 0 in the translucent pass and 0.05 for the glow shell.
     */
    private static void skeletonBones(VertexConsumer vc, Matrix4f m, Rig r, float t,
            float grow, int bone, int dark) {
        // spine
        for (float y = 0.25f; y < 2.95f; y += 0.30f) {
            // Vertebrae are 0.22 long, spaced 0.30 apart, leaving small gaps along the spine line
            // at SPINE_Z.
            Geo.bone(vc, m, new Vector3f(0f, y, SPINE_Z), new Vector3f(0f, y + 0.22f, SPINE_Z),
                    0.13f + grow, 0.10f + grow, dark);
        }
        // The tailbone tapers to zero radius and angles 0.15 back and 0.6 down from the lowest
        // vertebra.
        Geo.bone(vc, m, new Vector3f(0f, 0.25f, SPINE_Z), new Vector3f(0f, -0.35f, SPINE_Z + 0.15f),
                0.10f + grow, 0f, dark); // tailbone
        // rib cage (per-level width, breathing)
        float breath = 1f + 0.03f * Mth.sin(t * 0.07f);
        // Seven segments per half rib, eight points each.
        int segs = 7;
        for (int lv = 0; lv < RIB_WIDTH.length; lv++) {
            // Levels are 0.30 apart from y=0.95, so the seventh sits at 2.75; the breathing factor
            // swells every width by up to 3%.
            float y = 0.95f + lv * 0.30f;
            float w = RIB_WIDTH[lv] * breath;
            for (int side = -1; side <= 1; side += 2) {
                Vector3f prev = null;
                for (int k = 0; k <= segs; k++) {
                    float f = k / (float) segs;
                    // The angle sweeps 0 to 0.86π: at f=0 the point is at x=0, z=0.85 (the spine);
                    // at f=1 z≈−0.86 and x≈0.43w, so each half curves around to the front without
                    // meeting its mirror, dropping 0.32 on the way.
                    float ang = f * 0.86f * Mth.PI;
                    Vector3f p = new Vector3f(side * w * Mth.sin(ang),
                            y - 0.32f * f, -0.05f + 0.9f * Mth.cos(ang));
                    // The first point only seeds prev, so each side yields segs bones.
                    if (prev != null) {
                        float fa = (k - 1f) / segs;
                        // Radius tapers from 0.07 to 0.03 along the rib; using the previous
                        // point's fraction for the start radius makes joints between segments
                        // match.
                        float ra = Mth.lerp(fa, 0.07f, 0.03f);
                        float rb = Mth.lerp(f, 0.07f, 0.03f);
                        Geo.bone(vc, m, prev, p, ra + grow, rb + grow, bone);
                    }
                    prev = p;
                }
            }
        }
        // clavicles, arms
        Geo.bone(vc, m, r.neck, r.shoulderR, 0.11f + grow, 0.13f + grow, bone);
        Geo.bone(vc, m, r.neck, r.shoulderL, 0.11f + grow, 0.13f + grow, bone);
        for (int side = -1; side <= 1; side += 2) {
            // side +1 picks the right arm and −1 the left; the same pattern recurs in flesh and
            // armor.
            Vector3f sh = side > 0 ? r.shoulderR : r.shoulderL;
            Vector3f el = side > 0 ? r.elbowR : r.elbowL;
            Vector3f hd = side > 0 ? r.handR : r.handL;
            Geo.bone(vc, m, sh, el, 0.11f + grow, 0.09f + grow, bone);
            Geo.bone(vc, m, el, hd, 0.09f + grow, 0.07f + grow, bone);
        }
    }

    private static void flesh(VertexConsumer vc, Matrix4f m, Rig r, float t, float a,
            boolean firstPerson) {
        // Muscle and shade both use 0.24a alpha and differ only in tint.
        int muscle = Geo.argb(0.24f * a, 0.60f, 0.34f, 1f);
        int shade = Geo.argb(0.24f * a, 0.34f, 0.14f, 0.8f);
        if (!firstPerson) {
            // In first person the torso, lower body and neck are skipped, but the arms below are
            // always drawn.
            Geo.loft(vc, m, TORSO, 0f, Mth.TWO_PI, 18, shade, muscle);
            // lower body fading out below the lumbar pad
            Geo.loft(vc, m, new float[][]{
                    {0.45f, 0f, 0.25f, 0.55f, 0.45f}, {-0.1f, 0f, 0.25f, 1.25f, 1.1f}},
                    0f, Mth.TWO_PI, 18, shade, Geo.withAlpha(shade, 0f));
            // The neck column runs from the rig neck up to just below the helm.
            Geo.prism(vc, m, r.neck, new Vector3f(0f, 3.45f, 0.35f), 0.30f, 0.24f, 8,
                    shade, muscle, false);
        }
        for (int side = -1; side <= 1; side += 2) {
            Vector3f sh = side > 0 ? r.shoulderR : r.shoulderL;
            Vector3f el = side > 0 ? r.elbowR : r.elbowL;
            Vector3f hd = side > 0 ? r.handR : r.handL;
            // Deltoid, bicep, elbow and forearm are stacked along the rig points, alternating
            // muscle and shade gradients.
            Geo.sphere(vc, m, sh.x, sh.y, sh.z, 0.40f, 0.40f, 0.40f, 5, 8, muscle, shade,
                    0f, 0f, 0f); // deltoid
            Geo.prism(vc, m, sh, el, 0.34f, 0.27f, 8, muscle, shade, false);   // bicep
            Geo.sphere(vc, m, el.x, el.y, el.z, 0.28f, 0.28f, 0.28f, 4, 8, shade, shade,
                    0f, 0f, 0f);  // elbow
            Geo.prism(vc, m, el, hd, 0.28f, 0.20f, 8, shade, muscle, false);   // forearm
            // Elbow and wrist are passed so the hand can be oriented along the forearm.
            hand(vc, m, el, hd, side, muscle, shade);
        }
    }

    /** A chunky hand: palm, four curled fingers and a thumb. */
    private static void hand(VertexConsumer vc, Matrix4f m, Vector3f el, Vector3f wr,
            int side, int muscle, int shade) {
        // When the forearm is nearly vertical the reference switches to −Z, so the cross product
        // below cannot collapse to zero length.
        Vector3f fwd = new Vector3f(wr).sub(el).normalize();
        Vector3f ref = Math.abs(fwd.y) > 0.9f ? new Vector3f(0f, 0f, -1f) : new Vector3f(0f, 1f, 0f);
        Vector3f across = new Vector3f(fwd).cross(ref).normalize();   // finger spread axis
        Vector3f curl = new Vector3f(fwd).cross(across).normalize();  // finger curl axis
        // Palm centre sits 0.22 past the wrist along the forearm.
        Vector3f palm = new Vector3f(wr).add(fwd.x * 0.22f, fwd.y * 0.22f, fwd.z * 0.22f);
        Geo.sphere(vc, m, palm.x, palm.y, palm.z, 0.24f, 0.20f, 0.24f, 4, 7, muscle, shade, 0f, 0f, 0f);
        for (int f = 0; f < 4; f++) {
            // Finger offsets are −0.18, −0.06, 0.06, 0.18 across the palm.
            float off = (f - 1.5f) * 0.12f;
            Vector3f knuckle = new Vector3f(palm)
                    .add(fwd.x * 0.16f + across.x * off, fwd.y * 0.16f + across.y * off, fwd.z * 0.16f + across.z * off);
            // The curl component grows from 0.06 at the middle joint to 0.17 at the tip, so
            // fingertips hook inward more than the base.
            Vector3f joint = new Vector3f(knuckle)
                    .add(fwd.x * 0.20f + curl.x * 0.06f, fwd.y * 0.20f + curl.y * 0.06f, fwd.z * 0.20f + curl.z * 0.06f);
            Vector3f tip = new Vector3f(joint)
                    .add(fwd.x * 0.10f + curl.x * 0.17f, fwd.y * 0.10f + curl.y * 0.17f, fwd.z * 0.10f + curl.z * 0.17f);
            Geo.bone(vc, m, knuckle, joint, 0.06f, 0.05f, muscle);
            Geo.bone(vc, m, joint, tip, 0.05f, 0.0f, muscle);
        }
        // thumb
        Vector3f thumb = new Vector3f(palm)
                .add(across.x * side * 0.22f, across.y * side * 0.22f, across.z * side * 0.22f);
        // side flips the thumb to the opposite edge of the palm on the left hand, mirroring the
        // right.
        Vector3f tip = new Vector3f(thumb)
                .add(fwd.x * 0.20f + curl.x * 0.12f, fwd.y * 0.20f + curl.y * 0.12f, fwd.z * 0.20f + curl.z * 0.12f);
        Geo.bone(vc, m, thumb, tip, 0.06f, 0.0f, muscle);
    }

    /**
     * The same routine serves both passes; only the top, bottom and edge colours differ.
     */
    private static void armor(VertexConsumer vc, Matrix4f m, Rig r, float t, boolean firstPerson,
            int top, int bot, int edge) {
        // ---- outer shell: plates lofted over torso cross-sections pushed out
        //      past the flesh hull ------------------------------------------------
        if (!firstPerson) {
            float[][] chest;
            // chest plate: one half per side, split just off the front centre line
            chest = new float[][]{plateRing(2.0f, 0.07f), plateRing(2.35f, 0.12f),
                    plateRing(2.7f, 0.12f), plateRing(3.0f, 0.07f)};
            for (int side = -1; side <= 1; side += 2) {
                // Each half starts 0.07 rad off the front line, leaving a narrow seam at the
                // centre, and wraps 1.3 rad around its side.
                float baseA = FRONT + side * 0.07f;
                float end = FRONT + 1.3f * side;
                Geo.loft(vc, m, chest, baseA, end, 7, bot, top);
                // Trims run along the lowest (y 2.0) and highest (y 3.0) rings, reusing those
                // rings' offset and radii.
                Geo.trim(vc, m, 2.0f, 0f, chest[0][2], chest[0][3], chest[0][4],
                        baseA, end, 7, 0.03f, edge);
                Geo.trim(vc, m, 3.0f, 0f, chest[3][2], chest[3][3], chest[3][4],
                        baseA, end, 7, 0.03f, edge);
            }
            // tassets / faulds: overlapping belt plates below the chest
            for (int plate = 0; plate < 3; plate++) {
                // Three belt plates start at y 1.02, 1.35 and 1.68, each lofted over three rings
                // spanning 0.28 in height.
                float y = 1.02f + plate * 0.33f;
                float[][] tasset = {plateRing(y, 0.03f),
                        plateRing(y + 0.14f, 0.11f),
                        plateRing(y + 0.28f, 0.06f)};
                // The plates span 2.1 rad of the ring.
                float a0 = -2.6207962f;
                float a1 = -0.5207964f;
                Geo.loft(vc, m, tasset, a0, a1, 10, bot, top);
                Geo.trim(vc, m, y + 0.28f, 0f, tasset[2][2], tasset[2][3], tasset[2][4],
                        a0, a1, 10, 0.025f, edge);
            }
            // back plate: single cover over the back
            float[][] back = {plateRing(1.3f, 0.05f), plateRing(2.2f, 0.10f),
                    plateRing(3.0f, 0.06f)};
            // The back plate spans a 1.9-rad arc, separate from the chest halves.
            Geo.loft(vc, m, back, 0.6207964f, 2.5207963f, 8, bot, top);
            // gorget ring at the base of the neck
            float[][] gorget = {{3.0f, 0f, 0.30f, 0.62f, 0.55f},
                    {3.42f, 0f, 0.32f, 0.80f, 0.72f}};
            // The gorget arc spans about 4.88 rad, leaving an opening of about 1.4 rad.
            Geo.loft(vc, m, gorget, -0.8707964f, 4.012389f, 12, bot, top);
            Geo.trim(vc, m, 3.42f, 0f, 0.32f, 0.80f, 0.72f, -0.8707964f, 4.012389f,
                    12, 0.03f, edge);
            // Drawn through the head matrix so the helm turns with headTurn.
            helm(vc, headMatrix(m, r), top, bot, edge);
        }
        // ---- shoulder guards + vambraces (always visible) -----------------------
        for (int side = -1; side <= 1; side += 2) {
            Vector3f sh = side > 0 ? r.shoulderR : r.shoulderL;
            Vector3f el = side > 0 ? r.elbowR : r.elbowL;
            Vector3f hd = side > 0 ? r.handR : r.handL;
            // Each layer shifts 0.16 outward and 0.20 down, tilts a further 0.22 rad and shrinks
            // by 0.07 in radius (0.72, 0.65, 0.58).
            for (int lay = 0; lay < 3; lay++) {   // layered plates stepping down the arm
                Matrix4f pm = new Matrix4f(m).translate(sh.x + side * 0.16f * lay,
                        sh.y + 0.12f - 0.20f * lay, sh.z).rotateZ(-side * (0.45f + 0.22f * lay));
                float rad = 0.72f - 0.07f * lay;
                Geo.patch(vc, pm, 0f, 0f, 0f, rad, rad * 0.8f, rad * 0.95f,
                        0f, Mth.TWO_PI, 0f, 1.3f, 12, 5, top, bot);
                // Only the top layer carries the fin, placed in that plate's own tilted frame.
                if (lay == 0) { // epaulette fin
                    Geo.prism(vc, pm, new Vector3f(0f, rad * 0.7f, 0f),
                            new Vector3f(side * 0.25f, rad * 0.8f + 0.75f, 0.15f),
                            0.14f, 0f, 5, bot, edge, false);
                }
            }
            // vambrace, elbow spike + edge trim
            Vector3f fwd = new Vector3f(hd).sub(el).normalize();
            // The vambrace starts 0.05 past the elbow and stops 0.12 short of the hand, so it does
            // not cover the hand.
            Vector3f v0 = new Vector3f(el).add(fwd.x * 0.05f, fwd.y * 0.05f, fwd.z * 0.05f);
            Vector3f v1 = new Vector3f(hd).sub(fwd.x * 0.12f, fwd.y * 0.12f, fwd.z * 0.12f);
            Geo.prism(vc, m, v0, v1, 0.40f, 0.27f, 6, top, bot, false);
            // The spike points from v0 back past the elbow by 0.6 along the forearm line and is
            // raised by 0.25.
            Geo.prism(vc, m, v0, new Vector3f(el).sub(fwd.x * 0.6f, fwd.y * 0.6f - 0.25f, fwd.z * 0.6f),
                    0.17f, 0f, 4, bot, edge, false);
            Vector3f mid = new Vector3f(v0).lerp(v1, 0.5f);
            // The trim band over the first half of the vambrace fades to zero alpha at its far
            // end.
            Geo.prism(vc, m, v0, mid, 0.44f, 0.38f, 6, edge, Geo.withAlpha(edge, 0f), false); // trim band
        }
    }

    /**
     * All coordinates are in head space, since callers pass the head matrix.
     */
    private static void helm(VertexConsumer vc, Matrix4f mh, int top, int bot, int edge) {
        float hx = 0f, hy = 3.80f, hz = 0.20f;
        // dark face shell, its alpha following the armour's
        int maskFill = Geo.withAlpha(0xFF12061F,
                (bot >>> 24) / 255f * 1.35f);
        // The mask takes the top (alpha) byte of bot scaled by 1.35, so the 0.66 armour alpha
        // becomes about 0.89 and the mask fades in step with the armour in both passes.
        Geo.sphere(vc, mh, hx, hy - 0.05f, hz - 0.02f, 0.38f, 0.44f, 0.42f, 6, 9, maskFill, maskFill, 0f, 0f, 0f);
        // skull dome + neck drape
        Geo.patch(vc, mh, hx, hy, hz, 0.54f, 0.60f, 0.60f, 0f, Mth.TWO_PI, 0f, 1.05f, 14, 5, top, bot);
        // A second patch over the lower latitude band, 1.05 to 2.25, with the colour order
        // swapped, forms the drape down the back and sides.
        Geo.patch(vc, mh, hx, hy, hz, 0.54f, 0.60f, 0.60f, -0.77079636f,
                3.912389f, 1.05f, 2.25f, 12, 5, bot, top);
        // brim trim over the face
        float brimY = hy + Mth.cos(1.05f) * 0.6f;
        // The trim sits where the dome patch ends at 1.05: brimY ≈ 3.80+0.6×0.498 ≈ 4.10, with
        // radii ≈ 0.47 and 0.52.
        Geo.trim(vc, mh, brimY, hx, hz, 0.54f * Mth.sin(1.05f), 0.6f * Mth.sin(1.05f),
                FRONT - 0.8f, -0.77079636f, 6, 0.035f, edge);
        // back plate of the helm
        Geo.prism(vc, mh, new Vector3f(0f, hy + 0.15f, hz + 0.50f),
                new Vector3f(0f, hy - 0.6f, hz + 1.1f), 0.34f, 0f, 6, top, bot, false);
        // Each mirrored feature is drawn once with x=−0.5 and once with x=0.5.
        for (float x : new float[]{-0.5f, 0.5f}) {
            // brow ridge
            Geo.prism(vc, mh, new Vector3f(0f, 3.86f, -0.42f),
                    new Vector3f(x, 4.06f, -0.18f), 0.08f, 0.05f, 4, edge, top, true);
            // cheek guard
            Geo.prism(vc, mh, new Vector3f(x * 0.92f, hy - 0.02f, 0f),
                    new Vector3f(x * 0.4f, hy - 0.50f, -0.46f), 0.14f, 0.07f, 5, top, bot, true);
            // horns
            Geo.prism(vc, mh, new Vector3f(x * 0.8f, hy + 0.35f, 0.20f),
                    new Vector3f(x * 1.7f, hy + 1.20f, 0.75f), 0.15f, 0f, 5, bot, edge, false);
            // A second, thinner horn pair sits lower and further back.
            Geo.prism(vc, mh, new Vector3f(x, hy + 0.15f, 0.35f),
                    new Vector3f(x * 1.9f, hy + 0.55f, 0.85f), 0.10f, 0f, 4, bot, edge, false);
        }
        // crest, nose ridge and chin
        Geo.prism(vc, mh, new Vector3f(0f, hy + 0.5f, 0.05f),
                new Vector3f(0f, hy + 1.05f, 0.6f), 0.12f, 0f, 4, top, edge, false);
        // The nose ridge juts forward from the face to z=−1.0.
        Geo.prism(vc, mh, new Vector3f(0f, 3.82f, -0.36f),
                new Vector3f(0f, 3.6f, -1.0f), 0.11f, 0f, 5, top, edge, false);
        Geo.prism(vc, mh, new Vector3f(0f, 3.38f, -0.15f),
                new Vector3f(0f, 3.16f, -0.55f), 0.18f, 0.05f, 5, top, bot, true);
        // upper and lower rows of mouth teeth
        for (int i = 0; i < 6; i++) {
            // Teeth sit 0.085 apart, centred; sz moves outer teeth back (from about −0.38 in the
            // middle to −0.29 at the ends), following the curve of the jaw.
            float sx = (i - 2.5f) * 0.085f;
            float sz = -0.40f + Math.abs(sx) * 0.5f;
            Geo.prism(vc, mh, new Vector3f(sx, hy - 0.22f, sz), new Vector3f(sx, hy - 0.36f, sz - 0.02f),
                    0.035f, 0f, 3, edge, edge, false);
            // Lower teeth point upward and are offset 0.04 in x so they fall between the upper
            // ones.
            Geo.prism(vc, mh, new Vector3f(sx + 0.04f, 3.36f, sz - 0.03f), new Vector3f(sx + 0.04f, 3.49f, sz - 0.03f),
                    0.03f, 0f, 3, edge, edge, false);
        }
    }

    private static void eyes(VertexConsumer gl, Matrix4f mh, float a, float time) {
        // flare oscillates between 0.70 and 1.0, pulsing the outer glow.
        float flare = 0.85f + 0.15f * Mth.sin(time * 0.2f);
        for (int side = -1; side <= 1; side += 2) {
            // Each eye sits 0.17 off centre and tilts 0.35 rad outward; built on the head matrix
            // so the eyes follow the head turn.
            Matrix4f em = new Matrix4f(mh).translate(0.17f * side, 3.80f, -0.20f).rotateZ(0.35f * side);
            // almond eye slits: near-white core, gold rim
            Geo.sphere(gl, em, 0f, 0f, 0f, 0.11f, 0.04f, 0.06f, 4, 6,
                    Geo.argb(a, 1f, 0.98f, 0.75f), Geo.argb(a, 1f, 0.85f, 0.30f), 0f, 0f, 0f);
            // The outer glow scales with flare on x and y only.
            Geo.sphere(gl, em, 0f, 0f, 0f, 0.22f * flare, 0.10f * flare, 0.12f, 4, 6,
                    Geo.argb(0.45f * a, 1f, 0.70f, 0.25f), Geo.argb(0.45f * a, 1f, 0.50f, 0.15f), 0f, 0f, 0f);
            // glow streak trailing back from the eye
            Geo.prism(gl, em, new Vector3f(0.08f * side, 0f, 0f), new Vector3f(0.45f * side, 0.10f, 0.3f),
                    0.03f, 0f, 3, Geo.argb(0.7f * a, 1f, 0.8f, 0.4f),
                    Geo.argb(0f, 1f, 0.6f, 0.2f), false);
        }
    }

    private static void aura(VertexConsumer gl, Matrix4f m, float time, float a, boolean firstPerson) {
        Vector3f up = new Vector3f(0f, 1f, 0f);
        // Flames run from 0.3a alpha at the base to zero alpha at the tip.
        int fire = Geo.argb(0.30f * a, 0.50f, 0.20f, 1f);
        int tip = Geo.argb(0f, 0.70f, 0.30f, 1f);
        // slowly turning ring of flames at the base (alternating radius and height)
        int spires = 18;
        for (int s = 0; s < spires; s++) {
            // The ring turns 0.01 rad per time unit.
            float ang = s * Mth.TWO_PI / spires + time * 0.01f;
            // Even spires sit outside at radius 1.55 with a 1.4 base height; odd ones sit inside
            // at 1.15 and reach 2.1. sin(s×2.7) gives each spire a fixed height variation, and the
            // time term animates it.
            float rad = s % 2 == 0 ? 1.55f : 1.15f;
            float h = (s % 2 == 0 ? 1.4f : 2.1f) + 0.6f * Mth.sin(s * 2.7f) + 0.3f * Mth.sin(time * 0.3f + s);
            // Bases sit at y −0.1, just below the feet; each flame gets its own phase argument.
            Geo.flame(gl, m, Mth.cos(ang) * rad, -0.1f, Mth.sin(ang) * rad, up, h, 0.36f, time,
                    s * 1.3f, fire, tip);
        }
        // wisps rising from the shoulders
        for (int side = -1; side <= 1; side += 2) {
            // The phase arguments 19/21 and 23/25 keep each shoulder wisp distinct from the ring
            // flames and from one another.
            Geo.flame(gl, m, side * 1.9f, 3.2f, 0.3f, up, 1.2f, 0.28f, time, 20f + side, fire, tip);
            Geo.flame(gl, m, side * 1.2f, 3.3f, 0.7f, up, 1.0f, 0.24f, time, 24f + side, fire, tip);
        }
        if (firstPerson) {
            return;   // head and back flames would sit in the view
        }
        // thin wisp above the helm
        Geo.flame(gl, m, 0f, 4.3f, 0.4f, up, 1.1f, 0.26f, time, 30f, fire, tip);
        // flame rising behind the back
        Geo.flame(gl, m, 0f, 3.0f, 1.1500001f, up, 1.7f, 0.32f, time, 40f, fire, tip);
    }

    /** Blade held in the raised right hand: hilt + guard + bright core + chakra fire. */
    private static void blade(VertexConsumer gl, Matrix4f m, Vector3f hand, Vector3f tip,
            float time, float a) {
        // All blade parts are placed along the hand-to-tip direction.
        Vector3f dir = new Vector3f(tip).sub(hand).normalize();
        // The grip runs from a pommel 0.6 behind the hand up to the hand.
        Vector3f pommel = new Vector3f(hand).sub(dir.x * 0.6f, dir.y * 0.6f, dir.z * 0.6f);
        int hilt = Geo.argb(0.9f * a, 0.60f, 0.30f, 1f);
        Geo.prism(gl, m, pommel, hand, 0.09f, 0.11f, 6, hilt, hilt, true);   // grip
        // Near-vertical blades switch the reference to +X so the cross product stays non-zero.
        Vector3f ref = Math.abs(dir.y) > 0.9f ? new Vector3f(1f, 0f, 0f) : new Vector3f(0f, 1f, 0f);
        // The guard crosses the blade at the hand, 0.45 to each side.
        Vector3f gd = new Vector3f(dir).cross(ref).normalize().mul(0.45f);
        Geo.prism(gl, m, new Vector3f(hand).sub(gd), new Vector3f(hand).add(gd), 0.07f, 0.07f, 4, hilt, hilt, true); // guard
        // bright core + chakra halo
        Geo.prism(gl, m, hand, tip, 0.15f, 0f, 4, Geo.argb(a, 1f, 0.90f, 1f),
                Geo.argb(a, 0.80f, 0.50f, 1f), false);
        // The halo extends 0.3 past the tip and fades to zero alpha there.
        Geo.prism(gl, m, hand, new Vector3f(tip).add(dir.x * 0.3f, dir.y * 0.3f, dir.z * 0.3f),
                0.36f, 0f, 6, Geo.argb(0.4f * a, 0.60f, 0.25f, 1f),
                Geo.argb(0f, 0.60f, 0.25f, 1f), false);
        // licking chakra flames along the edge, tongues leaning up-forward
        Vector3f lean = new Vector3f(dir.x * 0.4f, 1f, dir.z * 0.4f);
        // Flames sit at fractions 1/9 to 8/9, never exactly at the hand or tip; time×1.5 makes
        // them flicker faster than the aura.
        for (int i = 1; i <= 8; i++) {
            Vector3f p = new Vector3f(hand).lerp(tip, i / 9f);
            Geo.flame(gl, m, p.x, p.y, p.z, lean, 0.75f, 0.15f, time * 1.5f, i * 1.7f,
                    Geo.argb(0.5f * a, 0.65f, 0.30f, 1f),
                    Geo.argb(0f, 0.60f, 0.20f, 1f));
        }
    }

    /**
     * The bow + optional nocked arrow, scaled about its grip. Limbs point
     * +Y (top) / -Y (bottom); the draw hand forms the string apex.
     */
    public static void bow(VertexConsumer gl, Matrix4f m, Vector3f grip, Vector3f pull,
            float scale, float a, float time, boolean nocked) {
        // The tips sit 1.7×scale above and below the grip, pushed 0.55 toward +Z, with the control
        // point 0.55 toward −Z, so the curve passes through the grip at t=0.5 and the limbs sweep
        // back from it.
        Vector3f top = new Vector3f(grip).add(0f, 1.7f * scale, 0.55f * scale);
        Vector3f bot = new Vector3f(grip).add(0f, -1.7f * scale, 0.55f * scale);
        Vector3f back = new Vector3f(grip).add(0f, 0f, -0.55f * scale);
        int limb = Geo.argb(0.9f * a, 0.72f, 0.45f, 1f);
        int trim = Geo.argb(0.3f * a, 0.55f, 0.22f, 1f);
        // limbs along a quadratic bezier, thickest at the grip
        Vector3f prev = null;
        int segs = 10;
        for (int i = 0; i <= segs; i++) {
            float t = i / (float) segs;
            // Quadratic Bernstein weights; they always sum to 1, so each point is a blend of the
            // three control points.
            float w0 = (1 - t) * (1 - t), w1 = 2 * t * (1 - t), w2 = t * t;
            Vector3f p = new Vector3f(top).mul(w0).add(back.x * w1, back.y * w1, back.z * w1)
                    .add(bot.x * w2, bot.y * w2, bot.z * w2);
            if (prev != null) {
                // Radius runs from 0.05 at the tips to 0.12 at the middle segment, times scale.
                float rr = (0.05f + 0.07f * Mth.sin(t * Mth.PI)) * scale;
                Geo.prism(gl, m, prev, p, rr, rr, 5, limb, limb, false);
                Geo.prism(gl, m, prev, p, rr * 2.4f, rr * 2.4f, 5, trim, trim, false); // faint glow shell
            }
            prev = p;
        }
        // string: from each limb tip to the draw hand
        int str = Geo.argb(0.9f * a, 1f, 0.9f, 1f);
        // The string is two straight segments meeting at pull, so drawing the hand back bends it
        // into a V.
        Geo.prism(gl, m, top, pull, 0.02f * scale, 0.02f * scale, 3, str, str, false);
        Geo.prism(gl, m, pull, bot, 0.02f * scale, 0.02f * scale, 3, str, str, false);
        Vector3f up = new Vector3f(0f, 1f, 0f);
        // Tip flames point up from the top limb and down from the bottom one, fading to zero
        // alpha.
        Geo.flame(gl, m, top.x, top.y, top.z, up, 0.6f * scale, 0.10f * scale, time, 1f, limb, Geo.withAlpha(limb, 0f));
        Geo.flame(gl, m, bot.x, bot.y, bot.z, new Vector3f(0f, -1f, 0f), 0.6f * scale, 0.10f * scale, time, 2f, limb, Geo.withAlpha(limb, 0f));

        if (nocked) {
            // The arrow aims from the string toward the grip, flattened to the horizontal; if pull
            // lies directly above or below the grip it falls back to −Z so normalize never sees a
            // zero vector.
            Vector3f toBeyond = new Vector3f(grip).sub(pull);
            toBeyond.y = 0f;
            if (toBeyond.lengthSquared() < 1e-5f) {
                toBeyond.set(0f, 0f, -1f);
            }
            toBeyond.normalize();
            float s = 0.9f * scale;
            // The arrow centre sits 1.6×s ahead of the string, 1.44 units at scale 1.
            Vector3f c = new Vector3f(pull)
                    .add(toBeyond.x * 1.6f * s, toBeyond.y * 1.6f * s, toBeyond.z * 1.6f * s);
            JutsuRenderers.arrow(gl, m, c, toBeyond, s, a, time);
        }
    }
}
