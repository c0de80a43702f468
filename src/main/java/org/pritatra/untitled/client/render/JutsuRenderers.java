/*
 * Client-side renderers that draw jutsu entities as procedural geometry rather than models (the
 * kunai excepted), building shells, prisms, flames and bolts through Geo helpers into buffers
 * taken from ModRenderTypes. Each render derives an age from tickCount plus partialTick and uses
 * it for growth, fading and animation. Base gives every renderer the block atlas as its texture
 * and turns off frustum culling, and direction turns motion into a unit heading shared by the
 * fireball, arrow and kunai. Most Random instances are seeded from the entity id so shapes hold
 * still between frames while time terms animate them. The public arrow routine holds the arrow
 * look; SusanooArrow calls it with unit scale and alpha.
 */
package org.pritatra.untitled.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.entity.AmaterasuFlameEntity;
import org.pritatra.untitled.entity.ChidoriSpearEntity;
import org.pritatra.untitled.entity.FireballJutsuEntity;
import org.pritatra.untitled.entity.FlameBreathEntity;
import org.pritatra.untitled.entity.KagutsuchiSpikeEntity;
import org.pritatra.untitled.entity.KunaiEntity;
import org.pritatra.untitled.entity.SusanooArrowEntity;
import org.pritatra.untitled.item.ModItems;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Entity renderers for jutsu effects.
 */
public final class JutsuRenderers {

    /**
     * Holder for the nested renderers and static helpers; it is never instantiated.
     */
    private JutsuRenderers() {
    }

    /**
     * Common superclass for every renderer here: the geometry goes into the buffers each render
     * picks, so only texture and culling are settled once.
     */
    abstract static class Base<T extends Entity> extends EntityRenderer<T> {
        protected Base(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public ResourceLocation getTextureLocation(T entity) {
            return TextureAtlas.LOCATION_BLOCKS;
        }

        /**
         * Always true, so an effect is drawn even when the entity's own position is off screen;
         * beams and breath streams reach far from that position.
         */
        @Override
        public boolean shouldRender(T entity, Frustum frustum, double cx, double cy, double cz) {
            return true;
        }
    }

    /**
     * Returns the unit velocity, or +Z when the squared speed is below 1.0E-6 (under 0.001 blocks
     * per tick), because normalizing a near-zero vector would give NaN components.
     */
    static Vector3f direction(Entity entity) {
        Vec3 motion = entity.getDeltaMovement();
        if (motion.lengthSqr() < 1.0E-6) {
            return new Vector3f(0.0F, 0.0F, 1.0F);
        }
        return motion.normalize().toVector3f();
    }

