package org.pritatra.untitled.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;

import org.pritatra.untitled.clan.Anim;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.client.ClientFx;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Поверх модели игрока: облик Пейна, глаза, чидори в руке, Сусаное и лук.
 */
public class NinjaLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public NinjaLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float age, float yaw, float pitch) {
        if (player.isInvisible()) return;

        NinjaData d = NinjaData.get(player);
        if (d.getClan() == Clan.NONE) return;

        float s = ClientFx.susanoo(player, partialTick);
        // идёт ли сейчас какая-либо анимация
        ClientFx.AnimState anim = ClientFx.anim(player);
        // A negative progress means no animation is running, so only a value of 0 or more counts
        // as animating.
        boolean animating = anim != null && anim.progress(player, partialTick) >= 0f;

        // облик Пейна для клана Риннегана
        if (d.getClan() == Clan.RINNEGAN) {
            PainLook.render(getParentModel(), pose, buffers, light, age);
        }

        // глаза: по флагу 1, а у Мангекё — во время Сусаное или анимации
        boolean ms = d.getClan() == Clan.SASUKE_MS && (s > 0f || animating);
        // A Sharingan clan eye shows only while Susanoo is visible or an animation plays, even
        // without the Sharingan flag; the ms flag also switches the eye colours.
        if (d.hasFlag(NinjaData.FLAG_SHARINGAN) || ms) {
            renderEyes(pose, buffers, age, ms);
        }

        // флаг 4 — зарядка чидори, флаг 8 — рывок с чидори
        boolean chidoriCharging = d.hasFlag(NinjaData.FLAG_CHIDORI_CHARGE);
        boolean chidoriDash = d.hasFlag(NinjaData.FLAG_CHIDORI_DASH);
        float thrust = ClientFx.animProgress(player, Anim.THRUST, partialTick);
        // A negative thrust progress means the thrust animation is idle, so the ball is drawn only
        // while charging, dashing or thrusting.
        if (chidoriCharging || chidoriDash || thrust >= 0f) {
            pose.pushPose();
            // привязываемся к правой руке
            getParentModel().rightArm.translateAndRotate(pose);
            // смещение к кисти в координатах руки
            pose.translate(-0.0625f, 0.6875f, 0f);
            VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
            // в рывке шар больше, в выпаде — меньше
            float scale = chidoriDash ? 1.35f : (thrust >= 0f ? 0.8f : 1f);
            NinjaLayer.chidori(glow, pose.last().pose(), scale, age, player.getId());
            pose.popPose();
        }

