package org.pritatra.untitled.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Base of the flying jutsu. It moves along its motion, hits the first living entity other than
 * its owner or the first solid block on the way, and expires after maxLife ticks. Being a
 * Projectile, Shinra Tensei re-aims it.
 */
public abstract class JutsuProjectile extends Projectile {
    protected JutsuProjectile(EntityType<? extends JutsuProjectile> type, Level level) {
        super(type, level);
        // tick moves the entity with setPos and finds collisions itself in findHit, so vanilla
        // physics is switched off.
        this.noPhysics = true;
    }

    /** Lifetime in ticks; the server calls expire() once tickCount passes it. */
    protected abstract int maxLife();

    /** Runs when the life runs out; by default the projectile just vanishes. */
    protected void expire() {
        this.discard();
    }

    /** Client-only effects, every tick. */
    protected void clientTick() {
    }

    /**
     * Sets the motion to the unit direction times power and turns the entity to face along it.
     */
    public void launch(Vec3 dir, float power) {
        Vec3 v = dir.normalize().scale(power);
        this.setDeltaMovement(v);
        // Yaw 0 faces +Z, the same rule as the look vector.
        this.setYRot((float) Math.toDegrees(Math.atan2(-v.x, v.z)));
        // Pitch grows downwards, hence -v.y: a direction (0, -1, 1) gives atan2(1, 1) = 45
        // degrees, looking down.
        this.setXRot((float) Math.toDegrees(Math.atan2(-v.y, v.horizontalDistance())));
        // Previous rotations match the new ones so the first rendered frame does not turn in from
        // the old angle.
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = this.getDeltaMovement();
        // Hits are found and applied on the server; the client copy follows it.
        if (!this.level().isClientSide) {
            // The hit is searched along this tick's motion before moving, so the projectile stops
            // at the wall or target, not past it.
            HitResult hit = this.findHit(motion);
            if (hit != null) this.onHit(hit);
            // A hit that discarded the projectile ends the tick here, with no move and no second
            // removal through expire.
            if (this.isRemoved()) return;
        }
        // Both sides move by the same motion, so the client copy keeps pace between server
        // updates.
        this.setPos(this.getX() + motion.x, this.getY() + motion.y, this.getZ() + motion.z);
        if (this.level().isClientSide) {
            this.clientTick();
        } else if (this.tickCount > this.maxLife()) {
            // Strictly greater: with maxLife 40 the projectile expires on the tick where tickCount
            // reaches 41.
            this.expire();
        }
    }

    /** The first living entity or solid block on this tick's way, or null. */
    private HitResult findHit(Vec3 motion) {
        Vec3 from = this.getBoundingBox().getCenter();
        Vec3 to = from.add(motion);
        HitResult block = this.level().clip(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        boolean blocked = block.getType() != HitResult.Type.MISS;
        // The entity search is cut short at the block hit, so nothing behind the wall is struck.
        if (blocked) to = block.getLocation();
        // The search box covers this tick's whole sweep, grown by one block on every side; the
        // owner, dead entities and spectators are left out.
        EntityHitResult entity = ProjectileUtil.getEntityHitResult(this.level(), this, from, to,
                this.getBoundingBox().expandTowards(motion).inflate(1.0),
                e -> e instanceof LivingEntity && e != this.getOwner() && e.isAlive() && !e.isSpectator());
        // An entity wins over the block; since the ray ends at the wall, any entity found lies
        // before it.
        return entity != null ? entity : blocked ? block : null;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean shouldBeSaved() {
        // Never written to disk, which is why the save data above stays empty; an unloaded
        // projectile is simply gone.
        return false;
    }
}
