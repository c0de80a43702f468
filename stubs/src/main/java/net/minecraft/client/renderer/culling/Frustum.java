// Stand-in for Minecraft's net.minecraft.client.renderer.culling.Frustum.
package net.minecraft.client.renderer.culling;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

/** A view cone: boxes in front of the camera (within 70 degrees of the look) and closer than 96 blocks. */
public class Frustum {
    private static final double RANGE = 96.0;
    private static final double HALF_ANGLE = Math.toRadians(70.0);

    private final Vec3 eye;
    private final Vec3 look;

    public Frustum(Camera camera) {
        Vector3f l = camera.getLookVector();
        this.eye = camera.getPosition();
        this.look = new Vec3(l.x, l.y, l.z);
    }

    public boolean isVisible(AABB box) {
        Vec3 to = box.getCenter().subtract(eye);
        double radius = new Vec3(box.maxX - box.minX, box.maxY - box.minY, box.maxZ - box.minZ).length() * 0.5;
        double dist = to.length();
        if (dist <= radius) return true;
        if (dist - radius > RANGE) return false;
        // The box's angular radius widens the cone it may fall in.
        double angle = Math.acos(Math.max(-1.0, Math.min(1.0, to.dot(look) / dist)));
        return angle - Math.asin(Math.min(1.0, radius / dist)) <= HALF_ANGLE;
    }
}
