package org.pritatra.untitled.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

/** The payloads carry their fields across the wire unchanged and read every byte they wrote. */
class ModNetworkTest {

    @Test
    void syncSelfCarriesChakraAndAllTenCooldowns() {
        int[] cooldowns = {0, 1, 127, 128, 500, 1800, 0, 16384, 2, 900};
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ModNetwork.SyncSelf.CODEC.encode(buf, new ModNetwork.SyncSelf(37.25f, cooldowns));
        ModNetwork.SyncSelf back = ModNetwork.SyncSelf.CODEC.decode(buf);
        assertEquals(37.25f, back.chakra());
        assertArrayEquals(cooldowns, back.cooldowns());
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void syncStateKeepsEachFieldInItsPlace() {
        ModNetwork.SyncState sent = new ModNetwork.SyncState(300, 4, 0b1110011);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ModNetwork.SyncState.CODEC.encode(buf, sent);
        assertEquals(sent, ModNetwork.SyncState.CODEC.decode(buf));
        assertEquals(0, buf.readableBytes());
    }
}
