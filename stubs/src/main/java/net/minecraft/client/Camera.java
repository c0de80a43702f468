// Stand-in for Minecraft's net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean detached;
    private final Vector3f look = new Vector3f(0, 0, 1);
    private final Vector3f up = new Vector3f(0, 1, 0);
    private final Vector3f left = new Vector3f(1, 0, 0);

    /** Puts the camera at the entity's eye for this partial tick, facing where it looks. */
    public void setup(Entity entity, boolean detached, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        Vec3 eye = entity.getEyePosition(partialTick);
        setPosition(eye);
        setRotation(entity.getYRot(), entity.getXRot());
        if (detached) setPosition(eye.subtract(new Vec3(look.x, look.y, look.z).scale(4.0)));
    }

    public void setPosition(Vec3 position) { this.position = position; }

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        float yaw = yRot * Mth.DEG_TO_RAD;
        float pitch = xRot * Mth.DEG_TO_RAD;
        look.set(-Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin(pitch), Mth.cos(yaw) * Mth.cos(pitch));
        // Left is up x look with world up, then up is look x left.
        left.set(look.z, 0, -look.x);
        if (left.lengthSquared() < 1.0E-6F) left.set(Mth.cos(yaw), 0, Mth.sin(yaw));
        left.normalize();
        look.cross(left, up).normalize();
    }

    public Vec3 getPosition() { return position; }

    public Entity getEntity() { return entity; }

    public boolean isDetached() { return detached; }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public Vector3f getLookVector() { return look; }

    public Vector3f getUpVector() { return up; }

    public Vector3f getLeftVector() { return left; }
}
