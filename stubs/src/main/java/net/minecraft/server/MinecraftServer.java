// Stand-in for Minecraft's net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

/** The integrated server: one level; the launcher runs its ticks. */
public class MinecraftServer {
    /** When true, log prints nothing. */
    public static boolean quiet;

    private final ServerLevel overworld;

    public MinecraftServer() {
        this.overworld = new ServerLevel();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** Stand-in: prints one line of what happens in the game, unless quiet. */
    public static void log(String line) {
        if (!quiet) System.out.println(line);
    }
}
