/*
 * Plays short scripted sessions through Play and checks the refusals. The cases are a cast without
 * enough chakra and a cast during another cast or a cooldown. Ability slots and clan ids out of
 * range are sent straight to the server. The rest are Susanoo draining the pool, a dodge with
 * nowhere to go, swings too close together and a dash below its cost. Each test builds its own
 * world, so no state carries over. Chakra checks compare against a value read just before,
 * allowing one regeneration step per tick run.
 */
package org.pritatra.untitled;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.pritatra.untitled.Play.SASUKE;
import static org.pritatra.untitled.Play.SENJU;
import static org.pritatra.untitled.Play.UCHIHA;
import static org.pritatra.untitled.Play.client;
import static org.pritatra.untitled.Play.play;
import static org.pritatra.untitled.Play.server;

import net.minecraft.client.main.Main;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.pritatra.untitled.ability.Combat;
import org.pritatra.untitled.clan.Anim;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.client.ClientFx;
import org.pritatra.untitled.network.ModNetwork;

/** The rules and refusals the jobs rest on, played as a player (or a client sending payloads) would. */
class RulesTest {

    @Test
    void withoutEnoughChakraACastSaysSoAndChargesNothing() {
        Main game = play(SENJU, "shift on", "key R", "tick 62", "shift off"); // Thousand Hands: 90 of 100
        // Read just before the refused cast, so the only change over the next tick can be
        // regeneration.
        float chakra = server(game).getChakra();
        String out = Play.printed(game, "key R", "tick"); // Wood Dragon costs 65
        assertTrue(out.contains("[action bar] Not enough chakra!"), out);
        // Nothing printed names wood_dragon, so no sound or entity came from it; client cooldown
        // slot 4 also staying 0 shows no cooldown started.
        assertFalse(out.contains("wood_dragon"), out);
        assertEquals(chakra + NinjaData.CHAKRA_REGEN, server(game).getChakra(), 1e-4);
        assertEquals(0, client(game).getCooldown(4));
    }

    @Test
    void noCastWhileCastingOrCoolingDown() {
        Main game = play(UCHIHA, "key Z", "tick", "key X", "tick"); // Phoenix Flower during the Fireball's cast
        // X pressed while Z's cast runs is refused, so slot 1 gets no cooldown and the 75.5
        // reflects only the Fireball's charge plus regeneration.
        assertEquals(0, client(game).getCooldown(1));
        assertEquals(75.5f, server(game).getChakra(), 1e-4);

        // Thirty more ticks let the cast finish while the Fireball's cooldown still runs.
        game.run("tick 30");
        float chakra = server(game).getChakra();
        String out = Play.printed(game, "key Z", "tick 20"); // the Fireball again, cooling down
        assertFalse(out.contains("fireball_jutsu"), out);
        // Twenty ticks of regeneration and nothing else show the second Z charged nothing.
        assertEquals(chakra + 20 * NinjaData.CHAKRA_REGEN, server(game).getChakra(), 1e-4);
    }

    @Test
    void slotsPastTheClansAbilitiesCastNothing() {
        Main game = play(UCHIHA);
        // Payloads bypass the keys: 5 is one past Uchiha's last slot and -1 is below the first.
        // Neither charges chakra or sets any of the ten cooldowns.
        PacketDistributor.sendToServer(new ModNetwork.CastAbility(5)); // Uchiha has five
        PacketDistributor.sendToServer(new ModNetwork.CastAbility(-1));
        assertEquals(NinjaData.MAX_CHAKRA, server(game).getChakra());
        assertArrayEquals(new int[10], server(game).cooldowns());

        game.run("shift on"); // a one-page clan: Shift keeps the keys on page one
        game.run("key Z");
        game.run("tick");
        // So Z with Shift still casts slot 0, starting its cooldown, while slot 5 stays at 0.
        assertTrue(client(game).getCooldown(0) > 0);
        assertEquals(0, client(game).getCooldown(5));
    }

