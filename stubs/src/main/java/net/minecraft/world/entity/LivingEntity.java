// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** An entity with health, effects, hands and its own walking physics. */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public int hurtTime, deathTime;
    public float yBodyRot, yBodyRotO;
    /** Movement input: strafe, up, forward. */
    public float xxa, yya, zza;
    public boolean swinging;
    public int swingTime;
    protected boolean jumping;
    private float lastHurt;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        setHealth(getMaxHealth());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    /** Entities are not saved in the stand-in. */
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
    }

    // --- ticking -------------------------------------------------------------

    @Override
    public void baseTick() {
        yBodyRotO = yBodyRot;
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying()) tickDeath();
        tickEffects();
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
        yBodyRot = getYRot();
        double dx = getX() - xo, dz = getZ() - zo;
        walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
    }

    /** Jumps on request and travels, unless another side moves this entity. */
    public void aiStep() {
        if (!isControlledByLocalInstance()) return;
        if (isDeadOrDying()) {
            xxa = zza = 0;
            jumping = false;
        }
        if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa * 0.98, yya * 0.98, zza * 0.98));
    }

    /** Input speed (0.02 in the air), gravity 0.08, drag 0.98, friction 0.6 * 0.91 on the ground and 0.91 in the air. */
    public void travel(Vec3 input) {
        // Ground friction is fixed at 0.6 here, whatever block is below, whereas Minecraft takes
        // the friction of the block underfoot, so ice slides here like stone.
        float friction = onGround() ? 0.6F * 0.91F : 0.91F;
        moveRelative(onGround() ? getSpeed() : (isSprinting() ? 0.026F : 0.02F), input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * friction, (v.y - 0.08) * 0.98, v.z * friction);
    }

    /** Walking speed: 0.1, sprint 1.3 times, Speed +20% and Slowness -15% a level. */
    public float getSpeed() {
        // The numbers here are fixed, whereas Minecraft reads the movement-speed attribute, so
        // other modifiers of that attribute have no effect in this stub.
        float speed = 0.1F * (isSprinting() ? 1.3F : 1.0F);
        MobEffectInstance fast = getEffect(MobEffects.MOVEMENT_SPEED), slow = getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        if (fast != null) speed *= 1.0F + 0.2F * (fast.getAmplifier() + 1);
        if (slow != null) speed *= 1.0F - 0.15F * (slow.getAmplifier() + 1);
        return Math.max(0.0F, speed);
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /** 0.42 up, 0.1 more a Jump Boost level. */
    protected void jumpFromGround() {
        MobEffectInstance boost = getEffect(MobEffects.JUMP);
        float power = 0.42F + (boost == null ? 0.0F : 0.1F * (boost.getAmplifier() + 1));
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, Math.max(power, v.y), v.z);
        if (isSprinting()) {
            double yaw = Math.toRadians(getYRot());
            setDeltaMovement(getDeltaMovement().add(-Math.sin(yaw) * 0.2, 0, Math.cos(yaw) * 0.2));
        }
        hasImpulse = true;
    }

    @Override
    public float maxUpStep() {
        return 0.6F;
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingTime = 0;
    }

    // --- health and damage ---------------------------------------------------

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth()));
    }

    public float getMaxHealth() {
        // This is fixed at 20, whereas Minecraft reads the max-health attribute, so modifiers and
        // other mob kinds change it there.
        return 20.0F;
    }

    public void heal(float amount) {
        if (getHealth() > 0) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0;
    }

    /**
     * Posts LivingIncomingDamageEvent first; then, inside the hurt cooldown (invulnerableTime over
     * 10), only the part above the last hit lands. A fresh hit starts a 20-tick cooldown.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        boolean fresh = invulnerableTime <= 10;
        if (fresh) {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
        } else {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            amount = extra;
        }
        actuallyHurt(source, amount);
        Entity direct = source.getDirectEntity();
        if (fresh && direct != null && direct != this) {
            knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
            hurtMarked = true;
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Resistance takes 20% a level off, then health goes down. */
    protected void actuallyHurt(DamageSource source, float amount) {
        // Only Resistance lowers damage here, whereas Minecraft also applies armor, enchantments
        // and absorption.
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null) amount *= Math.max(0, 25 - (resistance.getAmplifier() + 1) * 5) / 25.0F;
        setHealth(getHealth() - amount);
        MinecraftServer.log(String.format(Locale.ROOT, "[damage] %s took %.1f (%.1f left)", this, amount, getHealth()));
    }

    public void die(DamageSource source) {
        // This stub only marks and logs the death, whereas Minecraft also drops loot and
        // experience and posts the death event.
        if (dead) return;
        dead = true;
        MinecraftServer.log("[death] " + this + " (" + source.getMsgId() + ")");
    }

    /** Counts the death ticks; a dead mob leaves the level after 20 (players wait for respawn). */
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    public void knockback(double strength, double x, double z) {
        // There is no knockback-resistance scaling and no knockback event here, unlike NeoForge.
        if (strength <= 0) return;
        hasImpulse = true;
        Vec3 v = getDeltaMovement();
        double len = Math.sqrt(x * x + z * z);
        double px = len < 1.0E-5 ? 0 : x / len * strength, pz = len < 1.0E-5 ? 0 : z / len * strength;
        setDeltaMovement(v.x / 2 - px, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - pz);
    }

    /** Posts LivingFallEvent, then hurts for (distance - 3) * multiplier, rounded up. */
    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
        if (event.isCanceled()) return false;
        // The safe distance is fixed at 3 here, whereas Minecraft reads it, and the damage
        // multiplier, from attributes.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        if (from.distanceTo(to) > 128.0) return false;
        ClipContext ray = new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        return level().clip(ray).getType() == HitResult.Type.MISS;
    }

    // --- effects -------------------------------------------------------------

    /** Keeps the stronger, then the longer, of the old and the new instance. */
    public boolean addEffect(MobEffectInstance effect) {
        // A weaker new instance is simply refused here, whereas Minecraft keeps a longer, weaker
        // one hidden and lets it resume when the stronger one ends.
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /** Regeneration heals and Wither hurts on their intervals; expired effects are dropped. */
    private void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            if (!level().isClientSide) {
                int d = effect.getDuration(), a = effect.getAmplifier();
                // Only Regeneration and Wither act each tick here, whereas in Minecraft, Poison
                // and other effects act too.
                if (effect.getEffect().equals(MobEffects.REGENERATION) && pulse(d, 50 >> a)) heal(1.0F);
                if (effect.getEffect().equals(MobEffects.WITHER) && pulse(d, 40 >> a)) hurt(damageSources().wither(), 1.0F);
            }
            if (!effect.tickDown()) activeEffects.remove(effect.getEffect(), effect);
        }
    }

    private static boolean pulse(int duration, int interval) {
        return interval <= 0 || duration % interval == 0;
    }

    // --- hands ---------------------------------------------------------------

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public boolean isUsingItem() {
        return false;
    }

    public boolean isFallFlying() {
        return false;
    }

    /**
     * This is always false here, whereas Minecraft checks for ladders and vines at the feet.
     */
    public boolean onClimbable() {
        return false;
    }
}
