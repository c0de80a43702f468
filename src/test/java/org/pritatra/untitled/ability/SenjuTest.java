package org.pritatra.untitled.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.entity.BuddhaEntity;
import org.pritatra.untitled.entity.WoodGolemEntity;
import org.pritatra.untitled.network.ModNetwork;

/** Wood Golem and Thousand Hands rise ahead of the caster, not behind. */
class SenjuTest {

    /** A Senju player at (0, 0, 0) facing +Z casts with Shift and the key; returns the spawned entity. */
    private static Entity cast(String key, int ticks, Class<? extends Entity> kind, float cost) {
        // Each cast gets a fresh world, and the clan is sent as a payload, which skips the menu.
        Main game = new Main();
        PacketDistributor.sendToServer(new ModNetwork.SelectClan(Clan.SENJU.ordinal()));
        game.run("shift on");
        game.run("key " + key);
        game.run("tick 1");
        // Charged on the cast; the server tick that follows regenerates once.
        assertEquals(NinjaData.MAX_CHAKRA - cost + NinjaData.CHAKRA_REGEN,
                NinjaData.get(game.serverPlayer).getChakra(), 1e-4, key + " cost");
        game.run("tick " + ticks);
        // Returns the first entity of that kind, or null when none spawned.
        for (Entity e : game.serverLevel.getAllEntities()) if (kind.isInstance(e)) return e;
        return null;
    }

    @Test
    void golemAndBuddhaRiseAheadOfTheCaster() {
        // Set once; being static, it holds for both worlds.
        MinecraftServer.quiet = true;
        Entity golem = cast("V", 15, WoodGolemEntity.class, 45);
        assertNotNull(golem, "no wood golem");
        // Positive Z is ahead of a player facing +Z: 1.5 for the golem, 16 for the Buddha.
        assertEquals(0, golem.getX(), 1e-6);
        assertEquals(1.5, golem.getZ(), 1e-6);

        Entity buddha = cast("R", 25, BuddhaEntity.class, 90);
        assertNotNull(buddha, "no buddha");
        assertEquals(0, buddha.getX(), 1e-6);
        assertEquals(16, buddha.getZ(), 1e-6);
    }
}
