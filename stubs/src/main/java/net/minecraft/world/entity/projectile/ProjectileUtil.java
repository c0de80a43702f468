// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box,
                                                     Predicate<Entity> filter) {
        return getEntityHitResult(level, projectile, from, to, box, filter, 0.3F);
    }

    /** The entity in the box, passing the filter, whose box grown by inflate the segment enters first; or null. */
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box,
                                                     Predicate<Entity> filter, float inflate) {
        Entity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : level.getEntities(projectile, box, filter)) {
            Optional<Vec3> at = e.getBoundingBox().inflate(inflate).clip(from, to);
            if (at.isPresent() && from.distanceToSqr(at.get()) < bestDist) {
                bestDist = from.distanceToSqr(at.get());
                best = e;
            }
        }
        return best == null ? null : new EntityHitResult(best);
    }
}
