package org.pritatra.untitled.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Prism/quad geometry helpers that emit position + color vertices as quads. */
public final class Geo {
    private Geo() {}

    /** Build an ARGB int from 0..1 components. */
    public static int argb(float a, float r, float g, float b) {
        // Values are clamped and truncated, so 1.0 gives 255 and 0.999 gives 254.
        return FastColor.ARGB32.color(
                (int) (Mth.clamp(a, 0f, 1f) * 255),
                (int) (Mth.clamp(r, 0f, 1f) * 255),
                (int) (Mth.clamp(g, 0f, 1f) * 255),
                (int) (Mth.clamp(b, 0f, 1f) * 255));
    }

    public static int withAlpha(int argb, float alpha) {
        // Replaces only the alpha byte, keeping RGB; alpha 0.5 becomes 127.
        return (argb & 0x00FFFFFF) | ((int) (Mth.clamp(alpha, 0f, 1f) * 255) << 24);
    }

    /** Lerp between two ARGB colors. */
    public static int lerp(float t, int from, int to) {
        return FastColor.ARGB32.lerp(Mth.clamp(t, 0f, 1f), from, to);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z, int argb, float shade) {
        // Shade scales RGB but never alpha, so darker faces stay equally opaque.
        vc.addVertex(m, x, y, z).setColor(
                (int) (FastColor.ARGB32.red(argb) * shade),
                (int) (FastColor.ARGB32.green(argb) * shade),
                (int) (FastColor.ARGB32.blue(argb) * shade),
                FastColor.ARGB32.alpha(argb));
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, Vector3f v, int argb, float shade) {
        vertex(vc, m, v.x, v.y, v.z, argb, shade);
    }

    /** A single unshaded quad. */
    public static void quad(VertexConsumer vc, Matrix4f m, Vector3f a, Vector3f b, Vector3f c, Vector3f d, int argb) {
        vertex(vc, m, a, argb, 1f);
        vertex(vc, m, b, argb, 1f);
        vertex(vc, m, c, argb, 1f);
        vertex(vc, m, d, argb, 1f);
    }

    /** A faceted, solid-looking box (each face has its own shade). */
    public static void box(VertexConsumer vc, Matrix4f m,
            float x0, float y0, float z0, float x1, float y1, float z1, int argb) {
        // +Y top (brightest)
        vertex(vc, m, x0, y1, z0, argb, 1.00f);
        vertex(vc, m, x0, y1, z1, argb, 1.00f);
        vertex(vc, m, x1, y1, z1, argb, 1.00f);
        vertex(vc, m, x1, y1, z0, argb, 1.00f);
        // -Y bottom (dim)
        vertex(vc, m, x0, y0, z0, argb, 0.50f);
        vertex(vc, m, x1, y0, z0, argb, 0.50f);
        vertex(vc, m, x1, y0, z1, argb, 0.50f);
        vertex(vc, m, x0, y0, z1, argb, 0.50f);
        // -Z front
        vertex(vc, m, x0, y0, z0, argb, 0.80f);
        vertex(vc, m, x0, y1, z0, argb, 0.80f);
        vertex(vc, m, x1, y1, z0, argb, 0.80f);
        vertex(vc, m, x1, y0, z0, argb, 0.80f);
        // +Z back
        vertex(vc, m, x0, y0, z1, argb, 0.80f);
        vertex(vc, m, x1, y0, z1, argb, 0.80f);
        vertex(vc, m, x1, y1, z1, argb, 0.80f);
        vertex(vc, m, x0, y1, z1, argb, 0.80f);
        // -X side
        vertex(vc, m, x0, y0, z0, argb, 0.65f);
        vertex(vc, m, x0, y0, z1, argb, 0.65f);
        vertex(vc, m, x0, y1, z1, argb, 0.65f);
        vertex(vc, m, x0, y1, z0, argb, 0.65f);
        // +X side
        vertex(vc, m, x1, y0, z0, argb, 0.65f);
        vertex(vc, m, x1, y1, z0, argb, 0.65f);
        vertex(vc, m, x1, y1, z1, argb, 0.65f);
        vertex(vc, m, x1, y0, z1, argb, 0.65f);
    }

