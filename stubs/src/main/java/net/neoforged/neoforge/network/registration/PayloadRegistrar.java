// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payload types with their codec and the handler on the receiving side. */
public class PayloadRegistrar {
    /** Stand-in: one registered payload type. */
    public record Registered(ResourceLocation id, boolean toClient, String version,
                             StreamCodec<? super FriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
    }

    private static final Map<ResourceLocation, Registered> TABLE = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, false, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, true, codec, handler);
    }

    private PayloadRegistrar add(CustomPacketPayload.Type<?> type, boolean toClient,
            StreamCodec<? super FriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
        // Only records the entry in a static table shared by every registrar; NeoForge instead
        // hands it to its network registry, which encodes, sends and dispatches the payload.
        TABLE.put(type.id(), new Registered(type.id(), toClient, version, codec, handler));
        return this;
    }

    /** Stand-in: every registered payload type by id, in registration order. */
    public static Map<ResourceLocation, Registered> registered() {
        return Collections.unmodifiableMap(TABLE);
    }
}
