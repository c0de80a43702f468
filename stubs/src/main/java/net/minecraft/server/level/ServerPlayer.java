// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** The server's player; its position comes from the client, as move packets bring it. */
public class ServerPlayer extends Player {
    /** Where a teleport put this player, until the launcher moves the client player there (then null). */
    public Vec3 awaitingPositionFromClient;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void teleportTo(double x, double y, double z) {
        super.teleportTo(x, y, z);
        awaitingPositionFromClient = position();
    }

    /** The client moves this player, so the server runs no walking physics for it. */
    @Override
    public boolean isControlledByLocalInstance() {
        return false;
    }

    /** After the client's move: takes its ground flag and counts the fall, landing with fall damage. */
    public void doCheckFallDamage(double movementX, double movementY, double movementZ, boolean onGround) {
        setOnGround(onGround);
        checkFallDamage(movementY, onGround);
    }
}
