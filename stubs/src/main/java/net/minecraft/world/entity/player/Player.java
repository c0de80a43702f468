// Stand-in for Minecraft's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A player, on either side: abilities, messages, eye height 1.62. */
public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** Standing, or crouching while sneaking. */
    @Override
    public float getEyeHeight() {
        return isShiftKeyDown() ? 1.27F : 1.62F;
    }

    /** Prints the message as the player would see it: on the action bar or in chat. */
    public void displayClientMessage(Component message, boolean actionBar) {
        // Logged here, unlike Minecraft, which shows the message on the player's screen.
        MinecraftServer.log((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    /** Stand-in: carries the old player's attachments over (on death only the copyOnDeath ones). */
    public void copyAttachmentsFrom(Player old, boolean death) {
        copyAttachments(old, death);
    }

    /**
     * Stand-in: melee damage with the main hand's item (air, for a bare hand, gives 1), plus Strength 3 and
     * minus Weakness 4 a level.
     */
    public float attackDamage() {
        float damage = getMainHandItem().getItem().attackDamage();
        MobEffectInstance strength = getEffect(MobEffects.DAMAGE_BOOST), weakness = getEffect(MobEffects.WEAKNESS);
        if (strength != null) damage += 3.0F * (strength.getAmplifier() + 1);
        if (weakness != null) damage -= 4.0F * (weakness.getAmplifier() + 1);
        return Math.max(0.0F, damage);
    }
}
