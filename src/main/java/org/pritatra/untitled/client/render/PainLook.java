/*
 * Draws an overlay on a player model: hair strands on the head, a collar with red lining around
 * the body, and layered eye quads under a pulsing glow, plus a skin swap to the bundled texture.
 * render pushes and pops the pose once for each model part it attaches to, so every group uses
 * that part's transform and leaves the stack unchanged. Hair and collar go to SOLID, eye layers to
 * TRANSLUCENT and the halo to GLOW.
 */
package org.pritatra.untitled.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.pritatra.untitled.Untitled;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Облик Пейна: собственный скин, пряди волос, воротник с подкладкой и глаза Риннегана
 * поверх модели игрока.
 */
public final class PainLook {

    public static final ResourceLocation SKIN = Untitled.id("textures/entity/pain.png");
    /**
     * One model pixel in block units; pixel coordinates are multiplied by it, so 8 pixels become
     * 0.5.
     */
    private static final float P = 1f / 16f;

    /** Прядь волос: x0,y0,z0,x1,y1,z1,толщина — в пикселях головы
     *  (y=-8 — макушка). */
    private static final float[][] HAIR = {
            { 0,-8,-3,  0.5f,-12.5f,-5.5f, 1.5f},
            {-2.5f,-8,-2,  -5,-12,-4, 1.4f}, { 2.5f,-8,-2,  5,-12,-3.5f, 1.4f},
            {-1.5f,-8, 0.5f,  -2.5f,-13,0.5f, 1.6f}, { 1.5f,-8,0.5f,   3,-13,1, 1.6f},
            { 0,-8, 2.5f,  0,-12.5f,5, 1.5f},
            {-3,-8, 2.5f, -6,-11.5f,4.5f, 1.4f}, { 3,-8,2.5f,  6,-11.5f,4.5f, 1.4f},
            {-4,-6.5f,0,  -7.5f,-8.5f,0.5f, 1.3f}, { 4,-6.5f,0,  7.5f,-8.5f,0.5f, 1.3f},
            {-4,-5, 2.5f, -7,-5.5f,5, 1.2f},  { 4,-5,2.5f,  7,-5.5f,5, 1.2f},
            { 0,-6, 4,    0,-7.5f,8, 1.5f},
            {-2.5f,-4, 4, -4,-4,7.5f, 1.3f},  { 2.5f,-4,4,  4,-4,7.5f, 1.3f},
            {-2,-7.5f,-4, -3.5f,-9,-6.5f, 1, },{ 2,-7.5f,-4, 3.5f,-9.5f,-6.5f, 1},
    };

    private PainLook() {}

    /** Скин Пейна широкой модели; плащ и элитры берутся из исходного скина. */
    public static PlayerSkin skin(PlayerSkin s) {
        // Only the main texture changes: cape and elytra come from the incoming skin, and the arm
        // model is always WIDE, whatever the incoming skin used.
        return new PlayerSkin(SKIN, null, s.capeTexture(), s.elytraTexture(),
                PlayerSkin.Model.WIDE, true);
    }

