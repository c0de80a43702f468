package org.pritatra.untitled.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.pritatra.untitled.clan.Anim;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.client.gui.ClanScreen;
import org.pritatra.untitled.client.render.ModRenderTypes;
import org.pritatra.untitled.client.render.NinjaLayer;
import org.pritatra.untitled.client.render.SusanooModel;
import org.pritatra.untitled.item.ModItems;
import org.pritatra.untitled.network.ModNetwork;
import org.joml.Vector3f;

@EventBusSubscriber(modid = "untitled", value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With no player or level, all client effects are dropped so entity ids from an old world
        // are not reused.
        if (player == null || mc.level == null) {
            ClientFx.clear();
            return;
        }
        // Nothing advances while paused, so timers, key presses and combat do not move on.
        if (mc.isPaused()) return;

        NinjaData data = NinjaData.get(player);
        data.tickTimers();     // keep cooldowns/statuses advancing on the client
        ClientFx.tick();       // age out animations and Susanoo fades

        // Open the clan menu.
        while (ClientSetup.CLAN_MENU.consumeClick()) {
            if (mc.screen == null) {
                mc.setScreen(new ClanScreen());
            }
        }

        // Fire abilities. Holding shift switches to the second page of the
        // clan's abilities when it has one, so the cast keys cover both sets.
        for (int i = 0; i < ClientSetup.CAST_KEYS.length; i++) {
            while (ClientSetup.CAST_KEYS[i].consumeClick()) {
                if (data.getClan() != Clan.NONE) {
                    // The second page offsets the index by 5, matching the five cast keys: with
                    // shift, key 0 sends ability 5.
                    int set = player.isShiftKeyDown()
                            && data.getClan().hasSecondPage() ? Clan.SLOTS : 0;
                    PacketDistributor.sendToServer(new ModNetwork.CastAbility(i + set));
                    BattleMusic.fight();
                }
            }
        }

        Parkour.tick(player, data);
        BattleMusic.tick(player, data);

        // While the chidori dash flag is set the player is carried along the look direction,
        // with the vertical speed limited, and takes no fall damage.
        if (data.hasFlag(NinjaData.FLAG_CHIDORI_DASH)) {
            Vec3 look = player.getLookAngle();
            // Horizontal speed is 1.15 times the look vector; the vertical part is capped to
            // -0.6..0.45 so looking straight up or down does not launch or slam the player.
            player.setDeltaMovement(look.x * 1.15,
                    Mth.clamp(look.y * 0.8, -0.6, 0.45),
                    look.z * 1.15);
            player.resetFallDistance();
        }
    }

    @SubscribeEvent
    public static void onAttackKey(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer me = Minecraft.getInstance().player;
        // Only attack presses from a player in a clan are handled; everyone else gets the vanilla
        // behaviour untouched.
        if (!event.isAttack() || me == null
                || NinjaData.get(me).getClan() == Clan.NONE) {
            return;
        }
        ItemStack stack = me.getMainHandItem();
        // Only empty hands and the kunai use the ninja melee swing; all other
        // items keep their vanilla swing.
        if (!stack.isEmpty()
                && !stack.is(ModItems.KUNAI.get())) {
            return;
        }
        // The event is not cancelled, so the vanilla attack still runs after the swing packet.
        PacketDistributor.sendToServer(ModNetwork.MeleeSwing.INSTANCE);
        // Swinging at an entity counts as a fight.
        if (Minecraft.getInstance().hitResult instanceof EntityHitResult) {
            BattleMusic.fight();
        }
        // ... and steps in towards it when on the ground.
        if (me.onGround()
                && Minecraft.getInstance().hitResult instanceof EntityHitResult) {
            Vec3 look = me.getLookAngle();
            // The lunge adds 0.22 of the look direction to the current motion, with no vertical
            // part.
            me.setDeltaMovement(me.getDeltaMovement().add(
                    look.x * 0.22, 0.0, look.z * 0.22));
        }
    }

    /**
     * Root motion: rotates the whole model about its centre by the current
     * animation's root angles, so limbs keep swinging underneath. The pose
     * pushed here is popped in {@link #onRenderPlayerPost}.
     */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        float t = event.getPartialTick();
        float[] motion = PoseAnimator.root(player, t);
        PoseStack pose = event.getPoseStack();
        // The push happens before the early return so the pop in onRenderPlayerPost always has a
        // matching push, even with no root motion.
        pose.pushPose();
        if (motion[0] == 0 && motion[1] == 0 && motion[2] == 0) return;
        float yBody = Mth.rotLerp(t, player.yBodyRotO,
                player.yBodyRot);
        // Rotating about half the bounding-box height turns the figure about its middle instead of
        // its feet.
        float hh = player.getBbHeight() * 0.5f;
        pose.translate(0, hh, 0);
        // Undo the body yaw, apply the rotations about the figure's centre,
        // then restore the body yaw.
        pose.mulPose(Axis.YP.rotationDegrees(-yBody));
        // Yaw, roll, then pitch are applied in body-relative space, so the angles follow the way
        // the body faces.
        pose.mulPose(Axis.YP.rotationDegrees(motion[2]));
        pose.mulPose(Axis.ZP.rotationDegrees(motion[1]));
        pose.mulPose(Axis.XP.rotationDegrees(motion[0]));
        pose.mulPose(Axis.YP.rotationDegrees(yBody));
        pose.translate(0, -hh, 0);
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        event.getPoseStack().popPose();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientFx.clear();
    }

    /**
     * First-person jutsu effects: the Susanoo around the viewer, and the
     * chidori held in the hand. Both are drawn after entities.
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawn only in the after-entities stage, once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Only in first person, looking through the local player and not spectating, where the
        // player's own model is not drawn.
        if (player == null || !mc.options.getCameraType().isFirstPerson()
                || mc.getCameraEntity() != player || player.isSpectator()) return;

        NinjaData data = NinjaData.get(player);
        float t = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        float age = player.tickCount + t;
        float skeleton = ClientFx.susanoo(player, t);
        // The chidori is shown while it is charging or dashing.
        boolean chidori = data.hasFlag(NinjaData.FLAG_CHIDORI_CHARGE)
                || data.hasFlag(NinjaData.FLAG_CHIDORI_DASH);
        if (skeleton <= 0 && !chidori) return;

        Camera cam = event.getCamera();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers =
                mc.renderBuffers().bufferSource();

        if (skeleton > 0) {
            // Anchored at the player's feet, turned with the body.
            Vec3 ahead = player.getPosition(t).subtract(cam.getPosition());
            pose.pushPose();
            pose.translate(ahead.x, ahead.y, ahead.z);
            pose.mulPose(Axis.YP.rotationDegrees(
                    180f - Mth.rotLerp(t,
                            player.yBodyRotO, player.yBodyRot)));
            SusanooModel.render(pose, buffers, skeleton, age,
                    ClientFx.animProgress(player,
                            Anim.SLASH, t),
                    ClientFx.animProgress(player,
                            Anim.BOW, t), true);
            pose.popPose();
        }
        if (chidori) {
            Vector3f look = cam.getLookVector();
            Vector3f up = cam.getUpVector();
            Vector3f left = cam.getLeftVector();
            pose.pushPose();
            // Places the chidori 0.6 ahead, 0.36 to the right and 0.3 below the eye, roughly where
            // the hand is.
            pose.translate(
                    look.x * 0.6f - left.x * 0.36f - up.x * 0.3f,
                    look.y * 0.6f - left.y * 0.36f - up.y * 0.3f,
                    look.z * 0.6f - left.z * 0.36f - up.z * 0.3f);
            NinjaLayer.chidori(buffers.getBuffer(
                    ModRenderTypes.GLOW), pose.last().pose(),
                    0.55f, age, player.getId());
            pose.popPose();
        }
        // Both batches are flushed here so the effects are drawn in this stage and not deferred to
        // later drawing.
        buffers.endBatch(ModRenderTypes.TRANSLUCENT);
        buffers.endBatch(ModRenderTypes.GLOW);
    }
}