    /** A churning globe of fire wrapped in whipping flame tongues. */
    public static class Fireball extends Base<FireballJutsuEntity> {
        public Fireball(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(FireballJutsuEntity entity, float yaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int light) {
            float age = entity.tickCount + partialTick;
            // Radius grows over the first four ticks and never drops below a fifth of full size: a
            // non-small fireball of width 1.0 has radius 0.1 at age 0, 0.25 at age 2, 0.5 from age
            // 4 on.
            float radius = entity.getBbWidth() * (entity.isSmall() ? 0.9F : 0.5F) * Mth.clamp(age / 4.0F, 0.2F, 1.0F);
            // Tongues point against the motion so they trail behind the ball.
            Vector3f back = direction(entity).negate();
            boolean small = entity.isSmall();

            pose.pushPose();
            // The entity origin sits at the bottom of its box, so the drawing is centred at half
            // height.
            pose.translate(0.0F, entity.getBbHeight() * 0.5F, 0.0F);
            VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
            Matrix4f m = pose.last().pose();

            // Licking tongues of flame pointing back along the trajectory
            Random random = new Random(entity.getId());
            int tongues = small ? 5 : 11;
            for (int i = 0; i < tongues; i++) {
                float sx = (random.nextFloat() - 0.5F) * radius * 1.5F;
                float sy = (random.nextFloat() - 0.5F) * radius * 1.5F;
                float sz = (random.nextFloat() - 0.5F) * radius * 1.5F;
                float length = radius * (2.2F + random.nextFloat() * 2.0F) * (0.85F + 0.15F * Mth.sin(age * 0.8F + i));
                Geo.flame(glow, m, sx, sy, sz, back, length, radius * 0.55F, age, i * 1.9F,
                        Geo.argb(0.55F, 1.0F, 0.55F, 0.10F), Geo.argb(0.0F, 0.9F, 0.10F, 0.0F));
            }

            // Churning core: three nested shells animated at different rates, spinning in two planes
            pose.mulPose(Axis.YP.rotationDegrees(age * 18.0F));
            // The spin is applied only after the tongues are emitted, so it turns just the core
            // shells while the tongues stay aligned with the trajectory.
            pose.mulPose(Axis.XP.rotationDegrees(age * 11.0F));
            m = pose.last().pose();
            // Small fireballs get fewer sphere segments. The three shells go from a faint outer
            // layer at 1.3× radius to a near-white inner one at 0.62×, more opaque and spinning
            // faster toward the centre.
            int detail = small ? 6 : 10;
            Geo.sphere(glow, m, 0.0F, 0.0F, 0.0F, radius * 1.3F, radius * 1.3F, radius * 1.3F, detail, detail + 2,
                    Geo.argb(0.30F, 1.0F, 0.30F, 0.05F), Geo.argb(0.30F, 0.85F, 0.12F, 0.0F), 0.22F, age, 1.0F);
            Geo.sphere(glow, m, 0.0F, 0.0F, 0.0F, radius, radius, radius, detail, detail + 2,
                    Geo.argb(0.65F, 1.0F, 0.62F, 0.12F), Geo.argb(0.65F, 1.0F, 0.38F, 0.05F), 0.14F, age * 1.3F, 4.0F);
            Geo.sphere(glow, m, 0.0F, 0.0F, 0.0F, radius * 0.62F, radius * 0.62F, radius * 0.62F, detail, detail + 2,
                    Geo.argb(0.95F, 1.0F, 0.97F, 0.70F), Geo.argb(0.95F, 1.0F, 0.85F, 0.35F), 0.06F, age * 1.6F, 7.0F);

            pose.popPose();
        }
    }