    public static void render(PlayerModel<?> model, PoseStack pose, MultiBufferSource buffers,
                              int light, float time) {
        // яркость по освещению в точке
        float br = ClanRenderers.brightness(light);
        int hairEdge = ClanRenderers.lit(br, 0.95f, 0.47f, 0.10f);
        int hairHot  = ClanRenderers.lit(br, 0.62f, 0.26f, 0.04f);
        int cloth    = ClanRenderers.lit(br, 0.09f, 0.09f, 0.11f);
        int red      = ClanRenderers.lit(br, 0.62f, 0.08f, 0.10f);

        pose.pushPose();
        model.head.translateAndRotate(pose);
        Matrix4f m = pose.last().pose();
        // волосы непрозрачные
        VertexConsumer plain = buffers.getBuffer(ModRenderTypes.SOLID);
        for (float[] p : HAIR) {
            // The first strand, for example, runs from (0,-8,-3) to (0.5,-12.5,-5.5) pixels, which
            // is (0,-0.5,-0.1875) to (0.03125,-0.78125,-0.34375) blocks, with size 0.09375.
            Geo.prism(plain, m,
                    new Vector3f(p[0] * P, p[1] * P, p[2] * P),
                    new Vector3f(p[3] * P, p[4] * P, p[5] * P),
                    p[6] * P, 0f, 4, hairHot, hairEdge, false);
        }
        pose.popPose();

        // Воротник на теле, разрезанный спереди.
        pose.pushPose();
        model.body.translateAndRotate(pose);
        Matrix4f b = pose.last().pose();
        float[][] collar = {
                {0.03125f, 0f,0f,   0.2875f,0.175f}, {-0.15625f, 0f,0.0125f, 0.3375f,0.2875f},
                {-0.2875f, 0f,0.01875f,  0.375f,0.33125f},
        };
        float wide = 0.55f; // ширина выреза спереди, в радианах
        // 4.712389 is 3π/2, so the arc runs from -π/2+0.55 to 3π/2-0.55, about 5.18 rad, leaving a
        // 1.1 rad gap centred on -π/2.
        Geo.loft(plain, b, collar, -Mth.HALF_PI + wide, 4.712389f - wide,
                14, cloth, cloth);
        // красная подкладка воротника
        float[][] lining = {
                {0.025f, 0f,0f,   0.275f,0.1625f}, {-0.15625f, 0f,0.0125f, 0.325f,0.275f},
                {-0.28125f, 0f,0.01875f,  0.3625f,0.31875f},
        };
        // Each lining row's last two values are 0.0125 smaller than the matching collar row's.
        Geo.loft(plain, b, lining, -Mth.HALF_PI + wide, 4.712389f - wide,
                14, red, red);
        pose.popPose();

        pose.pushPose();
        model.head.translateAndRotate(pose);
        Matrix4f mx = pose.last().pose();
        // z = -4.6 pixels, just in front of the face at -4; each later layer steps 0.001 further
        // out, so the stacked quads don't z-fight.
        float z = -0.2875f;
        // Риннеган: слои колец от светлой подложки к тёмному зрачку.
        VertexConsumer flat = buffers.getBuffer(ModRenderTypes.TRANSLUCENT);
        for (int side = -1; side <= 1; side += 2) {
            float ox = side < 0 ? -3f * P : 1f * P;        // левый или правый глаз
            // The left backing spans x -0.1875..-0.0625 and y -0.25..-0.1875; the right one is
            // shifted to x 0.0625..0.1875.
            quad(flat, mx, ox, -4f * P, ox + 2f * P, -3f * P, z, 0xFFB7A6E6);
            // The three inner quads shrink around the backing's centre: every layer is centred at
            // x ox+0.0625 and y -0.21875.
            quad(flat, mx, ox + 0.01875f, -0.240625f, ox + 0.10625f, -0.196875f, z - 0.001f, 0xFF6F5CB0);
            quad(flat, mx, ox + 0.034375f, -0.23125f, ox + 0.090625f, -0.20625f, z - 0.002f, 0xFFC9BCEF);
            quad(flat, mx, ox + 0.053125f, -0.225f, ox + 0.071875f, -0.2125f, z - 0.003f, 0xFF1A1030);
        }
        // пульсирующее свечение вокруг глаз
        VertexConsumer glow = buffers.getBuffer(ModRenderTypes.GLOW);
        // Alpha swings between 0.14 and 0.30, with a period of about 31.4 time units.
        float gp = 0.22f + 0.08f * Mth.sin(time * 0.2f);
        int ring = Geo.argb(gp, 0.6f, 0.45f, 1f);
        for (int side = -1; side <= 1; side += 2) {
            float ox = side < 0 ? -3f * P : 1f * P;
            // The halo reaches half a pixel past each backing edge and sits outermost at z-0.004.
            quad(glow, mx, ox - 0.5f * P, -4.5f * P, ox + 2.5f * P, -2.5f * P, z - 0.004f, ring);
        }
        pose.popPose();
    }

    private static void quad(VertexConsumer vc, Matrix4f m, float x0, float y0, float x1, float y1,
                             float z, int argb) {
        Geo.quad(vc, m,
                new Vector3f(x0, y0, z), new Vector3f(x0, y1, z),
                new Vector3f(x1, y1, z), new Vector3f(x1, y0, z), argb);
    }
}
