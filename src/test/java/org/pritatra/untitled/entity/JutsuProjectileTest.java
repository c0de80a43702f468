/*
 * Each test builds a fresh world, spawns a training dummy at z 6 and keeps a reference to it. It
 * then launches a projectile by hand from the server player along +Z and ticks the world. fire
 * centres the projectile's box on the eye, launches it and adds it to the server level, so entity
 * behaviour is tested without casting. The cases are a slow fireball that expires short of the
 * dummy and a chakra rod hitting for 5. Two more are a dart passing through its owner and a dart
 * stopped by a block.
 */
package org.pritatra.untitled.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Predicate;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Flying jutsu against a training dummy 6 blocks ahead of the player. */
class JutsuProjectileTest {
    private Main game;
    private LivingEntity dummy;

    @BeforeEach
    void world() {
        MinecraftServer.quiet = true;
        game = new Main();
        game.run("spawn 0 0 6");
        // Found by entity type; if no dummy exists this stays null and the health checks later
        // throw.
        dummy = (LivingEntity) find(e -> e.getType() == Main.DUMMY);
    }

    /**
     * Scans every entity in the server level and returns the first match, or null.
     */
    private Entity find(Predicate<Entity> which) {
        for (Entity e : game.serverLevel.getAllEntities()) if (which.test(e)) return e;
        return null;
    }

    /** Launches the projectile from the player's eyes straight ahead (+Z). */
    private <T extends JutsuProjectile> T fire(T projectile, float power) {
        Vec3 eye = game.serverPlayer.getEyePosition();
        // Lowering by half the bounding-box height puts the middle of the box at eye level.
        projectile.setPos(eye.x, eye.y - projectile.getBbHeight() * 0.5, eye.z);
        projectile.launch(new Vec3(0, 0, 1), power);
        game.serverLevel.addFreshEntity(projectile);
        return projectile;
    }

    @Test
    void fireballThatFallsShortBurstsWhenItsLifeRunsOut() {
        // At power 0.05 the fireball stops short of the dummy. It is still alive after 60 ticks
        // and gone by 62, and the burst on removal is what hurts the dummy.
        var fireball = fire(new FireballJutsuEntity(ModEntities.FIREBALL.get(), game.serverLevel, game.serverPlayer), 0.05f);
        game.run("tick 60");
        assertFalse(fireball.isRemoved());
        assertEquals(20, dummy.getHealth());
        game.run("tick 2");
        assertTrue(fireball.isRemoved());
        assertTrue(dummy.getHealth() < 20, "the burst missed the dummy 3 blocks away");
    }

    @Test
    void chakraRodHitsTheDummyForFiveAndIsGone() {
        var rod = fire(new DartEntity(ModEntities.CHAKRA_ROD.get(), game.serverLevel, game.serverPlayer), 1.5f);
        game.run("tick 10");
        // 15 is the dummy's 20 health less the rod's 5, and the rod is removed on the hit.
        assertEquals(15, dummy.getHealth());
        assertTrue(rod.isRemoved());
    }

    @Test
    void dartPassesThroughItsOwner() {
        var rod = new DartEntity(ModEntities.CHAKRA_ROD.get(), game.serverLevel, game.serverPlayer);
        // Starts 3 blocks behind the player at body height, so the path along +Z crosses the
        // owner; the owner stays at 20 and the dummy still takes 5.
        rod.setPos(0, 1, -3);
        rod.launch(new Vec3(0, 0, 1), 1.5f);
        game.serverLevel.addFreshEntity(rod);
        game.run("tick 10");
        assertEquals(20, game.serverPlayer.getHealth());
        assertEquals(15, dummy.getHealth());
    }

    @Test
    void dartStoppedByABlockSparesTheDummyBehindIt() {
        // The block sits in the rod's path, halfway between the player and the dummy at z 6.
        game.run("block 0 1 3");
        var rod = fire(new DartEntity(ModEntities.CHAKRA_ROD.get(), game.serverLevel, game.serverPlayer), 1.5f);
        game.run("tick 10");
        assertEquals(20, dummy.getHealth());
        assertTrue(rod.isRemoved());
        assertTrue(rod.getZ() < 3, "dart went through the block to z " + rod.getZ());
    }
}
