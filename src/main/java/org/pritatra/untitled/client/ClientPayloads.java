/*
 * Applies server sync payloads to client state. SyncState writes clan and flags into the NinjaData
 * of a loaded player found by entity id, SyncSelf writes chakra and cooldowns for the local
 * player, and PlayAnim starts an animation in ClientFx. Each handler returns without change when
 * no level or local player is loaded.
 */
package org.pritatra.untitled.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.pritatra.untitled.clan.Anim;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;
import org.pritatra.untitled.network.ModNetwork;

/** Handlers for server-to-client sync payloads. */
public final class ClientPayloads {

    private ClientPayloads() {}

    public static void handle(ModNetwork.SyncState payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // A null lookup or a non-player entity fails the pattern match, so the payload is dropped.
        if (mc.level.getEntity(payload.entityId()) instanceof Player target) {
            NinjaData data = NinjaData.get(target);
            data.setClan(Clan.byId(payload.clan()));
            data.setFlags(payload.flags());
        }
    }

    public static void handle(ModNetwork.SyncSelf payload) {
        Player me = Minecraft.getInstance().player;
        if (me == null) return;
        NinjaData data = NinjaData.get(me);
        data.setChakra(payload.chakra());
        // At most MAX_ABILITIES cooldowns, and no more than the payload carries.
        int n = Math.min(Clan.MAX_ABILITIES, payload.cooldowns().length);
        // Cooldown slots at index n and above keep their previous client values.
        for (int i = 0; i < n; i++) data.setCooldown(i, payload.cooldowns()[i]);
    }

    public static void handle(ModNetwork.PlayAnim payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        Entity entity = mc.level.getEntity(payload.entityId());
        if (entity != null) {
            // This replaces any animation already playing on the entity; ClientFx raises a tick
            // count below 1 to 1.
            ClientFx.play(entity,
                    Anim.byId(payload.anim()),
                    payload.ticks());
        }
    }
}
