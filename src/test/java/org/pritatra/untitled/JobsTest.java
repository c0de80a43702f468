/*
 * End-to-end tests that each build a fresh game with play or Play.start, drive it by scripted
 * commands such as key presses, clicks and tick counts, and check the server and client ninja
 * data, entities on the client, printed action-bar, sound and spawn lines, HUD strings and vertex
 * counts per render type. The one Minecraft instance carries its options from test to test, so the
 * camera test restores its own change.
 */
package org.pritatra.untitled;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.pritatra.untitled.Play.RINNEGAN;
import static org.pritatra.untitled.Play.SASUKE;
import static org.pritatra.untitled.Play.SENJU;
import static org.pritatra.untitled.Play.UCHIHA;
import static org.pritatra.untitled.Play.client;
import static org.pritatra.untitled.Play.play;
import static org.pritatra.untitled.Play.server;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.Test;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.client.gui.ClanScreen;
import org.pritatra.untitled.entity.FlameBreathEntity;
import org.pritatra.untitled.entity.ModEntities;
import org.pritatra.untitled.entity.WoodDomeEntity;
import org.pritatra.untitled.network.ModNetwork;

/** One test per job of the design (job 1, loading, is LoadTest's), each played as a player plays it. */
class JobsTest {
    /**
     * The one client instance; its screen, options, sound manager and music manager are read by
     * several tests.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    /** Copies of the type in the client's level. */
    private static int onClient(Main game, EntityType<?> type) {
        // Matches by type identity over every entity the client level holds, so it shows what
        // reached the client, not just the server.
        int n = 0;
        for (Entity e : game.clientLevel.getAllEntities()) if (e.getType() == type) n++;
        return n;
    }

    private static int count(String printed, String line) {
        // With limit -1 trailing empty pieces are kept, so pieces minus one is the count: "aXbX"
        // split on "X" gives a, b and an empty piece, 3 - 1 = 2; quote keeps the brackets and plus
        // in "[entity+]" literal.
        return printed.split(java.util.regex.Pattern.quote(line), -1).length - 1;
    }

