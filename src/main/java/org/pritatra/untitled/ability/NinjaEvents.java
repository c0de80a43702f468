package org.pritatra.untitled.ability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.network.ModNetwork;

/**
 * The central {@code @SubscribeEvent} hub. Every NeoForge game event this mod
 * reacts to is dispatched here and fanned out to the rest of the ability code,
 * which makes the lifecycle of "when does what fire" readable in one place.
 *
 * <p>On respawn the ability flags are cleared and chakra is refilled; on login,
 * respawn and dimension change the player's state is re-synced.
 */
@EventBusSubscriber(modid = "untitled")
public class NinjaEvents {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            NinjaData data = NinjaData.get(player);
            // Abilities ticks before Combat on every server tick. Client-side tick events are
            // ignored.
            Abilities.tick(player);
            Combat.tick(player, data);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        resync(event.getEntity());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Clear the ability flags and refill chakra for the new life.
        if (event.getEntity() instanceof ServerPlayer player) {
            NinjaData data = NinjaData.get(player);
            // Zeroing all flags also drops any wall cling and the Susanoo flag carried over
            // from the previous life.
            data.setFlags(0);
            data.setChakra(NinjaData.MAX_CHAKRA);
        }
        // The resync runs after the reset, so clients receive the refilled values.
        resync(event.getEntity());
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        resync(event.getEntity());
    }

    /** Re-sends the player's state and the player's own data. */
    private static void resync(Player entity) {
        if (entity instanceof ServerPlayer player) {
            ModNetwork.syncState(player);
            ModNetwork.syncSelf(player);
        }
    }

    /**
     * When a viewer starts tracking another player, send that player's current
     * state to the viewer.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof Player target && event.getEntity() instanceof ServerPlayer viewer) {
            // Only the newly tracking viewer gets this, not everyone else already watching.
            ModNetwork.syncStateTo(target, viewer);
        }
    }

    /**
     * Applies both the outgoing combo bonus of a player's melee hit and the
     * incoming dodge roll of a player being hit. A successful dodge cancels the
     * damage.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // This branch applies to direct player melee only. Projectiles and indirect sources have a
        // different direct entity or damage type.
        if (event.getSource().is(DamageTypes.PLAYER_ATTACK)
                && event.getSource().getDirectEntity() instanceof ServerPlayer striker) {
            // The combo bonus is applied before the dodge check below. If the dodge succeeds, the
            // boosted hit is cancelled anyway.
            event.setAmount(Combat.comboHit(striker, event.getEntity(), event.getAmount()));
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            Entity attacker = event.getSource().getEntity();
            // Self-inflicted damage, damage with no source entity, and damage that bypasses
            // invulnerability can never be dodged.
            if (attacker != null && attacker != player
                    && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                    && Abilities.tryDodge(player, NinjaData.get(player), attacker)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player && NinjaData.get(player).getClan() != Clan.NONE) {
            // A flat 6-block discount plus a halved multiplier, so ordinary falls
            // land cleanly while a long plunge still hurts a little.
            event.setDistance(Math.max(0, event.getDistance() - 6.0F));
            event.setDamageMultiplier(event.getDamageMultiplier() * 0.5F);
        }
    }

    /** Routes left-clicks into the Susanoo slash while the Susanoo flag is set. */
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            NinjaData data = NinjaData.get(player);
            // The Susanoo slash fires in addition to the normal attack. The event is not
            // cancelled.
            if (data.hasFlag(NinjaData.FLAG_SUSANOO)) {
                Abilities.susanooSlash(player, data);
            }
        }
    }
}
