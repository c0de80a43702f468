/*
 * Iron-tier sword item that, when used, throws a KunaiEntity from the player's eyes along the look
 * and uses up one kunai unless the player builds instantly.
 */
package org.pritatra.untitled.item;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.pritatra.untitled.ModSounds;
import org.pritatra.untitled.clan.Anim;
import org.pritatra.untitled.entity.KunaiEntity;
import org.pritatra.untitled.network.ModNetwork;

/** An iron-tier knife; used, it is thrown along the look. */
public class KunaiItem extends SwordItem {
    public KunaiItem(Properties properties) {
        super(Tiers.IRON, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The entity, its launch and the throw animation happen only on the server; the sound and
        // the stack shrink run on both sides.
        if (!level.isClientSide) {
            KunaiEntity kunai = new KunaiEntity(level, player);
            Vec3 eye = player.getEyePosition();
            // Lowering by half the box height centres the kunai's box on the eye, the point
            // findHit casts its ray from.
            kunai.setPos(eye.x, eye.y - kunai.getBbHeight() * 0.5, eye.z);
            // Power 1.8 becomes the speed in blocks per tick, since launch scales the normalised
            // look.
            kunai.launch(player.getLookAngle(), 1.8F);
            level.addFreshEntity(kunai);
            ModNetwork.sendAnim(player, Anim.THROW, 10);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.SWING.get(),
                SoundSource.PLAYERS, 1.0F, 1.2F);
        if (!player.getAbilities().instabuild) stack.shrink(1);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
