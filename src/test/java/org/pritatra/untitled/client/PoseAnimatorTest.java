package org.pritatra.untitled.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.main.Main;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

import org.junit.jupiter.api.Test;
import org.pritatra.untitled.clan.Anim;

/** The pose join: after the model's own set-up, a playing animation takes over the arms. */
class PoseAnimatorTest {

    @Test
    void punchHalfWayThrowsTheRightArmForward() {
        LocalPlayer player = new Main().player;
        PlayerModel<LocalPlayer> model = new PlayerModel<>(false);
        // This is a 20-tick punch; the age below lands at tick 10 of it.
        ClientFx.play(player, Anim.PUNCH_R, 20);
        float age = player.tickCount + 10; // half way through the punch
        // setupAnim alone leaves the arm at 0, so the change below comes from apply.
        model.setupAnim(player, 0, 0, age, 0, 0);
        assertEquals(0f, model.rightArm.xRot, 1e-6f); // standing still: the arm hangs down

        PoseAnimator.apply(model, player, age); // as the mixin does at the end of setupAnim

        assertEquals(-Mth.HALF_PI, model.rightArm.xRot, 1e-4f); // straight out at the crosshair
    }
}