    @Test
    void aBadClanIdFromTheClientMeansNoClan() {
        Main game = play(UCHIHA);
        // An id equal to the number of clans is one past the last; both sides end with NONE,
        // wiping the Uchiha pick.
        PacketDistributor.sendToServer(new ModNetwork.SelectClan(Clan.values().length));
        assertEquals(Clan.NONE, server(game).getClan());
        assertEquals(Clan.NONE, client(game).getClan());

        // Picking Uchiha again and then sending -1 shows that a negative id also clears the clan.
        PacketDistributor.sendToServer(new ModNetwork.SelectClan(Clan.UCHIHA.ordinal()));
        PacketDistributor.sendToServer(new ModNetwork.SelectClan(-1));
        assertEquals(Clan.NONE, server(game).getClan());
    }

    @Test
    void susanooEndsWhenChakraRunsOut() {
        Main game = play(SASUKE, "key R", "tick 390"); // 80 chakra at 0.2 a tick
        assertTrue(client(game).hasFlag(NinjaData.FLAG_SUSANOO));
        // At the rate in the comment above, 80 chakra lasts 400 ticks, so 20 ticks on top of the
        // 390 already run pass the end.
        String out = Play.printed(game, "tick 20");
        assertFalse(client(game).hasFlag(NinjaData.FLAG_SUSANOO));
        assertFalse(game.serverPlayer.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertTrue(out.contains("[sound] minecraft:block.beacon.deactivate"), out);
        assertTrue(server(game).getChakra() > 0, "chakra regenerates again");
    }

    @Test
    void aDodgeWithEverySideBlockedStaysPutAndStillCancelsTheHit() {
        Main game = play(UCHIHA, "key C", "spawn 0 0 2"); // the hit comes from +Z
        for (String b : new String[] {"2 0 0", "2 0 -1", "-3 0 0", "-3 0 -1", "0 0 -3", "-1 0 -3"}) {
            game.run("block " + b); // both sides and the back, 2.5 blocks out
        }
        game.run("tick");
        String out = Play.printed(game, "hurt 5", "tick");
        // Full health and an unmoved player show the hit was cancelled although no side was free
        // to move to.
        assertEquals(20, game.serverPlayer.getHealth());
        assertEquals(0, game.player.getX(), 1e-9);
        assertEquals(0, game.player.getZ(), 1e-9);
        assertTrue(out.contains("[action bar] Dodged!"), out);
        game.run("hurt 5"); // the dodge is cooling down
        assertEquals(15, game.serverPlayer.getHealth());
    }

    @Test
    void swingsCloserThanFourTicksAreDroppedAndAPauseRestartsTheCombo() {
        Main game = play(UCHIHA, "spawn 0 0 2", "block 0 0 3", "tick", "attack", "tick 2", "attack");
        assertEquals(Anim.PUNCH_R, ClientFx.anim(game.player).anim()); // not the second beat
        // Eleven ticks is past the four-tick gap but inside the combo window, so this swing plays
        // the second beat.
        game.run("tick 11");
        game.run("attack");
        assertEquals(Anim.PUNCH_L, ClientFx.anim(game.player).anim());
        game.run("tick 23"); // past the combo window
        game.run("attack");
        assertEquals(Anim.PUNCH_R, ClientFx.anim(game.player).anim());
    }

    @Test
    void noDashBelowFiveChakra() {
        Main game = play(SASUKE, "key R", "tick 405"); // Susanoo burns the pool to nothing
        float chakra = server(game).getChakra();
        assertTrue(chakra < NinjaData.DASH_COST, "chakra " + chakra);
        game.run("key LEFT_ALT");
        game.run("tick");
        // The client refuses the dash itself: no velocity along +Z.
        assertEquals(0, game.player.getDeltaMovement().z, 1e-6);
        // A client that sends the dash anyway is refused by the server.
        PacketDistributor.sendToServer(new ModNetwork.ParkourMove(Combat.MOVE_DASH));
        // The one regeneration step comes from the tick above; the forced payload neither charges
        // chakra nor moves anything.
        assertEquals(chakra + NinjaData.CHAKRA_REGEN, server(game).getChakra(), 1e-4);
    }
}