    /**
     * A {@code sides}-sided prism from {@code from} to {@code to} with a hard per-face shade so it reads
     * as a chunky faceted limb/edge rather than a smooth cylinder. End caps are added when {@code cap} is set.
     */
    public static void prism(VertexConsumer vc, Matrix4f m,
            Vector3f from, Vector3f to, float r0, float r1, int sides, int argbA, int argbB, boolean cap) {
        Vector3f axis = new Vector3f(to).sub(from);
        // A zero-length axis has no direction to normalize; such a segment emits nothing, which
        // also covers flame or bolt links whose ends coincide.
        if (axis.lengthSquared() < 1.0e-8f) return;
        axis.normalize();
        // The reference vector must not be near-parallel to the axis or the cross product
        // collapses; past 0.95 in y, the x axis is used instead.
        Vector3f ref = Math.abs(axis.y) > 0.95f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        Vector3f u = new Vector3f(axis).cross(ref).normalize();
        Vector3f w = new Vector3f(axis).cross(u).normalize();

        // Starts at angle 0 (cos 1, sin 0), so each pass spans the wedge from the previous angle
        // to the current one and the last wedge closes back on angle 0 without a seam.
        float prevC = 1f, prevS = 0f;
        for (int i = 1; i <= sides; i++) {
            float a = Mth.TWO_PI * i / sides;
            float c = Mth.cos(a), s = Mth.sin(a);
            // Per-face hard shade (faceted look) + a directional top highlight.
            float faceMid = Mth.TWO_PI * (i - 0.5f) / sides;
            // Faces whose outward middle points up (positive y along u/w) get brighter; the extra
            // cosine term biases one side. The result is clamped below, so faces never go fully
            // dark.
            float shade = 0.62f + 0.38f * (0.5f + 0.5f * (Mth.cos(faceMid) * u.y + Mth.sin(faceMid) * w.y) * 0.8f
                    + 0.2f * Mth.cos(faceMid));
            shade = Mth.clamp(shade, 0.45f, 1.0f);

            float u0x = u.x * prevC + w.x * prevS, u0y = u.y * prevC + w.y * prevS, u0z = u.z * prevC + w.z * prevS;
            float u1x = u.x * c + w.x * s, u1y = u.y * c + w.y * s, u1z = u.z * c + w.z * s;

            // side quad: two corners at each end.
            vertex(vc, m, from.x + u0x * r0, from.y + u0y * r0, from.z + u0z * r0, argbA, shade);
            vertex(vc, m, from.x + u1x * r0, from.y + u1y * r0, from.z + u1z * r0, argbA, shade);
            vertex(vc, m, to.x + u1x * r1, to.y + u1y * r1, to.z + u1z * r1, argbB, shade);
            vertex(vc, m, to.x + u0x * r1, to.y + u0y * r1, to.z + u0z * r1, argbB, shade);

            if (cap) {
                // A zero radius end collapses to a point, so no cap is needed there.
                if (r0 > 0f) {
                    // Caps are emitted as quads with the centre repeated, forming a degenerate
                    // quad that renders as a triangle; the two caps wind in opposite directions so
                    // each faces outward.
                    vertex(vc, m, from.x, from.y, from.z, argbA, 0.6f);
                    vertex(vc, m, from.x, from.y, from.z, argbA, 0.6f);
                    vertex(vc, m, from.x + u1x * r0, from.y + u1y * r0, from.z + u1z * r0, argbA, 0.6f);
                    vertex(vc, m, from.x + u0x * r0, from.y + u0y * r0, from.z + u0z * r0, argbA, 0.6f);
                }
                if (r1 > 0f) {
                    vertex(vc, m, to.x, to.y, to.z, argbB, 0.9f);
                    vertex(vc, m, to.x, to.y, to.z, argbB, 0.9f);
                    vertex(vc, m, to.x + u0x * r1, to.y + u0y * r1, to.z + u0z * r1, argbB, 0.9f);
                    vertex(vc, m, to.x + u1x * r1, to.y + u1y * r1, to.z + u1z * r1, argbB, 0.9f);
                }
            }
            prevC = c;
            prevS = s;
        }
    }

    /** A 4-sided capped bone with hard faces. */
    public static void bone(VertexConsumer vc, Matrix4f m, Vector3f from, Vector3f to, float r0, float r1, int argb) {
        prism(vc, m, from, to, r0, r1, 4, argb, argb, true);
    }

