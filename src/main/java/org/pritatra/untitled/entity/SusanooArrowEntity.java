/*
 * Arrow whose damage is fixed when the three-argument constructor looses it; on the server its
 * first hit bursts into particles at the hit point and removes it, and an entity hit also deals
 * that damage as magic from the owner and pushes a living target along the flight.
 */
package org.pritatra.untitled.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** The Susanoo's chakra arrow: strikes with the damage it was loosed with, then bursts. */
public class SusanooArrowEntity extends JutsuProjectile {
    /**
     * Set only by the three-argument constructor; an arrow built through the type-only constructor
     * keeps 0.
     */
    private float damage;

    public SusanooArrowEntity(EntityType<? extends SusanooArrowEntity> type, Level level) {
        super(type, level);
    }

    public SusanooArrowEntity(Level level, LivingEntity owner, float damage) {
        this(ModEntities.SUSANOO_ARROW.get(), level);
        this.setOwner(owner);
        this.damage = damage;
    }

    @Override
    protected int maxLife() {
        return 60;
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (this.level() instanceof ServerLevel level) {
            Vec3 at = result.getLocation();
            level.sendParticles(ParticleTypes.DRAGON_BREATH, at.x, at.y, at.z, 30, 0.4, 0.4, 0.4, 0.1);
        }
        this.discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        result.getEntity().hurt(this.damageSources().indirectMagic(this, this.getOwner()), this.damage);
        if (result.getEntity() instanceof LivingEntity target) {
            // knockback takes the direction the push comes from, hence the negated flight.
            Vec3 dir = this.getDeltaMovement().normalize();
            // Flying toward +Z gives dir (0, 0, 1) and knockback(0.5, -0, -1), which sends the
            // target on toward +Z.
            target.knockback(0.5, -dir.x, -dir.z);
        }
    }
}
