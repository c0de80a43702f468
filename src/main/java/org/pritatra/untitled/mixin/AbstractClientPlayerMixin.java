/*
 * Mixin on the client player's skin lookup that swaps in the Pain look for any player whose ninja
 * data names the Rinnegan clan.
 */
package org.pritatra.untitled.mixin;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;

import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.client.render.PainLook;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Dresses Rinnegan players in the Pain skin. */
@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin {

    @Inject(method = "getSkin", at = @At("RETURN"), cancellable = true)
    private void untitled$painSkin(CallbackInfoReturnable<PlayerSkin> cir) {
        // The cast through Object lets the mixin treat itself as the player it is applied to;
        // players of other clans keep the skin getSkin already chose.
        if (NinjaData.get((Player) (Object) this).getClan() == Clan.RINNEGAN) {
            cir.setReturnValue(PainLook.skin(cir.getReturnValue()));
        }
    }
}