    /**
     * A UV ellipsoid whose color runs from {@code argbCenter} at the top pole to {@code argbEdge} at the bottom,
     * darkening toward the bottom. {@code blobiness} adds a time-animated radial wobble to the surface.
     */
    public static void sphere(VertexConsumer vc, Matrix4f m, float cx, float cy, float cz, float rx, float ry, float rz,
            int stacks, int slices, int argbCenter, int argbEdge, float blobiness, float time, float seed) {
        for (int i = 0; i < stacks; i++) {
            float v0 = (float) i / stacks;
            float v1 = (float) (i + 1) / stacks;
            int cA = lerp(v0, argbCenter, argbEdge);
            int cB = lerp(v1, argbCenter, argbEdge);
            float shadeA = 1.0f - 0.4f * v0;
            float shadeB = 1.0f - 0.4f * v1;
            for (int j = 0; j < slices; j++) {
                float a0 = (float) j / slices;
                float a1 = (float) (j + 1) / slices;
                spherePoint(vc, m, cx, cy, cz, rx, ry, rz, a0, v0, cA, shadeA, blobiness, time, seed);
                spherePoint(vc, m, cx, cy, cz, rx, ry, rz, a0, v1, cB, shadeB, blobiness, time, seed);
                spherePoint(vc, m, cx, cy, cz, rx, ry, rz, a1, v1, cB, shadeB, blobiness, time, seed);
                spherePoint(vc, m, cx, cy, cz, rx, ry, rz, a1, v0, cA, shadeA, blobiness, time, seed);
            }
        }
    }

    private static void spherePoint(VertexConsumer vc, Matrix4f m, float cx, float cy, float cz, float rx, float ry, float rz,
            float uT, float vT, int argb, float shade, float blobiness, float time, float seed) {
        // theta 0 is the top pole, where sy is +1; colour index v0 0 uses argbCenter there.
        float theta = vT * Mth.PI;       // 0 = top
        float phi = uT * Mth.TWO_PI;
        float wob = 1.0f;
        if (blobiness != 0f) {
            // The wobble is two sine waves over azimuth and latitude, drifting with time;
            // blobiness 0 skips it, leaving an exact ellipsoid.
            wob += blobiness * Mth.sin(phi * 3.0f + time * 0.9f + seed) * Mth.sin(theta * 4.0f - time * 0.7f + seed * 1.7f);
        }
        float sx = Mth.sin(theta) * Mth.cos(phi) * wob;
        float sy = Mth.cos(theta) * wob;
        float sz = Mth.sin(theta) * Mth.sin(phi) * wob;
        vertex(vc, m, cx + sx * rx, cy + sy * ry, cz + sz * rz, argb, shade);
    }

    /**
     * A wavy flame: a stack of rings whose axis sways in two directions as it rises,
     * shrinking toward the tip and shifting in color. Built as chained {@link #prism} segments (5 sides) so it
     * reads as a chunky 3D blaze rather than a flat arc. {@code time}/{@code seed} make it flicker.
     */
    public static void flame(VertexConsumer vc, Matrix4f m, float ox, float baseY, float oz, Vector3f dir,
            float height, float radius, float time, float seed, int argbBottom, int argbTop) {
        final int segs = 5;
        Vector3f d = new Vector3f(dir).normalize();
        Vector3f ref = Math.abs(d.y) > 0.95f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        Vector3f u = new Vector3f(d).cross(ref).normalize();
        Vector3f w = new Vector3f(d).cross(u).normalize();

        Vector3f prev = new Vector3f(ox, baseY, oz);
        // The base starts narrower than the bulged middle, so the first segment widens before
        // tapering.
        float prevR = radius * 0.75f;
        for (int s = 1; s <= segs; s++) {
            float t = (float) s / segs;
            // Sway grows with height (top wags the most), at two frequencies.
            float sway = t * t * height * 0.22f;
            float jx = Mth.sin(time * 0.55f + seed + t * 3.0f) * sway;
            float jz = Mth.cos(time * 0.43f + seed * 1.3f + t * 2.4f) * sway;

            Vector3f point = new Vector3f(ox, baseY, oz)
                    .add(d.x * height * t, d.y * height * t, d.z * height * t)
                    .add(u.x * jx + w.x * jz, u.y * jx + w.y * jz, u.z * jx + w.z * jz);

            // Taper to a hard point at the tip, with a little bulge mid-flame.
            float bulge = 1.0f + 0.5f * Mth.sin(t * Mth.PI);
            // The last segment ends at radius 0 so the flame ends in a point; with segs 5, t 0.4
            // gives radius*0.6*(1+0.5*sin(0.4π)) ≈ radius*0.885.
            float r = (s == segs) ? 0.0f : radius * (1.0f - t) * bulge;
            // Start color uses the previous step's t so adjacent segments share the colour at
            // their joint.
            int argb = lerp((s - 1) / (float) segs, argbBottom, argbTop);
            int argbEnd = lerp(t, argbBottom, argbTop);
            prism(vc, m, prev, point, prevR, r, segs, argb, argbEnd, false);
            prev = point;
            prevR = r;
        }
    }

