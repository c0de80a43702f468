/*
 * Flying dart that, on the server, hurts the first living non-owner it meets for 5 magic damage
 * and vanishes on any hit or after 40 ticks; the type it is built with decides whether isRod
 * holds.
 */
package org.pritatra.untitled.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A chakra rod or a wood spike; the registered type tells which. */
public class DartEntity extends JutsuProjectile {
    public DartEntity(EntityType<? extends DartEntity> type, Level level) {
        super(type, level);
    }

    public DartEntity(EntityType<? extends DartEntity> type, Level level, LivingEntity owner) {
        this(type, level);
        // The owner is the one entity findHit skips and the one the damage names as its cause.
        this.setOwner(owner);
    }

    public boolean isRod() {
        return this.getType() == ModEntities.CHAKRA_ROD.get();
    }

    @Override
    protected int maxLife() {
        return 40;
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // super.onHit dispatches to onHitEntity first, so the damage lands before the dart is
        // discarded, and JutsuProjectile.tick then returns without moving it.
        this.discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (result.getEntity() instanceof LivingEntity target) {
            target.hurt(this.damageSources().indirectMagic(this, this.getOwner()), 5.0F);
        }
    }
}
