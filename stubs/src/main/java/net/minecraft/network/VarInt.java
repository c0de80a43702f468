// Stand-in for Minecraft's net.minecraft.network.VarInt.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Ints written 7 bits a byte, low bits first; the top bit says more bytes follow. */
public class VarInt {
    private static final int MAX_BYTES = 5;

    public static int read(ByteBuf buf) {
        int value = 0;
        for (int i = 0; ; i++) {
            if (i >= MAX_BYTES) throw new RuntimeException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << i * 7;
            if ((b & 0x80) == 0) return value;
        }
    }

    public static ByteBuf write(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return buf;
    }
}
