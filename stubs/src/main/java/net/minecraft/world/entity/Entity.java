// Stand-in for Minecraft's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** A thing in a level: position, rotation, motion, box, synched data and attachments. */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision;
    public boolean noPhysics, noCulling, hurtMarked, hasImpulse;
    public int tickCount;
    public int invulnerableTime;
    public float fallDistance;
    private int remainingFireTicks;
    private boolean shiftKeyDown, sprinting;
    private RemovalReason removalReason;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Map<AttachmentType<?>, Object> attachments;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    // --- ticking -------------------------------------------------------------

    public void tick() {
        baseTick();
    }

    /** Keeps the old position, counts the tick and burns. */
    public void baseTick() {
        // Only the old position, the tick count and fire are handled here, whereas Minecraft's
        // baseTick also handles water, lava, portals and freezing.
        setOldPosAndRot();
        tickCount++;
        if (remainingFireTicks > 0 && !level.isClientSide) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
    }

    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    // --- identity ------------------------------------------------------------

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    @Override
    public String toString() {
        return type + " #" + id;
    }

    // --- position, rotation, motion -----------------------------------------

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = type.getWidth() / 2.0F;
        this.bb = new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, x), Mth.lerp(partialTick, yo, y), Mth.lerp(partialTick, zo, z));
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** 0.85 of the height; players override it. */
    public float getEyeHeight() {
        return 0.85F * getBbHeight();
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        return getPosition(partialTick).add(0, getEyeHeight(), 0);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(xRot, yRot);
    }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(Mth.lerp(partialTick, xRotO, xRot), Mth.lerp(partialTick, yRotO, yRot));
    }

    /** Yaw 0 faces +Z; positive pitch looks down. */
    protected static Vec3 calculateViewVector(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new Vec3(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        hasImpulse = true;
    }

    /** Adds input (strafe, up, forward) turned by the yaw and scaled to amount. */
    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        double s = Math.sin(Math.toRadians(yRot)), c = Math.cos(Math.toRadians(yRot));
        setDeltaMovement(deltaMovement.add(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        setOldPosAndRot();
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(Vec3 p) {
        return distanceToSqr(p.x, p.y, p.z);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // --- movement and collision ---------------------------------------------

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float maxUpStep() {
        return 0.0F;
    }

    /** Moves by delta, stopped by solid blocks axis by axis (y, x, z), stepping up ledges. */
    public void move(MoverType moverType, Vec3 delta) {
        if (noPhysics) {
            setPos(x + delta.x, y + delta.y, z + delta.z);
            return;
        }
        Vec3 done = collide(delta);
        setPos(x + done.x, y + done.y, z + done.z);
        boolean hitX = Math.abs(delta.x - done.x) > 1.0E-5, hitZ = Math.abs(delta.z - done.z) > 1.0E-5;
        horizontalCollision = hitX || hitZ;
        verticalCollision = delta.y != done.y;
        onGround = verticalCollision && delta.y < 0;
        Vec3 v = deltaMovement;
        setDeltaMovement(hitX ? 0 : v.x, verticalCollision ? 0 : v.y, hitZ ? 0 : v.z);
        checkFallDamage(done.y, onGround);
    }

    /**
     * Only block shapes stop the box here, whereas Minecraft also collides with entity shapes such
     * as boats and with the world border.
     */
    private Vec3 collide(Vec3 delta) {
        Vec3 done = collideBox(bb, delta);
        boolean blocked = done.x != delta.x || done.z != delta.z;
        boolean landing = delta.y < 0 && done.y != delta.y;
        float step = maxUpStep();
        if (step > 0 && blocked && (onGround || landing)) {
            Vec3 up = collideBox(bb, new Vec3(delta.x, step, delta.z));
            if (up.horizontalDistanceSqr() > done.horizontalDistanceSqr()) {
                return up.add(collideBox(bb.move(up), new Vec3(0, delta.y - up.y, 0)));
            }
        }
        return done;
    }

    private Vec3 collideBox(AABB box, Vec3 d) {
        List<AABB> solids = new ArrayList<>();
        for (VoxelShape shape : level.getBlockCollisions(this, box.expandTowards(d))) solids.addAll(shape.toAabbs());
        // After y, this stub always clips x before z, whereas Minecraft clips the larger of the
        // two horizontal moves first, so a slide along a corner can end differently.
        double dy = d.y, dx = d.x, dz = d.z;
        for (AABB s : solids) dy = clip(dy, box.minY, box.maxY, s.minY, s.maxY,
                overlaps(box.minX, box.maxX, s.minX, s.maxX) && overlaps(box.minZ, box.maxZ, s.minZ, s.maxZ));
        box = box.move(0, dy, 0);
        for (AABB s : solids) dx = clip(dx, box.minX, box.maxX, s.minX, s.maxX,
                overlaps(box.minY, box.maxY, s.minY, s.maxY) && overlaps(box.minZ, box.maxZ, s.minZ, s.maxZ));
        box = box.move(dx, 0, 0);
        for (AABB s : solids) dz = clip(dz, box.minZ, box.maxZ, s.minZ, s.maxZ,
                overlaps(box.minX, box.maxX, s.minX, s.maxX) && overlaps(box.minY, box.maxY, s.minY, s.maxY));
        return new Vec3(dx, dy, dz);
    }

    private static boolean overlaps(double min, double max, double otherMin, double otherMax) {
        return min < otherMax - 1.0E-7 && max > otherMin + 1.0E-7;
    }

    /** The part of a move along one axis allowed before the box meets the solid. */
    private static double clip(double d, double min, double max, double sMin, double sMax, boolean facing) {
        if (!facing) return d;
        if (d > 0 && max <= sMin + 1.0E-7) return Math.min(d, sMin - max);
        if (d < 0 && min >= sMax - 1.0E-7) return Math.max(d, sMax - min);
        return d;
    }

    protected void checkFallDamage(double dy, boolean onGround) {
        if (onGround) {
            if (fallDistance > 0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (dy < 0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    // --- state ---------------------------------------------------------------

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /** Takes the entity out of its level; the server prints it. */
    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.removeEntity(this);
        if (!level.isClientSide) MinecraftServer.log("[entity-] " + this);
    }

    public boolean shouldBeSaved() {
        return removalReason == null;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        // Unlike Minecraft, no entity view scale multiplies this size.
        double size = (getBbWidth() * 2 + getBbHeight()) / 3.0 * 64.0;
        return distance < size * size;
    }

    public boolean isControlledByLocalInstance() {
        // This is true on the client as well, whereas in Minecraft a client copy of a non-player
        // entity is moved by the server and is not locally controlled.
        return true;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInvisible() {
        // This is always false here, whereas Minecraft reads invisibility from the synched shared
        // flags.
        return false;
    }

    public boolean isPassenger() {
        // No vehicles exist in this stub, so this is always false, whereas Minecraft reports
        // whether the entity rides another.
        return false;
    }

    public boolean isInWater() {
        // There is no fluid tracking here, so this is always false, whereas Minecraft reports the
        // water contact it finds during its tick.
        return false;
    }

    public boolean isInLava() {
        return false;
    }

    public boolean isVisuallySwimming() {
        return false;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSprinting() {
        // Nothing here sets this field, so it stays false, whereas Minecraft sets it through
        // setSprinting and keeps it in the shared flags.
        return sprinting;
    }

    // --- fire ----------------------------------------------------------------

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        int ticks = Mth.floor(seconds * 20.0F);
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    // --- attachments ---------------------------------------------------------

    private Map<AttachmentType<?>, Object> attachments() {
        if (attachments == null) attachments = new LinkedHashMap<>();
        return attachments;
    }

    /** Stand-in: every attachment value this entity holds. */
    public java.util.Collection<Object> attachmentValues() {
        return attachments().values();
    }

    /** The attachment's value, made from its default on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments().computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    /** Stand-in: the saved form of every serializable attachment, by attachment id (for a relog). */
    @SuppressWarnings("unchecked")
    public CompoundTag saveAttachments() {
        CompoundTag out = new CompoundTag();
        if (attachments != null) attachments.forEach((type, value) -> {
            CompoundTag tag = ((AttachmentType<Object>) type).save(value, level.registryAccess());
            ResourceLocation id = Registry.nameOf(type);
            if (tag != null && id != null) out.put(id.toString(), tag);
        });
        return out;
    }

    /** Stand-in: reads attachments saved by saveAttachments. */
    public void loadAttachments(CompoundTag saved) {
        for (String key : saved.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null) attachments().put(type, type.load(saved.getCompound(key), level.registryAccess()));
        }
    }

    /** Carries another entity's attachments over through save and load; on death only copyOnDeath ones. */
    @SuppressWarnings("unchecked")
    protected void copyAttachments(Entity from, boolean death) {
        if (from.attachments == null) return;
        from.attachments.forEach((type, value) -> {
            if (death && !type.copiesOnDeath()) return;
            AttachmentType<Object> t = (AttachmentType<Object>) type;
            CompoundTag tag = t.save(value, level.registryAccess());
            if (tag != null) attachments().put(t, t.load(tag, level.registryAccess()));
        });
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