    private static List<String> texts(GuiGraphics drawn) {
        // Plain texts of what a GuiGraphics recorded, for the screen and HUD checks.
        return drawn.strings().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    @Test
    void job2_clanMenuSetsTheClanClearsCooldownsAndFlagsAndSaysSo() {
        Main game = play(UCHIHA, "key C", "tick"); // Sharingan: a flag and a cooldown to clear
        game.run("key M");
        game.run("tick");
        assertInstanceOf(ClanScreen.class, MC.screen);
        game.run("click 80 197"); // Senju's card
        game.run("click 340 66"); // its second page tab
        game.run("tick");
        // The second page lists Wood Dome under Shift+Z, the key job6 uses to cast it.
        assertTrue(texts(game.screen).containsAll(List.of("Wood Dome", "Shift+Z")), texts(game.screen).toString());

        String out = Play.printed(game, "click 300 210", "tick"); // Select
        assertNull(MC.screen);
        assertEquals(Clan.SENJU, server(game).getClan());
        assertEquals(Clan.SENJU, client(game).getClan());
        // Ten slots, all zero: the Sharingan cooldown from the Uchiha start is gone.
        assertArrayEquals(new int[10], client(game).cooldowns());
        // 0 means every flag, the Sharingan's included, is cleared.
        assertEquals(0, client(game).getFlags());
        assertTrue(out.contains("[action bar] Clan chosen: Senju"), out);
        assertTrue(out.contains("[sound] untitled:clan_select"), out);
    }

    @Test
    void job3_uchihaJutsu() {
        Main game = play(UCHIHA, "spawn 0 0 6", "key Z", "tick");
        // Fireball leaves 75 chakra and a 120-tick cooldown in slot 0, already visible on the
        // client one tick after the press.
        assertEquals(75f, client(game).getChakra());
        assertEquals(120, client(game).getCooldown(0));
        game.run("tick 20");
        assertTrue(Play.dummy(game).getHealth() < 20, "the fireball missed");

        // The trailing space in the searched line keeps ids that only begin with phoenix_flower
        // out of the count.
        assertEquals(6, count(Play.printed(play(UCHIHA), "key X", "tick 30"), "[entity+] untitled:phoenix_flower "));

        game = play(UCHIHA, "spawn 0 0 6", "key C", "tick 21");
        assertTrue(client(game).hasFlag(NinjaData.FLAG_SHARINGAN));
        assertTrue(Play.dummy(game).hasEffect(MobEffects.GLOWING));

        game = play(UCHIHA, "spawn 0 0 6", "key V", "tick");
        assertTrue(client(game).hasFlag(NinjaData.FLAG_CHIDORI_CHARGE));
        game.run("tick 30"); // charged, then the dash carries the player into the dummy
        // Full health 20 down to 2: the Chidori dash hits for 18.
        assertEquals(2, Play.dummy(game).getHealth(), 1e-4);

        assertEquals(1, onClient(play(UCHIHA, "key R", "tick 20"), ModEntities.FLAME_BREATH.get()));
    }

    @Test
    void job4_sasukeJutsu() {
        Main game = play(SASUKE, "spawn 0 0 6", "key Z", "tick 30");
        assertTrue(Play.dummy(game).getHealth() < 20, "Amaterasu did not burn the dummy");
        assertEquals(19, game.serverPlayer.getHealth()); // and costs the caster a little blood

        assertEquals(24, onClient(play(SASUKE, "key X", "tick 20"), ModEntities.KAGUTSUCHI_SPIKE.get()));

        game = play(SASUKE, "spawn 0 0 6", "key C", "tick 10");
        // C here and V below each leave the dummy at 8, 12 below full.
        assertEquals(8, Play.dummy(game).getHealth(), 1e-4);

        game = play(SASUKE, "spawn 0 0 6");
        assertEquals(1, count(Play.printed(game, "key V", "tick 20"), "[entity+] untitled:susanoo_arrow "));
        assertEquals(8, Play.dummy(game).getHealth(), 1e-4);

        game = play(SASUKE, "key R", "tick");
        assertTrue(client(game).hasFlag(NinjaData.FLAG_SUSANOO));
        game.run("tick 20");
        game.run("key R"); // pressed again, it is dismissed
        game.run("tick");
        assertFalse(client(game).hasFlag(NinjaData.FLAG_SUSANOO));
    }

    @Test
    void job5_rinneganJutsu() {
        Main game = play(RINNEGAN, "spawn 0 0 4", "key Z", "tick 10");
        // The dummy starts at z 4; past 6 and hurt means it was pushed away and damaged.
        assertTrue(Play.dummy(game).getZ() > 6 && Play.dummy(game).getHealth() < 20, "Shinra Tensei");

        game = play(RINNEGAN, "spawn 0 0 12", "key X", "tick 12");
        // Started at z 12, it must be pulled in to under 7, toward the caster.
        assertTrue(Play.dummy(game).getZ() < 7, "Bansho Ten'in left the dummy at z " + Play.dummy(game).getZ());

        assertEquals(5, count(Play.printed(play(RINNEGAN), "key C", "tick 16"), "[entity+] untitled:chakra_rod "));
        assertEquals(1, onClient(play(RINNEGAN, "key V", "tick 11"), ModEntities.SUMMON_BEAST.get()));
        assertEquals(1, onClient(play(RINNEGAN, "key R", "tick 21"), ModEntities.CHIBAKU.get()));
    }

    @Test
    void job6_senjuJutsuOnTwoPages() {
        Main game = play(SENJU);
        // Z on page one spawns five wood spikes within 25 ticks and starts slot 0's cooldown.
        assertEquals(5, count(Play.printed(game, "key Z", "tick 25"), "[entity+] untitled:wood_spike "));
        assertTrue(client(game).getCooldown(0) > 0);

        game = play(SENJU, "shift on", "key Z", "tick 6"); // Shift: the second page, Z is slot 5
        // Slot 0 still at 0 shows the Shift press kept the page-one Z ability from casting.
        assertEquals(0, client(game).getCooldown(0));
        assertEquals(300 - 5, client(game).getCooldown(5));
        assertEquals(1, onClient(game, ModEntities.WOOD_DOME.get()));

        // Each row: Shift state, key, and the entity id that cast must spawn within 20 ticks.
        String[][] casts = {{"off", "X", "wood_bind"}, {"off", "C", "water_dragon"}, {"off", "R", "wood_dragon"},
                {"on", "X", "myojinmon"}, {"on", "C", "flower_field"}};
        for (String[] c : casts) {
            String out = Play.printed(play(SENJU, "shift " + c[0]), "key " + c[1], "tick 20");
            assertTrue(out.contains("[entity+] untitled:" + c[2] + " "), "shift " + c[0] + " " + c[1] + ": " + out);
        }

        game = play(SENJU, "spawn 0 0 20", "tick", "hurt 6", "key V", "tick 5"); // Rebirth
        // Health 20 minus the hurt of 6 is 14; Rebirth must heal past that and add Regeneration.
        assertTrue(game.serverPlayer.getHealth() > 14);
        assertTrue(game.serverPlayer.hasEffect(MobEffects.REGENERATION));

        // A dummy pinned by Wood Binding or by Myojinmon's gate cannot jump out.
        for (String shift : new String[] {"off", "on"}) {
            game = play(SENJU, "spawn 0 0 6", "shift " + shift, "key X", "tick 20");
            Play.dummy(game).setJumping(true);
            game.run("tick 10");
            // Less than 1 block up after 10 ticks of jumping means the pin held.
            assertTrue(Play.dummy(game).getY() < 1, "shift " + shift + ": " + Play.dummy(game).getY());
        }
    }

    /** Full-width gradients the HUD layer draws: the Sharingan's bands. */
    private static int bands() {
        // A one-slot array, because the anonymous subclass can only capture effectively final
        // locals yet must count.
        int[] n = {0};
        GuiGraphics gui = new GuiGraphics(MC, MC.renderBuffers().bufferSource()) {
            @Override
            public void fillGradient(int x0, int y0, int x1, int y1, int colorFrom, int colorTo) {
                // Counts only gradients spanning x from 0 to the GUI width; the fill itself is
                // never drawn.
                if (x0 == 0 && x1 == guiWidth()) n[0]++;
            }
        };
        Main.GUI_LAYERS.get("untitled:ninja_hud").render(gui, new DeltaTracker(1));
        return n[0];
    }

    @Test
    void job7_chakraCooldownsSyncAndTheHud() {
        Main game = play(UCHIHA, "key Z", "tick");
        // 120 ticks of cooldown show as 6 seconds; 20 ticks later the 100 left show as 5.
        assertTrue(texts(game.hud).containsAll(List.of("75", "Uchiha", "6", "Z", "X", "C", "V", "R")),
                texts(game.hud).toString());
        game.run("tick 20");
        assertEquals(server(game).getChakra(), client(game).getChakra()); // the periodic sync
        assertArrayEquals(server(game).cooldowns(), client(game).cooldowns());
        assertEquals(80.25f, client(game).getChakra(), 1e-4); // 75 + regeneration
        assertTrue(texts(game.hud).containsAll(List.of("80", "5")), texts(game.hud).toString());

        game.run("tick 5"); // the Fireball's cast is over
        // No Sharingan yet, so no full-width band; after C the layer draws two.
        assertEquals(0, bands());
        game.run("key C");
        game.run("tick");
        assertEquals(2, bands());

        game = play(SASUKE, "key R", "tick 21");
        // Chakra falls by SUSANOO_DRAIN per tick: 21 ticks taken from 80, within 0.3.
        assertEquals(80 - 21 * NinjaData.SUSANOO_DRAIN, client(game).getChakra(), 0.3f);

        game = play(SENJU, "shift on", "key Z", "tick");
        // Wood Dome's 300-tick cooldown shows as 15 on page 2.
        assertTrue(texts(game.hud).containsAll(List.of("Page 2", "15")), texts(game.hud).toString());
        game.run("shift off");
        game.run("tick");
        assertTrue(texts(game.hud).contains("Shift: page 2"), texts(game.hud).toString());
        // Back on page one, the HUD hints at page 2 and hides that page's cooldown.
        assertFalse(texts(game.hud).contains("15"), "page one shows page two's cooldown");
    }

    @Test
    void job8_fourBeatCombosAndTheSusanooSlash() {
        String wall = "block 0 0 3"; // keeps the dummy in reach
        Main game = play(UCHIHA, "spawn 0 0 2", wall, "tick");
        for (int i = 0; i < 3; i++) {
            game.run("attack");
            // 11 ticks between blows, longer than the 10 job11 waits out the dummy's hurt
            // cooldown, so every blow lands.
            game.run("tick 11");
        }
        // Three blows of 3, 3 and 4 take 20 down to 10.
        assertEquals(10, Play.dummy(game).getHealth(), 1e-4); // 1 a punch + 2, 2, 3
        game.run("attack");
        game.run("tick");
        assertEquals(4, Play.dummy(game).getHealth(), 1e-4); // the finisher: 1 + 5 ...
        assertTrue(Play.dummy(game).getY() > 0.2, "... knocks the dummy up");

        game = play(UCHIHA, "spawn 0 0 2", wall, "hold kunai", "tick");
        for (int i = 0; i < 3; i++) {
            game.run("attack");
            game.run("tick 11");
        }
        // Three cuts of 4, 4 and 5 take 20 down to 7.
        assertEquals(7, Play.dummy(game).getHealth(), 1e-4); // 4 a cut + 0, 0, 1

        game = play(SASUKE, "spawn 0 0 2", wall, "key R", "tick 20", "attack", "tick");
        // The Susanoo slash takes 10 off the dummy.
        assertEquals(10, Play.dummy(game).getHealth(), 1e-4);
    }

    @Test
    void job9_parkour() {
        Main game = play(UCHIHA, "look -30 0", "forward on");
        // A wall three blocks high at x 1, along z -1 to 11, runs beside the player.
        for (int z = -1; z < 12; z++) for (int y = 0; y < 3; y++) game.run("block 1 " + y + " " + z);
        game.run("tick 4");
        game.run("jump");
        game.run("tick 6");
        assertTrue(server(game).hasFlag(NinjaData.FLAG_WALL_LEFT), "no wall run");
        assertTrue(game.player.getDeltaMovement().z > 0.4, "no run along the wall");

        game = play(UCHIHA, "forward on");
        // A six-high column one block ahead at z 1, for the climb.
        for (int y = 0; y < 6; y++) game.run("block 0 " + y + " 1");
        game.run("tick 3");
        game.run("jump");
        game.run("tick 6");
        assertTrue(server(game).hasFlag(NinjaData.FLAG_WALL_UP), "no wall climb");
        assertTrue(game.player.getDeltaMovement().y > 0.25);
        game.run("jump");
        game.run("tick");
        // Jumping off the wall clears every wall flag and throws the player back along -z.
        assertEquals(0, server(game).getFlags() & NinjaData.WALL_FLAGS);
        assertTrue(game.player.getDeltaMovement().z < -0.5, "no wall jump");

        game = play(UCHIHA, "jump", "tick 5", "jump", "tick");
        // Jumping again in the air sets vertical speed to exactly 0.6.
        assertEquals(0.6, game.player.getDeltaMovement().y, 1e-6);

        game = play(UCHIHA, "tick 20", "key LEFT_ALT", "tick");
        assertEquals(1.25, game.player.getDeltaMovement().z, 1e-6);
        assertEquals(95.25f, server(game).getChakra(), 1e-4);

        game = play(UCHIHA, "fall 12");
        assertEquals(18, game.serverPlayer.getHealth()); // 9 without a clan
    }

    @Test
    void job10_sharinganDodgesAHit() {
        Main game = play(UCHIHA, "key C", "spawn 0 0 2", "tick");
        String out = Play.printed(game, "hurt 5", "tick");
        // Still 20: the dodge cancelled the 5 damage and moved the player 2.5 blocks from the
        // origin.
        assertEquals(20, game.serverPlayer.getHealth());
        assertEquals(2.5, Math.hypot(game.player.getX(), game.player.getZ()), 1e-6);
        assertTrue(out.contains("[action bar] Dodged!"), out);
    }

    @Test
    void job11_kunaiIsAWeaponThatIsUsedUpWhenThrown() {
        Main game = Play.start();
        game.run("spawn 0 0 2");
        game.run("hold kunai");
        game.run("tick");
        game.run("attack");
        assertEquals(16, Play.dummy(game).getHealth(), 1e-4); // 1 + iron tier 2 + 1
        game.run("tick 10"); // the dummy's hurt cooldown is over
        game.run("use");
        // The one held kunai is used up, leaving the hand empty.
        assertTrue(game.serverPlayer.getMainHandItem().isEmpty());
        game.run("tick 5");
        assertEquals(12, Play.dummy(game).getHealth(), 1e-4); // the thrown kunai hits for 4
        // Gone from the client because the kunai discards itself on the hit.
        assertEquals(0, onClient(game, ModEntities.KUNAI.get()), "the kunai is still there after its hit");
    }

    @Test
    void job12_dataKeptThroughRelogAndDeathResetOnRespawnResent() {
        Main game = play(UCHIHA, "key Z", "tick", "relog");
        assertEquals(Clan.UCHIHA, client(game).getClan());
        // 75 plus one tick of regeneration, and 119 after one tick, show chakra and cooldowns came
        // back with the relog.
        assertEquals(75.25f, client(game).getChakra(), 1e-4);
        assertEquals(119, client(game).getCooldown(0));

        game.run("tick 30");
        game.run("key C");
        game.run("tick");
        game.run("die");
        game.run("respawn");
        assertEquals(Clan.UCHIHA, client(game).getClan());
        // Slot 2 is the Sharingan cast by C before dying; its cooldown survives death while flags
        // clear and chakra refills.
        assertTrue(client(game).getCooldown(2) > 0);
        assertEquals(0, client(game).getFlags());
        assertEquals(NinjaData.MAX_CHAKRA, client(game).getChakra());

        game.run("dimension");
        assertEquals(Clan.UCHIHA, client(game).getClan());

        // A player who chose Senju before this client saw them: the clan arrives when tracking starts.
        ServerPlayer other = new ServerPlayer(game.serverLevel);
        game.serverLevel.addFreshEntity(other);
        // The handler is fetched by id from the registrar, hence the unchecked cast, and the
        // context lambda makes other the sender.
        @SuppressWarnings("unchecked")
        var select = (IPayloadHandler<ModNetwork.SelectClan>) PayloadRegistrar.registered()
                .get(Untitled.id("select_clan")).handler();
        select.handle(new ModNetwork.SelectClan(Clan.SENJU.ordinal()), () -> other);
        game.run("tick");
        // Read through the client level's copy of other, so the clan must have been sent when the
        // client began tracking it.
        assertEquals(Clan.SENJU, NinjaData.get((Player) game.clientLevel.getEntity(other.getId())).getClan());
    }

    @Test
    void job13_everyModEntityIsDrawn() throws IllegalAccessException {
        // Each public field of ModEntities is read statically; fields that are not DeferredHolders
        // are skipped.
        for (Field f : ModEntities.class.getFields()) {
            if (!(f.get(null) instanceof DeferredHolder<?, ?> holder)) continue;
            EntityType<?> type = (EntityType<?>) holder.get();
            Main game = Play.start();
            // Breath and dome live only with their caster.
            Entity e = type == ModEntities.FLAME_BREATH.get() ? new FlameBreathEntity(game.serverLevel, game.serverPlayer)
                    : type == ModEntities.WOOD_DOME.get() ? new WoodDomeEntity(game.serverLevel, game.serverPlayer)
                    : type.create(game.serverLevel);
            e.setPos(0, 0.5, 5);
            game.serverLevel.addFreshEntity(e);
            game.run("tick 2");
            boolean drawn = !game.vertices.isEmpty() || !game.items.isEmpty();
            assertTrue(drawn, holder.getId() + " drew nothing");
        }
    }

    private static int vertices(Main game, String type) {
        // Zero for a render type that drew nothing.
        return game.vertices.getOrDefault(type, 0);
    }

    @Test
    void job13_playerLayerAndFirstPersonJutsuAreDrawn() {
        try {
            // Third person, so the player's own model and layers are drawn.
            MC.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            Main game = Play.start();
            game.run("tick");
            // A plain player draws nothing in the mod's render types.
            assertTrue(game.vertices.keySet().stream().noneMatch(k -> k.startsWith("untitled")), game.vertices.toString());
            assertTrue(vertices(play(RINNEGAN, "tick"), "untitled_solid") > 0, "no Rinnegan look");
            assertTrue(vertices(play(UCHIHA, "key C", "tick"), "untitled_translucent") > 0, "no eyes");
            assertTrue(vertices(play(UCHIHA, "key V", "tick 5"), "untitled_glow") > 0, "no chidori in the hand");
            assertTrue(vertices(play(SASUKE, "key V", "tick 5"), "untitled_glow") > 100, "no bow");
            assertTrue(vertices(play(SASUKE, "key R", "tick 20"), "untitled_translucent") > 1000, "no Susanoo");

            MC.options.setCameraType(CameraType.FIRST_PERSON);
            // In first person the Susanoo and the Chidori must still be drawn.
            assertTrue(vertices(play(SASUKE, "key R", "tick 20"), "untitled_translucent") > 1000, "no Susanoo");
            assertTrue(vertices(play(UCHIHA, "key V", "tick 5"), "untitled_glow") > 0, "no chidori");
        } finally {
            // Restores the default even after a failed assertion, as MC's options outlive this
            // test.
            MC.options.setCameraType(CameraType.FIRST_PERSON);
        }
    }

    private static float battleMusic() {
        // Volume of the loudest active battle_music sound, or 0 when none plays.
        return (float) MC.getSoundManager().active().stream()
                .filter(s -> s.getLocation().equals(Untitled.id("battle_music")))
                .mapToDouble(s -> s.getVolume()).max().orElse(0);
    }

    @Test
    void job14_battleMusicStartsWithAFightFadesAndToggles() {
        Main game = play(UCHIHA, "tick 1200"); // any earlier game's fight and music are long over
        assertEquals(0, battleMusic());
        assertTrue(MC.getMusicManager().isPlaying());
        game.run("key Z");
        game.run("tick 30");
        // Thirty ticks after a cast the battle music is at full volume and the normal music has
        // stopped.
        assertEquals(1, battleMusic()); // faded in
        assertFalse(MC.getMusicManager().isPlaying());
        game.run("tick 500");
        float fading = battleMusic();
        // 500 ticks on it is partway faded; 100 more and it is silent.
        assertTrue(fading > 0 && fading < 1, "volume " + fading);
        game.run("tick 100");
        assertEquals(0, battleMusic());

        assertTrue(Play.printed(game, "key N", "tick").contains("[action bar] Battle music off"));
        game.run("key X");
        game.run("tick");
        // Toggled off, a new cast starts no battle music; toggled back on, it plays.
        assertEquals(0, battleMusic());
        assertTrue(Play.printed(game, "key N", "tick").contains("[action bar] Battle music on"));
        assertTrue(battleMusic() > 0);
    }
}