    /** A hollow helical column of flame advancing from the caster. */
    public static class FlameBreath extends Base<FlameBreathEntity> {
        public FlameBreath(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(FlameBreathEntity entity, float yaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int light) {
            LivingEntity owner = entity.getOwner();
            // The stream starts at the owner's eye, so without an owner there is nothing to place.
            if (owner == null) {
                return;
            }
            float age = entity.tickCount + partialTick;
            // Fades in over the first 8 ticks and out over the last 8 before DURATION. At age 4
            // this is 0.5 while at least 8 ticks remain. From DURATION on, the second factor is 0
            // and nothing is drawn.
            float intensity = Mth.clamp(age / 8.0F, 0.0F, 1.0F)
                    * Mth.clamp((FlameBreathEntity.DURATION - age) / 8.0F, 0.0F, 1.0F);
            if (intensity <= 0.0F) {
                return;
            }

            Vec3 eye = owner.getEyePosition(partialTick);
            Vec3 view = owner.getViewVector(partialTick);
            // The stream starts at the owner's mouth, expressed relative to the interpolated
            // entity position; in first person it is pushed further ahead of the eye
            Vec3 anchor = new Vec3(Mth.lerp(partialTick, entity.xo, entity.getX()),
                    Mth.lerp(partialTick, entity.yo, entity.getY()),
                    Mth.lerp(partialTick, entity.zo, entity.getZ()));
            boolean pov = owner == Minecraft.getInstance().getCameraEntity()
                    && Minecraft.getInstance().options.getCameraType().isFirstPerson();
            // Subtracting the anchor makes the mouth relative to the pose origin, which sits at
            // the interpolated entity position. The -0.22 lowers the point from eye height toward
            // the mouth.
            Vec3 mouth = eye.add(view.scale(pov ? 0.9 : 0.35)).add(0.0, -0.22, 0.0).subtract(anchor);

            Vector3f dir = view.toVector3f();
            // When the view is almost vertical, crossing with +Y would nearly vanish, so +X is
            // used instead. side and pitchAxis then form a frame perpendicular to dir for placing
            // the helix.
            Vector3f ref = Math.abs(dir.y) > 0.95F ? new Vector3f(1.0F, 0.0F, 0.0F) : new Vector3f(0.0F, 1.0F, 0.0F);
            Vector3f side = new Vector3f(dir).cross(ref).normalize();
            Vector3f pitchAxis = new Vector3f(dir).cross(side).normalize();
            // The stream reaches out linearly to full RANGE over the first 10 ticks.
            float maxRange = (float) FlameBreathEntity.RANGE * Mth.clamp(age / 10.0F, 0.0F, 1.0F);

            pose.pushPose();
            pose.translate(mouth.x, mouth.y, mouth.z);
            VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
            Matrix4f m = pose.last().pose();

            // White-hot core ray running down through the stream's eye
            Geo.prism(glow, m, new Vector3f(), new Vector3f(dir).mul(maxRange * 0.7F), 0.08F, maxRange * 0.16F, 8,
                    Geo.argb(0.75F * intensity, 1.0F, 0.9F, 0.5F), Geo.argb(0.0F, 1.0F, 0.4F, 0.0F), false);

            // Moving helix of blobs along the trajectory: bright near the mouth, reddening as it travels
            int count = 30;
            int hot = Geo.argb(0.75F * intensity, 1.0F, 0.85F, 0.4F);
            int mid = Geo.argb(0.5F * intensity, 1.0F, 0.42F, 0.06F);
            int cool = Geo.argb(0.0F, 0.7F, 0.08F, 0.0F);
            for (int i = 0; i < count; i++) {
                // Each blob's position along the stream as a fraction in [0,1). i/count spaces the
                // 30 blobs evenly, and age*0.055 moves them all, so one crosses the range in about
                // 18 ticks and wraps back to the mouth. For example i=15 at age 10 gives 0.55+0.5,
                // which wraps to 0.05.
                float followed = (age * 0.055F + i / (float) count) % 1.0F;
                float distance = followed * maxRange;
                // Blobs widen with distance: 0.2 at the mouth, 0.2 + 0.2 × maxRange at the far
                // end.
                float spread = 0.2F + distance * 0.2F;
                // Successive blobs are 2.4 radians apart around the axis, and the whole helix
                // turns 0.25 radians per tick.
                float angle = i * 2.4F + age * 0.25F;
                float ox = side.x * Mth.cos(angle) + pitchAxis.x * Mth.sin(angle);
                float oy = side.y * Mth.cos(angle) + pitchAxis.y * Mth.sin(angle);
                float oz = side.z * Mth.cos(angle) + pitchAxis.z * Mth.sin(angle);
                float bx = dir.x * distance + ox * spread * 0.45F;
                float by = dir.y * distance + oy * spread * 0.45F;
                float bz = dir.z * distance + oz * spread * 0.45F;
                // Hot to mid over the first 40% of the path, then mid to fully transparent cool,
                // so a blob has vanished before it wraps. At followed 0.7 the colour is halfway
                // between mid and cool.
                int color = followed < 0.4F ? Geo.lerp(followed / 0.4F, hot, mid)
                        : Geo.lerp((followed - 0.4F) / 0.6F, mid, cool);
                Geo.sphere(glow, m, bx, by, bz, spread, spread, spread, 5, 7, color, color, 0.3F, age * 1.5F, i * 3.3F);
            }
            pose.popPose();
        }
    }