    /**
     * Jagged lightning: a zig-zag centerline between two points with random sideways jolts, each link drawn as a
     * thin hard prism. {@code seed} fixes the zig-zag shape; vary it for fresh bolts.
     */
    public static void bolt(VertexConsumer vc, Matrix4f m, Vector3f from, Vector3f to, float width, int segs,
            float jag, long seed, int argb) {
        // Seeded Random makes the same seed redraw the same zig-zag every frame.
        Random rnd = new Random(seed);
        Vector3f prev = new Vector3f(from);
        for (int i = 1; i <= segs; i++) {
            float t = (float) i / segs;
            Vector3f cur = new Vector3f(from).lerp(to, t);
            // Endpoints are never jittered, so the bolt always starts at from and ends exactly at
            // to.
            if (i < segs) {
                cur.add((rnd.nextFloat() - 0.5f) * jag, (rnd.nextFloat() - 0.5f) * jag, (rnd.nextFloat() - 0.5f) * jag);
            }
            prism(vc, m, prev, cur, width, width, 3, argb, argb, false);
            prev = cur;
        }
    }

    /** A radial burst of jagged sparks: {@code bolts} random rays from the center. */
    public static void spark(VertexConsumer vc, Matrix4f m, float cx, float cy, float cz, float radius,
            int bolts, float width, long seed, int argb) {
        Random rnd = new Random(seed);
        Vector3f center = new Vector3f(cx, cy, cz);
        for (int i = 0; i < bolts; i++) {
            Vector3f dir = new Vector3f(rnd.nextFloat() - 0.5f, rnd.nextFloat() - 0.5f, rnd.nextFloat() - 0.5f);
            // A near-zero random vector cannot be normalized reliably; that ray is skipped, so
            // fewer than bolts rays may appear.
            if (dir.lengthSquared() < 1.0e-4f) continue;
            // Ray lengths vary from 0.6 to 1.2 times the radius.
            dir.normalize().mul(radius * (0.6f + rnd.nextFloat() * 0.6f));
            // Each ray's own seed comes from the shared generator, keeping the whole burst
            // reproducible from one seed.
            bolt(vc, m, center, new Vector3f(center).add(dir), width, 4, radius * 0.35f, rnd.nextLong(), argb);
        }
    }

    // Fixed key light direction (up, slightly to the side and toward -Z) used by shade().
    private static final Vector3f LIGHT = new Vector3f(0.3f, 0.8f, -0.5f).normalize();

    /** Directional-light intensity for an (unnormalised) normal. */
    private static float shade(float nx, float ny, float nz) {
        float len = Mth.sqrt(nx * nx + ny * ny + nz * nz);
        // A degenerate normal gets a fixed mid-bright shade instead of dividing by zero.
        if (len < 1.0e-5f) return 0.8f;
        float n = (nx * LIGHT.x + ny * LIGHT.y + nz * LIGHT.z) / len;
        // Maps the light dot product from -1..1 to 0.42..1.0, so faces turned away stay visible.
        return 0.42f + 0.58f * (0.5f + 0.5f * n);
    }

