// Stand-in for Minecraft's net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Vector3f look = new Vector3f(0, 0, 1);
    private final Vector3f up = new Vector3f(0, 1, 0);
    private final Vector3f left = new Vector3f(1, 0, 0);

    /** At the entity's eye facing where it looks; detached puts it 4 blocks behind. */
    public void setup(Entity entity, boolean detached, float partialTick) {
        setRotation(entity.getYRot(), entity.getXRot());
        Vec3 eye = entity.getEyePosition(partialTick);
        // Walls are ignored here; Minecraft shortens a detached camera's distance at blocks.
        position = detached ? eye.subtract(look.x * 4.0, look.y * 4.0, look.z * 4.0) : eye;
    }

    /** Yaw 0 looks along +Z, pitch 90 straight down. */
    public void setRotation(float yRot, float xRot) {
        float yaw = yRot * Mth.DEG_TO_RAD;
        float pitch = xRot * Mth.DEG_TO_RAD;
        look.set(-Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin(pitch), Mth.cos(yaw) * Mth.cos(pitch));
        // Left is world up x look (by yaw alone when looking straight up or down), up is look x left.
        left.set(Mth.cos(yaw), 0, Mth.sin(yaw));
        look.cross(left, up).normalize();
    }

    public Vec3 getPosition() { return position; }

    public Vector3f getLookVector() { return look; }

    public Vector3f getUpVector() { return up; }

    public Vector3f getLeftVector() { return left; }
}