    /** Black flames covering the target. */
    public static class Amaterasu extends Base<AmaterasuFlameEntity> {
        public Amaterasu(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(AmaterasuFlameEntity entity, float yaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int light) {
            float age = entity.tickCount + partialTick;
            // Fades in over 6 ticks and out over the last 15 ticks of DURATION.
            float intensity = Mth.clamp(age / 6.0F, 0.0F, 1.0F)
                    * Mth.clamp((AmaterasuFlameEntity.DURATION - age) / 15.0F, 0.0F, 1.0F);
            if (intensity <= 0.0F) {
                return;
            }
            Entity target = entity.getTarget();
            // With no target the flames cover a low patch 1.1 wide and 0.4 high; with a target the
            // width is at least 0.8.
            float w = target != null ? Math.max(target.getBbWidth(), 0.8F) : 1.1F;
            float h = target != null ? target.getBbHeight() : 0.4F;
            Matrix4f m = pose.last().pose();
            Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
            // Flame count grows with the box area: width 0.8 and height 1.8 give 12 + (int) 5.76 =
            // 17.
            int flames = 12 + (int) (w * h * 4.0F);

            // Black cores are solid, a crimson corona translucent added over them in the next pass.
            for (int pass = 0; pass < 2; pass++) {
                VertexConsumer vc = buffers.getBuffer(pass == 0 ? ModRenderTypes.SOLID : ModRenderTypes.TRANSLUCENT);
                // A fresh Random with the same seed in each pass, and the same five draws per
                // flame, reproduce the exact placements from pass 0. This keeps each corona flame
                // wrapped around its own black core.
                Random random = new Random(entity.getId());
                for (int i = 0; i < flames; i++) {
                    float angle = random.nextFloat() * (float) (Math.PI * 2.0);
                    float ring = w * 0.55F * (0.35F + 0.65F * random.nextFloat());
                    float baseY = h * random.nextFloat() * 0.75F;
                    float flameHeight = (0.55F + random.nextFloat() * 0.9F + h * 0.25F) * intensity
                            * (0.85F + 0.15F * Mth.sin(age * 0.6F + i * 1.7F));
                    float girth = (0.14F + random.nextFloat() * 0.16F) * (0.6F + 0.4F * w);
                    float bx = Mth.cos(angle) * ring;
                    float bz = Mth.sin(angle) * ring;
                    if (pass == 0) {
                        // Fully opaque near-black colours for the solid pass.
                        Geo.flame(vc, m, bx, baseY, bz, up, flameHeight, girth, age, i * 2.3F,
                                0xFF050308, 0xFF190A24);
                    } else {
                        // The corona starts a little lower and is 1.2× taller and 1.6× wider, so
                        // it envelops its core.
                        Geo.flame(vc, m, bx, baseY - 0.05F, bz, up, flameHeight * 1.2F, girth * 1.6F, age, i * 2.3F,
                                Geo.argb(0.5F, 0.22F, 0.04F, 0.32F), Geo.argb(0.0F, 0.5F, 0.10F, 0.65F));
                    }
                }
            }
        }
    }