    /**
     * A lit piece of an ellipsoid surface between the azimuth angles {@code theta0..theta1} and the polar angles
     * {@code phi0..phi1}, colored from {@code argbTop} at {@code phi0} to {@code argbBottom} at {@code phi1}.
     */
    public static void patch(VertexConsumer vc, Matrix4f m, float cx, float cy, float cz, float rx, float ry, float rz,
            float theta0, float theta1, float phi0, float phi1, int thetaSteps, int phiSteps, int argbTop,
            int argbBottom) {
        for (int i = 0; i < phiSteps; i++) {
            float v0 = (float) i / phiSteps;
            float v1 = (float) (i + 1) / phiSteps;
            float p0 = Mth.lerp(v0, phi0, phi1);
            float p1 = Mth.lerp(v1, phi0, phi1);
            int cA = lerp(v0, argbTop, argbBottom);
            int cB = lerp(v1, argbTop, argbBottom);
            for (int j = 0; j < thetaSteps; j++) {
                float t0 = Mth.lerp((float) j / thetaSteps, theta0, theta1);
                float t1 = Mth.lerp((float) (j + 1) / thetaSteps, theta0, theta1);
                patchPoint(vc, m, cx, cy, cz, rx, ry, rz, t0, p0, cA);
                patchPoint(vc, m, cx, cy, cz, rx, ry, rz, t0, p1, cB);
                patchPoint(vc, m, cx, cy, cz, rx, ry, rz, t1, p1, cB);
                patchPoint(vc, m, cx, cy, cz, rx, ry, rz, t1, p0, cA);
            }
        }
    }

    private static void patchPoint(VertexConsumer vc, Matrix4f m, float cx, float cy, float cz, float rx, float ry,
            float rz, float theta, float phi, int argb) {
        float sx = Mth.sin(phi) * Mth.cos(theta);
        float sy = Mth.cos(phi);
        float sz = Mth.sin(phi) * Mth.sin(theta);
        // Ellipsoid normal: unit-sphere direction divided by the radii.
        vertex(vc, m, cx + sx * rx, cy + sy * ry, cz + sz * rz, argb, shade(sx / rx, sy / ry, sz / rz));
    }

    /**
     * Sweep consecutive elliptical rings into a lit surface between the angles {@code theta0..theta1}.
     * Each ring is {@code {y, cx, cz, rx, rz}}; colors run from {@code argbFirst} on the first ring to
     * {@code argbLast} on the last.
     */
    public static void loft(VertexConsumer vc, Matrix4f m, float[][] rings, float theta0, float theta1, int steps,
            int argbFirst, int argbLast) {
        // Fewer than two rings emit nothing; exactly one ring would otherwise divide by zero.
        for (int i = 0; i < rings.length - 1; i++) {
            int cA = lerp((float) i / (rings.length - 1), argbFirst, argbLast);
            int cB = lerp((float) (i + 1) / (rings.length - 1), argbFirst, argbLast);
            for (int j = 0; j < steps; j++) {
                float t0 = Mth.lerp((float) j / steps, theta0, theta1);
                float t1 = Mth.lerp((float) (j + 1) / steps, theta0, theta1);
                loftPoint(vc, m, rings[i], rings[i + 1], t0, cA);
                // The neighbour ring is passed as other so the slope sign is computed from each
                // ring's own side.
                loftPoint(vc, m, rings[i + 1], rings[i], t0, cB);
                loftPoint(vc, m, rings[i + 1], rings[i], t1, cB);
                loftPoint(vc, m, rings[i], rings[i + 1], t1, cA);
            }
        }
    }

    private static void loftPoint(VertexConsumer vc, Matrix4f m, float[] ring, float[] other, float theta, int argb) {
        float c = Mth.cos(theta);
        float s = Mth.sin(theta);
        // How fast the x radius changes with height toward the neighbouring ring; tilts the normal up or down.
        float slope = (ring[3] - other[3]) / Math.max(0.05f, Math.abs(ring[0] - other[0]))
                * Math.signum(ring[0] - other[0]);
        vertex(vc, m, ring[1] + c * ring[3], ring[0], ring[2] + s * ring[4], argb,
                shade(c / ring[3], -slope * 0.6f, s / ring[4]));
    }

    /** Stamp a thin 4-sided tube along a horizontal elliptical arc at height {@code y} (x radius rx, z radius rz). */
    public static void trim(VertexConsumer vc, Matrix4f m, float y, float cx, float cz,
            float rx, float rz, float tLo, float tHi, int nSteps, float thickness, int color) {
        Vector3f prev = null;
        // Runs nSteps+1 points to make nSteps links; the first point only seeds prev.
        for (int j = 0; j <= nSteps; ++j) {
            float t = Mth.lerp((float) j / nSteps, tLo, tHi);
            Vector3f c = new Vector3f(cx + rx * Mth.cos(t), y, cz + rz * Mth.sin(t));
            if (prev != null) prism(vc, m, prev, c, thickness, thickness, 4, color, color, false);
            prev = c;
        }
    }
}
