// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** What a payload handler knows about the packet it got. */
public interface IPayloadContext {
    /** The player on the receiving side: the sender on the server, the local player on the client. */
    Player player();
}