    /** A jagged black spike with barbs bursting from the ground. */
    public static class KagutsuchiSpike extends Base<KagutsuchiSpikeEntity> {
        public KagutsuchiSpike(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(KagutsuchiSpikeEntity entity, float yaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int light) {
            // Age counts from the end of the delay; nothing is drawn before that.
            float age = entity.tickCount + partialTick - entity.getDelay();
            if (age < 0.0F) {
                return;
            }
            float stormLength = 34.0F;
            // Burst up, linger, sink back into the ground
            float extend = Mth.clamp(Math.min(age, stormLength - age) / KagutsuchiSpikeEntity.RISE, 0.0F, 1.0F);
            // Ease-out 1-(1-x)²: x = 0.5 gives 0.75, so the spike shoots up fast and settles. At
            // age 0 and from age 34 on, the value is 0 and nothing is drawn.
            extend = 1.0F - (1.0F - extend) * (1.0F - extend);
            if (extend <= 0.0F) {
                return;
            }
            float size = entity.getSize();
            float height = 2.3F * size * extend;
            // Flame animation uses the raw tick count, not the delayed age, so it keeps running
            // from spawn.
            float time = entity.tickCount + partialTick;

            // Per-entity seed, so the tip's lean and the barbs are fixed for each spike. The lean
            // scales with height, so the spike keeps its shape as it grows.
            Random random = new Random(entity.getId() * 7919L);
            Vector3f tip = new Vector3f((random.nextFloat() - 0.5F) * 0.5F * height, height,
                    (random.nextFloat() - 0.5F) * 0.5F * height);
            Vector3f[] barbBase = new Vector3f[3];
            Vector3f[] barbTip = new Vector3f[3];
            // Three barbs at random angles. Each rises from radius 0.2×size to a tip at 35–65% of
            // the spike height, leaning outward more the taller it is.
            for (int i = 0; i < 3; i++) {
                float angle = random.nextFloat() * (float) (Math.PI * 2.0);
                float barbHeight = height * (0.35F + random.nextFloat() * 0.3F);
                barbBase[i] = new Vector3f(Mth.cos(angle) * 0.2F * size, 0.0F, Mth.sin(angle) * 0.2F * size);
                barbTip[i] = new Vector3f(Mth.cos(angle) * (0.3F * size + barbHeight * 0.45F), barbHeight,
                        Mth.sin(angle) * (0.3F * size + barbHeight * 0.45F));
            }

            Matrix4f m = pose.last().pose();
            Vector3f baseCenter = new Vector3f();
            Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);

            // Layer order is solid spike and barbs, then translucent halo and base flames, then an
            // additive glow shell a little wider than the spike.
            VertexConsumer solid = buffers.getBuffer(ModRenderTypes.SOLID);
            Geo.prism(solid, m, baseCenter, tip, 0.30F * size, 0.0F, 5, 0xFF07040C, 0xFF2B1242, false);
            for (int i = 0; i < 3; i++) {
                Geo.prism(solid, m, barbBase[i], barbTip[i], 0.15F * size, 0.0F, 4, 0xFF07040C, 0xFF2B1242, false);
            }

            VertexConsumer translucent = buffers.getBuffer(ModRenderTypes.TRANSLUCENT);
            // Crimson heat halo around the spike
            Geo.prism(translucent, m, baseCenter, new Vector3f(tip).mul(1.08F), 0.46F * size, 0.0F, 5,
                    Geo.argb(0.45F, 0.2F, 0.05F, 0.30F), Geo.argb(0.0F, 0.45F, 0.10F, 0.60F), false);
            // Dark flames licking up from the base
            for (int i = 0; i < 4; i++) {
                // Four flames a quarter turn apart; adding the entity id as radians rotates the
                // set differently for each spike.
                float angle = i * (float) (Math.PI / 2.0) + entity.getId();
                Geo.flame(translucent, m, Mth.cos(angle) * 0.35F * size, 0.0F, Mth.sin(angle) * 0.35F * size, up,
                        0.7F * size * extend, 0.16F * size, time, i * 2.1F,
                        Geo.argb(0.75F, 0.05F, 0.02F, 0.08F), Geo.argb(0.0F, 0.3F, 0.08F, 0.45F));
            }

            VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
            Geo.prism(glow, m, baseCenter, tip, 0.34F * size, 0.0F, 5,
                    Geo.argb(0.22F, 0.5F, 0.2F, 0.95F), Geo.argb(0.0F, 0.5F, 0.2F, 0.95F), false);
        }
    }

    /** Forked bolts of lightning along a brilliant beam. */
    public static class ChidoriSpear extends Base<ChidoriSpearEntity> {
        public ChidoriSpear(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(ChidoriSpearEntity entity, float yaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int light) {
            float age = entity.tickCount + partialTick;
            // Linear fade from 1 at spawn to 0 at DURATION, after which nothing is drawn.
            float fade = Mth.clamp(1.0F - age / ChidoriSpearEntity.DURATION, 0.0F, 1.0F);
            if (fade <= 0.0F) {
                return;
            }
            Vector3f origin = new Vector3f();
            // The beam grows to its full vector over 2 ticks, starting from at least 5% so it is
            // visible at once.
            Vector3f beam = new Vector3f(entity.getBeam()).mul(Mth.clamp(age / 2.0F, 0.05F, 1.0F));
            float length = beam.length();
            // About one segment per 1.1 blocks and at least 4: a 10-block beam gets 9.
            int segments = Math.max(4, (int) (length / 1.1F));
            // Mixing in tickCount re-jags the bolts each tick, while leaving partialTick out keeps
            // them steady between frames within a tick.
            long seed = entity.getId() * 31L + entity.tickCount;

            VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
            Matrix4f m = pose.last().pose();
            // Blinding core and blue bloom
            Geo.prism(glow, m, origin, beam, 0.10F * fade, 0.02F, 6,
                    Geo.argb(0.9F * fade, 0.85F, 0.95F, 1.0F), Geo.argb(0.9F * fade, 1.0F, 1.0F, 1.0F), false);
            Geo.prism(glow, m, origin, beam, 0.24F * fade, 0.05F, 6,
                    Geo.argb(0.30F * fade, 0.35F, 0.65F, 1.0F), Geo.argb(0.30F * fade, 0.45F, 0.75F, 1.0F), false);
            // A bright trunk and two forks, each a jagged chain of random points
            Geo.bolt(glow, m, origin, beam, 0.04F, segments, 0.45F, seed, Geo.argb(fade, 1.0F, 1.0F, 1.0F));
            // Forks share the trunk's endpoints but use larger jitter and different seeds, so they
            // wander further from it.
            Geo.bolt(glow, m, origin, beam, 0.03F, segments, 0.80F, seed + 1, Geo.argb(0.8F * fade, 0.55F, 0.8F, 1.0F));
            Geo.bolt(glow, m, origin, beam, 0.03F, segments, 0.80F, seed + 2, Geo.argb(0.8F * fade, 0.55F, 0.8F, 1.0F));
            // Side cracklers
            Random random = new Random(seed);
            // One crackle per segment, each at a random point along the beam and with its own
            // seed.
            for (int i = 0; i < segments; i++) {
                Vector3f point = new Vector3f(beam).mul(random.nextFloat());
                Geo.spark(glow, m, point.x, point.y, point.z, 0.7F, 2, 0.018F, random.nextLong(),
                        Geo.argb(0.9F * fade, 0.7F, 0.88F, 1.0F));
            }
            // Charge at the origin and the impact flash at the end
            Geo.sphere(glow, m, 0.0F, 0.0F, 0.0F, 0.22F * fade, 0.22F * fade, 0.22F * fade, 6, 8,
                    Geo.argb(0.9F, 1.0F, 1.0F, 1.0F), Geo.argb(0.9F, 0.6F, 0.85F, 1.0F), 0.2F, age * 3.0F, 0.0F);
            Geo.spark(glow, m, beam.x, beam.y, beam.z, 1.0F * fade, 8, 0.025F, seed + 9,
                    Geo.argb(fade, 0.8F, 0.92F, 1.0F));
        }
    }

