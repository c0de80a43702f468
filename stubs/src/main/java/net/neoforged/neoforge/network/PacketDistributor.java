// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Sends payloads between the two sides. Each one goes through its registered codec and a real
 * byte buffer, then reaches the other side's handler.
 */
public final class PacketDistributor {
    /**
     * NeoForge sends over the connection; here the payload reaches a handler only in singleplayer,
     * for the overworld player whose id matches the client's.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        CustomPacketPayload received = transfer(payload, false);
        Minecraft mc = Minecraft.getInstance();
        MinecraftServer server = mc.getSingleplayerServer();
        if (mc.player == null || server == null) return;
        for (ServerPlayer sp : server.overworld().players()) {
            if (sp.getId() == mc.player.getId()) deliver(received, sp);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = transfer(payload, true);
        Minecraft mc = Minecraft.getInstance();
        // Only the local client player gets it, by id; NeoForge would send to any connected
        // player.
        if (mc.player != null && mc.player.getId() == player.getId()) deliver(received, mc.player);
    }

    /** Every player in the entity's level tracks it; the entity itself gets it too if it is a player. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        boolean self = false;
        // NeoForge sends only to players actually tracking the entity.
        for (ServerPlayer sp : ((ServerLevel) entity.level()).players()) {
            self |= sp == entity;
            sendToPlayer(sp, payload);
        }
        if (!self && entity instanceof ServerPlayer sp) sendToPlayer(sp, payload);
    }

    /** Encodes and decodes the payload as the wire would, and logs it crossing. */
    @SuppressWarnings("unchecked")
    private static CustomPacketPayload transfer(CustomPacketPayload payload, boolean toClient) {
        PayloadRegistrar.Registered reg = PayloadRegistrar.registered().get(payload.type().id());
        if (reg == null || reg.toClient() != toClient) {
            throw new IllegalStateException("No " + (toClient ? "clientbound" : "serverbound")
                    + " payload registered for " + payload.type().id());
        }
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) reg.codec();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        try {
            codec.encode(buf, payload);
            CustomPacketPayload decoded = codec.decode(buf);
            if (buf.readableBytes() > 0) {
                throw new IllegalStateException("Payload " + reg.id() + " left " + buf.readableBytes() + " bytes unread");
            }
            MinecraftServer.log("[payload] " + (toClient ? "server->client " : "client->server ") + reg.id());
            return decoded;
        } finally {
            buf.release();
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(CustomPacketPayload payload, Player receiver) {
        IPayloadHandler<CustomPacketPayload> handler =
                (IPayloadHandler<CustomPacketPayload>) PayloadRegistrar.registered().get(payload.type().id()).handler();
        handler.handle(payload, () -> receiver);
    }
}