        float bow = ClientFx.animProgress(player, Anim.BOW, partialTick);
        float slash = ClientFx.animProgress(player, Anim.SLASH, partialTick);
        // Сусаное целиком либо только лук во время анимации лука
        if (s > 0f || bow >= 0f) {
            pose.pushPose();
            // из пространства модели обратно к ногам игрока с переворотом осей
            pose.translate(0f, 1.501f, 0f);
            pose.scale(-1f, -1f, 1f);
            // When Susanoo is visible it draws the bow itself, so the separate hand bow is drawn
            // only when s is 0.
            if (s > 0f) {
                SusanooModel.render(pose, buffers, s, age, slash, bow, false);
            } else {
                handBow(pose, buffers, bow, age);
            }
            pose.popPose();
        }
    }

    /**
     * Глаза: цветная подложка, зрачок и пульсирующий ореол.
     */
    private void renderEyes(PoseStack pose, MultiBufferSource buffers, float time, boolean ms) {
        pose.pushPose();
        // в координаты головы, чтобы рисовать прямо на лице
        getParentModel().head.translateAndRotate(pose);
        var mx = pose.last().pose();
        float px = 1f / 16f;
        // Negative z points out of the face in head space, so the 4.6 px offset puts the eyes just
        // past the 4 px face plane.
        float frontZ = -4.6f * px; // чуть впереди лицевой грани головы
        VertexConsumer solid = buffers.getBuffer(ModRenderTypes.TRANSLUCENT);
        for (int side = -1; side <= 1; side += 2) {
            float ox = side < 0 ? -3f * px : 1f * px;
            // красная подложка
            eyeQuad(solid, mx, ox, -4f * px, ox + 2f * px, -3f * px, frontZ, 0xFFD01515);
            // зрачок
            eyeQuad(solid, mx, ox + 0.75f * px, -3.8f * px, ox + 1.25f * px, -3.2f * px, frontZ - 0.001f, ms ? 0xFF2A0A40 : 0xFF000000);
        }
        // пульсирующий ореол
        VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
        // Alpha swings between 0.2 and 0.5.
        float gp = 0.35f + 0.15f * Mth.sin(time * 0.3f);
        int aura = ms ? Geo.argb(gp, 0.8f, 0.15f, 0.6f) : Geo.argb(gp, 1f, 0.1f, 0.05f);
        for (int side = -1; side <= 1; side += 2) {
            float ox = side < 0 ? -3f * px : 1f * px;
            eyeQuad(glow, mx, ox - 0.6f * px, -4.6f * px, ox + 2.6f * px, -2.4f * px, frontZ - 0.002f, aura);
        }
        pose.popPose();
    }

    private static void eyeQuad(VertexConsumer vc, Matrix4f mx, float x0, float y0, float x1, float y1, float z, int argb) {
        Geo.quad(vc, mx,
                new Vector3f(x0, y0, z), new Vector3f(x0, y1, z),
                new Vector3f(x1, y1, z), new Vector3f(x1, y0, z), argb);
    }

    /**
     * Чидори: мерцающее ядро, оболочка вокруг него и два слоя искр.
     */
    public static void chidori(VertexConsumer glow, Matrix4f mx, float s, float t, int seed) {
        // The seed changes about once per 1.25 ticks, so the sparks jump rather than flicker every
        // frame; the player id keeps players out of sync with each other.
        long rs = seed * 131L + (long) (t * 0.8f);
        float pulse = 0.85f + 0.15f * Mth.sin(t * 2.7f);
        Geo.sphere(glow, mx, 0, 0, 0, 0.10f * s * pulse, 0.10f * s * pulse, 0.10f * s * pulse, 6, 8,
                0xFFFFFFFF, 0xFFDDF2FF, 0.15f, t * 3f, 0f); // ядро
        Geo.sphere(glow, mx, 0, 0, 0, 0.20f * s * pulse, 0.20f * s * pulse, 0.20f * s * pulse, 6, 8,
                Geo.argb(0.5f, 0.5f, 0.8f, 1f), Geo.argb(0.5f, 0.3f, 0.6f, 1f), 0.3f, t * 2f, 2f); // оболочка
        Geo.spark(glow, mx, 0, 0, 0, 0.5f * s, 8, 0.012f * s, rs, Geo.argb(0.95f, 0.85f, 0.95f, 1f)); // искры
        Geo.spark(glow, mx, 0, 0, 0, 0.85f * s, 4, 0.008f * s, rs + 7, Geo.argb(0.7f, 0.5f, 0.75f, 1f));
    }

    /**
     * Лук без Сусаное: появляется, натягивается и отпускается по ходу анимации.
     */
    private static void handBow(PoseStack pose, MultiBufferSource buffers, float bowProgress, float time) {
        // Fades in over the first sixth and out over the last fifth; for example, progress 0.1
        // gives a fade of 0.6 and 0.9 gives 0.5.
        float fade = Mth.clamp(Math.min(bowProgress * 6f, (1f - bowProgress) * 5f), 0f, 1f);
        // The string is fully drawn at progress 0.55, just before release at 0.58.
        float draw = Mth.clamp(bowProgress / 0.55f, 0f, 1f);
        boolean released = bowProgress > 0.58f;
        // точка хвата перед игроком
        Vector3f grip = new Vector3f(-0.32f, 1.38f, -0.72f);
        Vector3f restNock = new Vector3f(grip).add(0f, 0f, 0.22f);
        // lerp changes restNock in place, so it is assigned again here and not reused as the rest
        // point.
        Vector3f nock = released ? restNock : restNock.lerp(new Vector3f(0.15f, 1.4f, -0.05f), draw);
        VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
        SusanooModel.bow(glow, pose.last().pose(), grip, nock, 0.4f, fade, time,
                !released);
    }
}