    /** A glowing arrow flying along its motion, trailing flames. */
    public static class SusanooArrow extends Base<SusanooArrowEntity> {
        public SusanooArrow(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(SusanooArrowEntity entity, float yaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int light) {
            float age = entity.tickCount + partialTick;
            pose.pushPose();
            // Centred at half height; the arrow is drawn at unit scale and full alpha along the
            // flight direction.
            pose.translate(0.0F, entity.getBbHeight() * 0.5F, 0.0F);
            VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
            Matrix4f m = pose.last().pose();
            arrow(glow, m, new Vector3f(), direction(entity), 1.0F, 1.0F, age);
            pose.popPose();
        }
    }

    /** A thrown kunai, spinning as it flies. */
    public static class Kunai extends Base<KunaiEntity> {
        /**
         * One item stack per renderer instance, reused for every kunai it draws.
         */
        private final ItemStack stack = new ItemStack(ModItems.KUNAI.get());

        public Kunai(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(KunaiEntity entity, float yaw, float partialTick, PoseStack pose,
                MultiBufferSource buffers, int light) {
            Vector3f dir = direction(entity);
            pose.pushPose();
            pose.translate(0.0F, entity.getBbHeight() * 0.5F, 0.0F);
            // Turns the model's +Y onto the flight direction, and the following spin turns about
            // that axis at 40° per tick (one turn every 9 ticks). Aligning first keeps the spin
            // local to the flight axis.
            pose.mulPose(new Quaternionf().rotationTo(0.0F, 1.0F, 0.0F, dir.x, dir.y, dir.z));
            pose.mulPose(Axis.YP.rotationDegrees((entity.tickCount + partialTick) * 40.0F));
            // Shift the model back along its flight axis
            pose.translate(0.0F, -0.2F, 0.0F);
            // Passing the entity id as the seed gives each kunai a stable seed for the item
            // renderer.
            Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.NONE, light,
                    OverlayTexture.NO_OVERLAY, pose, buffers, entity.level(), entity.getId());
            pose.popPose();
        }
    }

