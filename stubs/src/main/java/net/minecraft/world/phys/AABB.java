// Stand-in for Minecraft's net.minecraft.world.phys.AABB.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** An immutable axis-aligned box. */
public class AABB {
    private static final double EPSILON = 1.0E-7;

    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB(Vec3 from, Vec3 to) {
        this(from.x, from.y, from.z, to.x, to.y, to.z);
    }

    public Vec3 getCenter() {
        return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    public AABB inflate(double amount) {
        return inflate(amount, amount, amount);
    }

    public AABB inflate(double x, double y, double z) {
        return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public AABB deflate(double x, double y, double z) {
        return inflate(-x, -y, -z);
    }

    public AABB move(Vec3 v) {
        return move(v.x, v.y, v.z);
    }

    public AABB move(double x, double y, double z) {
        return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z);
    }

    /** Stretched along the vector, so it covers the box's sweep. */
    public AABB expandTowards(Vec3 v) {
        return expandTowards(v.x, v.y, v.z);
    }

    public AABB expandTowards(double x, double y, double z) {
        return new AABB(x < 0 ? minX + x : minX, y < 0 ? minY + y : minY, z < 0 ? minZ + z : minZ,
                x > 0 ? maxX + x : maxX, y > 0 ? maxY + y : maxY, z > 0 ? maxZ + z : maxZ);
    }

    /** True when the interiors overlap (touching faces do not count). */
    public boolean intersects(AABB o) {
        return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ);
    }

    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }

    /** Where the segment from-to first enters this box; empty if it does not, or starts inside. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] t = {1.0};
        Direction face = enter(this, from, to, t);
        return face == null ? Optional.empty() : Optional.of(lerp(from, to, t[0]));
    }

    /** The nearest entry into any of the boxes (given relative to pos), as a block hit; else null. */
    public static BlockHitResult clip(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double[] t = {1.0};
        Direction best = null;
        for (AABB box : boxes) {
            Direction face = enter(box.move(pos.getX(), pos.getY(), pos.getZ()), from, to, t);
            if (face != null) best = face;
        }
        return best == null ? null : new BlockHitResult(lerp(from, to, t[0]), best, pos, false);
    }

    private static Vec3 lerp(Vec3 from, Vec3 to, double t) {
        return from.add(to.subtract(from).scale(t));
    }

    /**
     * Finds the face the segment enters box through at a fraction in (0, t[0]]; on a hit stores the
     * fraction in t[0] and returns the face, else returns null.
     */
    private static Direction enter(AABB box, Vec3 from, Vec3 to, double[] t) {
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        Direction face = null;
        // Each axis offers one entry plane: the near side in the direction of travel.
        if (Math.abs(dx) > EPSILON) {
            double plane = dx > 0 ? box.minX : box.maxX;
            double f = (plane - from.x) / dx;
            if (tryPlane(f, from.y + dy * f, box.minY, box.maxY, from.z + dz * f, box.minZ, box.maxZ, t)) {
                face = dx > 0 ? Direction.WEST : Direction.EAST;
            }
        }
        if (Math.abs(dy) > EPSILON) {
            double plane = dy > 0 ? box.minY : box.maxY;
            double f = (plane - from.y) / dy;
            if (tryPlane(f, from.x + dx * f, box.minX, box.maxX, from.z + dz * f, box.minZ, box.maxZ, t)) {
                face = dy > 0 ? Direction.DOWN : Direction.UP;
            }
        }
        if (Math.abs(dz) > EPSILON) {
            double plane = dz > 0 ? box.minZ : box.maxZ;
            double f = (plane - from.z) / dz;
            if (tryPlane(f, from.x + dx * f, box.minX, box.maxX, from.y + dy * f, box.minY, box.maxY, t)) {
                face = dz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return face;
    }

    private static boolean tryPlane(double f, double a, double aMin, double aMax, double b, double bMin, double bMax,
                                    double[] t) {
        if (f <= 0 || f > t[0]) return false;
        if (a < aMin - EPSILON || a > aMax + EPSILON || b < bMin - EPSILON || b > bMax + EPSILON) return false;
        t[0] = f;
        return true;
    }
}
