/*
 * Thrown knife that flies for at most 60 ticks, hurts the entity it strikes for 4 thrown damage
 * credited to the thrower, and is discarded on any hit.
 */
package org.pritatra.untitled.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A thrown kunai; it strikes for its melee damage. */
public class KunaiEntity extends JutsuProjectile {
    public KunaiEntity(EntityType<? extends KunaiEntity> type, Level level) {
        super(type, level);
    }

    public KunaiEntity(Level level, LivingEntity owner) {
        this(ModEntities.KUNAI.get(), level);
        this.setOwner(owner);
    }

    @Override
    protected int maxLife() {
        return 60;
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        this.discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        // No LivingEntity check is needed: findHit in JutsuProjectile only returns entity hits on
        // living entities.
        result.getEntity().hurt(this.damageSources().thrown(this, this.getOwner()), 4.0F);
    }
}
