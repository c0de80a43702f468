package org.pritatra.untitled.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.pritatra.untitled.clan.Anim;
import org.pritatra.untitled.clan.NinjaData;

/**
 * Client-only state that should not bloat entity sync data: the animation
 * currently playing on every entity, and how far each player's Susanoo has
 * materialised. Fed by the anim payload and flag sync.
 */
public final class ClientFx {

    /** One playing animation. Immutable: a restart is just a new state. */
    public record AnimState(Anim anim, int startTick, int ticks) {
        /** 0..1 across the duration, -1 when finished or not yet started. */
        public float progress(Entity entity, float t) {
            // Example: started at tick 100, ticks 20, now at tick 110 with t 0 gives 0.5.
            float p = (entity.tickCount - startTick + t) / ticks;
            return p < 0 || p > 1 ? -1 : p;
        }
    }

    /** The playing animation per entity id. */
    private static final Map<Integer, AnimState> ANIMS = new HashMap<>();
    /** Previous and current 0..1 Susanoo materialisation, advanced in tick(). */
    private static final Map<Integer, float[]> SUSANOO = new HashMap<>();

    private ClientFx() {}

    public static void play(Entity entity, Anim anim, int ticks) {
        // Duration is at least 1 so progress never divides by zero. A new play replaces any
        // animation still running on that entity.
        ANIMS.put(entity.getId(), new AnimState(anim, entity.tickCount,
                Math.max(1, ticks)));
    }

    /** The entity's current animation state, or null. */
    public static AnimState anim(Entity entity) {
        return ANIMS.get(entity.getId());
    }

    /** Progress of one animation, or -1 when something else is playing. */
    public static float animProgress(Entity entity,
                                     Anim anim, float t) {
        AnimState a = ANIMS.get(entity.getId());
        // -1 also when nothing is playing for that entity.
        return a != null && a.anim == anim ? a.progress(entity, t) : -1;
    }

    /**
     * The Susanoo's smoothed 0..1 materialisation, raised toward full while
     * the flag holds and falling once it drops, 0 for everyone else.
     */
    public static float susanoo(Entity entity, float t) {
        float[] v = SUSANOO.get(entity.getId());
        return v == null ? 0 : Mth.lerp(t, v[0], v[1]);
    }

    /** Ages out finished animations and advances every player's Susanoo. */
    public static void tick() {
        ClientLevel level =
                Minecraft.getInstance().level;
        if (level == null) {
            clear();
            return;
        }
        ANIMS.entrySet().removeIf(e -> {
            Entity entity = level.getEntity(e.getKey());
            // Entries are kept two ticks past the end so the last frame can still be read, and
            // dropped once the entity leaves the level.
            return entity == null || entity.tickCount - e.getValue().startTick
                    > e.getValue().ticks + 2;
        });
        // Materialisation takes about 15 ticks to form and 10 to fade.
        for (Player p : level.players()) {
            boolean on = NinjaData.get(p).hasFlag(NinjaData.FLAG_SUSANOO);
            float[] v = SUSANOO.get(p.getId());
            // Players with no entry and no flag get no entry, so the map only holds players who
            // are forming or fading.
            if (v == null && !on) continue;
            if (v == null) SUSANOO.put(p.getId(), v = new float[2]);
            // The previous value is kept so susanoo() can lerp between ticks. At 0.07 per tick it
            // forms in about 15 ticks; at 0.10 it fades in 10.
            v[0] = v[1];
            v[1] = Mth.clamp(
                    v[1] + (on ? 0.07f : -0.10f), 0f, 1f);
        }
        // An entry is removed only once both the previous and current values are 0, so the final
        // faded frame still lerps down to 0.
        SUSANOO.entrySet().removeIf(e ->
                level.getEntity(e.getKey()) == null
                        || e.getValue()[0] <= 0f && e.getValue()[1] <= 0f);
    }

    public static void clear() {
        ANIMS.clear();
        SUSANOO.clear();
    }
}
