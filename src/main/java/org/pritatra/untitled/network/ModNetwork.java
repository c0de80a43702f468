/*
 * Declares the mod's custom network payloads with their codecs, registers handlers for them, and
 * provides helpers that build server-to-client payloads from a player's NinjaData. The four
 * client-to-server payloads go straight to Abilities or Combat, but only when the sender resolves
 * to a ServerPlayer. The three client-bound payloads are all passed to ClientPayloads.handle. Clan
 * and Anim travel as enum ordinals, so client and server need the same enum order.
 */
package org.pritatra.untitled.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.pritatra.untitled.Untitled;
import org.pritatra.untitled.ability.Abilities;
import org.pritatra.untitled.ability.Combat;
import org.pritatra.untitled.clan.Anim;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.client.ClientPayloads;

public class ModNetwork {
    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload below is registered under network version "1", which both sides have to
        // share.
        PayloadRegistrar r = event.registrar("1");
        r.playToServer(CastAbility.TYPE, CastAbility.CODEC, (p, ctx) -> {
            // The slot number comes from the client and is passed on as it is; Abilities.tryCast
            // is what decides whether the cast happens.
            if (ctx.player() instanceof ServerPlayer sp) Abilities.tryCast(sp, p.slot());
        });
        r.playToServer(SelectClan.TYPE, SelectClan.CODEC, (p, ctx) -> {
            // The raw clan id goes through Clan.byId before selectClan gets it.
            if (ctx.player() instanceof ServerPlayer sp) Abilities.selectClan(sp, Clan.byId(p.clan()));
        });
        r.playToServer(MeleeSwing.TYPE, MeleeSwing.CODEC, (p, ctx) -> {
            if (ctx.player() instanceof ServerPlayer sp) Combat.swing(sp);
        });
        r.playToServer(ParkourMove.TYPE, ParkourMove.CODEC, (p, ctx) -> {
            // The move code is forwarded as received, and Combat.parkour interprets it.
            if (ctx.player() instanceof ServerPlayer sp) Combat.parkour(sp, p.move());
        });
        // The client-bound handlers do no work here and hand the whole payload to the client-side
        // class.
        r.playToClient(SyncState.TYPE, SyncState.CODEC, (p, ctx) -> ClientPayloads.handle(p));
        r.playToClient(SyncSelf.TYPE, SyncSelf.CODEC, (p, ctx) -> ClientPayloads.handle(p));
        r.playToClient(PlayAnim.TYPE, PlayAnim.CODEC, (p, ctx) -> ClientPayloads.handle(p));
    }

    /** The tracked entity's clan and flags. Sent to self and nearby observers. */
    public record SyncState(int entityId, int clan, int flags) implements CustomPacketPayload {
        public static final Type<SyncState> TYPE = new Type<>(Untitled.id("sync_state"));
        /**
         * Three var-ints in the order entityId, clan, flags; the decoder rebuilds the record in
         * that same order.
         */
        public static final StreamCodec<ByteBuf, SyncState> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, SyncState::entityId,
                ByteBufCodecs.VAR_INT, SyncState::clan,
                ByteBufCodecs.VAR_INT, SyncState::flags,
                SyncState::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Private caster data — chakra and ability cooldowns. Sent to the owner only. */
    public record SyncSelf(float chakra, int[] cooldowns) implements CustomPacketPayload {
        public static final Type<SyncSelf> TYPE = new Type<>(Untitled.id("sync_self"));
        /**
         * This uses FriendlyByteBuf because of the var-int array helpers; the array is
         * length-prefixed, and the reader rejects arrays longer than Clan.MAX_ABILITIES.
         */
        public static final StreamCodec<FriendlyByteBuf, SyncSelf> CODEC = StreamCodec.of(
                (buf, p) -> { buf.writeFloat(p.chakra); buf.writeVarIntArray(p.cooldowns); },
                buf -> new SyncSelf(buf.readFloat(), buf.readVarIntArray(Clan.MAX_ABILITIES)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Client -> server: cast ability by slot. */
    public record CastAbility(int slot) implements CustomPacketPayload {
        public static final Type<CastAbility> TYPE = new Type<>(Untitled.id("cast_ability"));
        public static final StreamCodec<ByteBuf, CastAbility> CODEC =
                ByteBufCodecs.VAR_INT.map(CastAbility::new, CastAbility::slot);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Client -> server: melee attack. */
    public record MeleeSwing() implements CustomPacketPayload {
        public static final MeleeSwing INSTANCE = new MeleeSwing();
        public static final Type<MeleeSwing> TYPE = new Type<>(Untitled.id("melee_swing"));
        /**
         * A unit codec writes no bytes, and every decode returns the shared INSTANCE.
         */
        public static final StreamCodec<ByteBuf, MeleeSwing> CODEC = StreamCodec.unit(INSTANCE);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Client -> server: parkour action. */
    public record ParkourMove(int move) implements CustomPacketPayload {
        public static final Type<ParkourMove> TYPE = new Type<>(Untitled.id("parkour_move"));
        public static final StreamCodec<ByteBuf, ParkourMove> CODEC =
                ByteBufCodecs.VAR_INT.map(ParkourMove::new, ParkourMove::move);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Client -> server: clan selection. */
    public record SelectClan(int clan) implements CustomPacketPayload {
        public static final Type<SelectClan> TYPE = new Type<>(Untitled.id("select_clan"));
        public static final StreamCodec<ByteBuf, SelectClan> CODEC =
                ByteBufCodecs.VAR_INT.map(SelectClan::new, SelectClan::clan);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void syncState(Player player) {
        NinjaData d = NinjaData.get(player);
        // Records the flags and clan just broadcast in NinjaData as syncedFlags and syncedClan.
        d.syncedFlags = d.getFlags();
        d.syncedClan = d.getClan();
        // Goes to every client tracking the player as well as the player itself.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                new SyncState(player.getId(), d.getClan().ordinal(), d.getFlags()));
    }

    /**
     * Sends the same state to one target only, and unlike syncState it leaves the synced fields in
     * NinjaData unchanged.
     */
    public static void syncStateTo(Player player, ServerPlayer target) {
        NinjaData d = NinjaData.get(player);
        PacketDistributor.sendToPlayer(target,
                new SyncState(player.getId(), d.getClan().ordinal(), d.getFlags()));
    }

    public static void syncSelf(ServerPlayer player) {
        NinjaData d = NinjaData.get(player);
        // The cooldowns are sent as a cloned array, so the payload does not share its array with
        // NinjaData.
        PacketDistributor.sendToPlayer(player, new SyncSelf(d.getChakra(), d.cooldowns().clone()));
    }

    /** Server -> nearby clients: play a timed animation on {@code player}. */
    public static void sendAnim(Entity player, Anim anim, int ticks) {
        // Sent to trackers and to the entity itself if it is a player, carrying the anim ordinal
        // and a duration in ticks.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                new PlayAnim(player.getId(), anim.ordinal(), ticks));
    }

    public record PlayAnim(int entityId, int anim, int ticks) implements CustomPacketPayload {
        public static final Type<PlayAnim> TYPE = new Type<>(Untitled.id("play_anim"));
        /**
         * Var-ints in the order entityId, anim ordinal, ticks, matching the arguments sendAnim
         * uses to build it.
         */
        public static final StreamCodec<ByteBuf, PlayAnim> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, PlayAnim::entityId,
                ByteBufCodecs.VAR_INT, PlayAnim::anim,
                ByteBufCodecs.VAR_INT, PlayAnim::ticks,
                PlayAnim::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