    /**
     * Shared flying-arrow look: head, shaft, glow trail, three rotating flame tails and two
     * corkscrewing strands, all animated by time.
     */
    public static void arrow(VertexConsumer glow, Matrix4f m, Vector3f center, Vector3f dir, float scale, float alpha,
            float time) {
        // Key points along dir, scaled: tail at -1.6, the join between shaft and head at 0.8, tip
        // at 1.7. The trail runs from the tip back to -3.6, widening from 0.05 to 0.42.
        Vector3f tail = new Vector3f(dir).mul(-1.6F * scale).add(center);
        Vector3f shaft = new Vector3f(dir).mul(0.8F * scale).add(center);
        Vector3f tip = new Vector3f(dir).mul(1.7F * scale).add(center);

        // Shaft
        Geo.prism(glow, m, tail, shaft, 0.07F * scale, 0.07F * scale, 6,
                Geo.argb(0.9F * alpha, 0.8F, 0.55F, 1.0F), Geo.argb(0.9F * alpha, 0.9F, 0.7F, 1.0F), false);
        // Head
        Geo.prism(glow, m, shaft, tip, 0.30F * scale, 0.0F, 4,
                Geo.argb(0.85F * alpha, 0.7F, 0.35F, 1.0F), Geo.argb(alpha, 1.0F, 0.9F, 1.0F), true);
        // Glow trail widening behind the arrow
        Geo.prism(glow, m, tip, new Vector3f(dir).mul(-3.6F * scale).add(center), 0.05F * scale, 0.42F * scale, 8,
                Geo.argb(0.35F * alpha, 0.55F, 0.2F, 1.0F), Geo.argb(0.0F, 0.4F, 0.1F, 0.9F), false);
        // Three tail streams
        Vector3f ref = Math.abs(dir.y) > 0.95F ? new Vector3f(1.0F, 0.0F, 0.0F) : new Vector3f(0.0F, 1.0F, 0.0F);
        // Same perpendicular-frame construction as the breath stream, avoiding a degenerate cross
        // product when dir is nearly vertical.
        Vector3f side = new Vector3f(dir).cross(ref).normalize();
        Vector3f pitchAxis = new Vector3f(dir).cross(side).normalize();
        Vector3f back = new Vector3f(dir).negate();
        for (int i = 0; i < 3; i++) {
            // Three tail flames 120° apart on a 0.12 radius around the tail point, circling at 0.5
            // radians per tick.
            float angle = i * (float) (Math.PI * 2.0) / 3.0F + time * 0.5F;
            float ca = Mth.cos(angle);
            float sa = Mth.sin(angle);
            float ox = (side.x * ca + pitchAxis.x * sa) * 0.12F * scale;
            float oy = (side.y * ca + pitchAxis.y * sa) * 0.12F * scale;
            float oz = (side.z * ca + pitchAxis.z * sa) * 0.12F * scale;
            Geo.flame(glow, m, tail.x + ox, tail.y + oy, tail.z + oz, back,
                    1.3F * scale, 0.14F * scale, time, i * 2.0F, Geo.argb(0.6F * alpha, 0.7F, 0.35F, 1.0F),
                    Geo.argb(0.0F, 0.4F, 0.1F, 0.9F));
        }
        // Corkscrewing inner strands
        for (int strand = 0; strand < 2; strand++) {
            Vector3f prev = null;
            // Thirteen points give twelve segments from -1.5 to 0.8 along the arrow, twisting 0.9
            // radians per point. The second strand is offset by π so the two strands sit opposite
            // each other.
            for (int k = 0; k <= 12; k++) {
                float along = Mth.lerp(k / 12.0F, -1.5F, 0.8F) * scale;
                float angle = k * 0.9F + time * 0.9F + strand * (float) Math.PI;
                float r = 0.2F * scale;
                Vector3f point = new Vector3f(dir).mul(along).add(center);
                point.add((side.x * Mth.cos(angle) + pitchAxis.x * Mth.sin(angle)) * r,
                        (side.y * Mth.cos(angle) + pitchAxis.y * Mth.sin(angle)) * r,
                        (side.z * Mth.cos(angle) + pitchAxis.z * Mth.sin(angle)) * r);
                // The first point has no predecessor, so segments start from the second point.
                if (prev != null) {
                    Geo.prism(glow, m, prev, point, 0.025F * scale, 0.025F * scale, 3,
                            Geo.argb(0.7F * alpha, 0.85F, 0.6F, 1.0F), Geo.argb(0.7F * alpha, 0.85F, 0.6F, 1.0F), false);
                }
                prev = point;
            }
        }
    }
}
