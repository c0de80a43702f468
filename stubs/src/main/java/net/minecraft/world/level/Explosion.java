// Stand-in for Minecraft's net.minecraft.world.level.Explosion.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A blast: living entities within twice the radius are hurt and thrown, less with distance. */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final Vec3 center;
    private final float radius;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
    }

    /** Impact (1 - distance / 2r, none behind a wall) gives (i * i + i) / 2 * 7 * 2r + 1 damage and i push. */
    public void explode() {
        double reach = radius * 2.0;
        Entity causing = source instanceof Projectile p && p.getOwner() != null ? p.getOwner() : source;
        DamageSource damage = level.damageSources().explosion(source, causing);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(reach + 1.0),
                e -> e != source && e.isAlive())) {
            double dist = e.position().distanceTo(center) / reach;
            if (dist > 1.0) continue;
            ClipContext ray = new ClipContext(center, e.getBoundingBox().getCenter(), ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, e);
            // A single ray to the box's center makes the impact all or nothing; the game scales it
            // by the share of sampled rays that reach the entity.
            double impact = level.clip(ray).getType() == HitResult.Type.MISS ? 1.0 - dist : 0.0;
            if (impact <= 0) continue;
            e.hurt(damage, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            Vec3 away = new Vec3(e.getX() - center.x, e.getEyeY() - center.y, e.getZ() - center.z);
            if (away.lengthSqr() > 1.0E-8) e.setDeltaMovement(e.getDeltaMovement().add(away.normalize().scale(impact)));
            e.hurtMarked = true;
        }
        // Prints the sound's name rather than playing it.
        MinecraftServer.log("[sound] minecraft:entity.generic.explode");
    }
}
