package org.pritatra.untitled;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

import org.pritatra.untitled.clan.NinjaData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Plays as a player does: a new world, a clan picked in the clan menu, what the game printed. */
final class Play {
    /** Clan cards in the menu, top to bottom. */
    static final int UCHIHA = 1, SASUKE = 2, RINNEGAN = 3, SENJU = 4;

    private Play() {
    }

    /** A new world with the mod loaded and the player logged in; the log is silent. */
    static Main start() {
        MinecraftServer.quiet = true;
        return new Main();
    }

    /** A new world, the clan picked in the menu, then the lines. */
    static Main play(int clan, String... lines) {
        Main game = start();
        pickClan(game, clan);
        for (String line : lines) game.run(line);
        return game;
    }

    static NinjaData server(Main game) {
        return NinjaData.get(game.serverPlayer);
    }

    static NinjaData client(Main game) {
        return NinjaData.get(game.player);
    }

    /** M, one tick, a click on the clan's card, a click on Select, one tick. */
    static void pickClan(Main game, int card) {
        game.run("key M");
        // The tick lets the queued M press open the menu before the clicks land.
        game.run("tick");
        // Card rows sit 36 apart from y 37 and are clicked 16 down: Uchiha (1) at y 89, Senju (4)
        // at y 197.
        game.run("click 80 " + (37 + 36 * card + 16));
        game.run("click 300 210");
        game.run("tick");
    }

    /** The training dummy the launcher spawned, on the server (null once it is gone). */
    static LivingEntity dummy(Main game) {
        // Returns the first entity of the dummy type; the cast assumes that type is living.
        for (Entity e : game.serverLevel.getAllEntities()) if (e.getType() == Main.DUMMY) return (LivingEntity) e;
        return null;
    }

    /** Runs the lines and returns what the game printed meanwhile (messages, sounds, entities, damage). */
    static String printed(Main game, String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        // Output is printed only while capturing; the finally restores silence and System.out even
        // if a line throws.
        MinecraftServer.quiet = false;
        try {
            for (String line : lines) game.run(line);
        } finally {
            MinecraftServer.quiet = true;
            System.setOut(out);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }
}
