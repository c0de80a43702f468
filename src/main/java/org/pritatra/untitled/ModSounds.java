/*
 * Declares every sound event the mod plays and queues them with NeoForge's deferred registration.
 * Each constant calls register, which adds a supplier to SOUNDS, and the SoundEvent itself is only
 * built when the sound registry is filled after Untitled attaches SOUNDS to the mod event bus. The
 * static block adds one voice entry per Ability constant, and voice looks those up afterwards. All
 * queuing happens during class initialization, which Untitled's constructor triggers by reading
 * SOUNDS.
 */
package org.pritatra.untitled;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Sound registry. */
public class ModSounds {
    /**
     * Collects the queued entries under the mod namespace; entries must be added before it is
     * attached to the event bus.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, Untitled.MODID);

    /**
     * Uses Untitled.id(path) for the event's location, so "seal" becomes untitled:seal for both
     * the registry name and the sound id; a variable-range event's audible distance follows the
     * volume it is played at.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String path) {
        return SOUNDS.register(path, () -> SoundEvent.createVariableRangeEvent(Untitled.id(path)));
    }

    // ---- Cast sound effects ----
    public static final DeferredHolder<SoundEvent, SoundEvent> SEAL = register("seal");
    public static final DeferredHolder<SoundEvent, SoundEvent> FIRE_CAST = register("fire_cast");
    public static final DeferredHolder<SoundEvent, SoundEvent> FIRE_STREAM = register("fire_stream");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTNING = register("lightning");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTNING_STRIKE = register("lightning_strike");
    public static final DeferredHolder<SoundEvent, SoundEvent> DARK_FLAME = register("dark_flame");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHARINGAN = register("sharingan");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUSANOO_RISE = register("susanoo_rise");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUSANOO_SWING = register("susanoo_swing");
    public static final DeferredHolder<SoundEvent, SoundEvent> ARROW = register("arrow");
    public static final DeferredHolder<SoundEvent, SoundEvent> PUSH = register("push");
    public static final DeferredHolder<SoundEvent, SoundEvent> PULL = register("pull");
    public static final DeferredHolder<SoundEvent, SoundEvent> ROD = register("rod");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUMMON = register("summon");
    public static final DeferredHolder<SoundEvent, SoundEvent> BEAST_ROAR = register("beast_roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> RUMBLE = register("rumble");
    public static final DeferredHolder<SoundEvent, SoundEvent> BLAST = register("blast");
    public static final DeferredHolder<SoundEvent, SoundEvent> WOOD_GROW = register("wood_grow");
    public static final DeferredHolder<SoundEvent, SoundEvent> WOOD_HIT = register("wood_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> WATER = register("water");
    public static final DeferredHolder<SoundEvent, SoundEvent> HEAL = register("heal");

    // ---- Melee combat SFX ----
    public static final DeferredHolder<SoundEvent, SoundEvent> SWING = register("swing");
    public static final DeferredHolder<SoundEvent, SoundEvent> SLASH = register("slash");
    public static final DeferredHolder<SoundEvent, SoundEvent> PUNCH = register("punch");
    public static final DeferredHolder<SoundEvent, SoundEvent> HEAVY_HIT = register("heavy_hit");

    // ---- Movement ----
    public static final DeferredHolder<SoundEvent, SoundEvent> JUMP = register("jump");
    public static final DeferredHolder<SoundEvent, SoundEvent> DASH = register("dash");

    // ---- UI & music ----
    public static final DeferredHolder<SoundEvent, SoundEvent> CLAN_SELECT = register("clan_select");
    public static final DeferredHolder<SoundEvent, SoundEvent> MENU_OPEN = register("menu_open");
    public static final DeferredHolder<SoundEvent, SoundEvent> MENU_CLICK = register("menu_click");
    public static final DeferredHolder<SoundEvent, SoundEvent> BATTLE_MUSIC = register("battle_music");

    // ---- Per-ability voices ----
    private static final Map<org.pritatra.untitled.clan.Ability, DeferredHolder<SoundEvent, SoundEvent>> VOICES =
            new EnumMap<>(org.pritatra.untitled.clan.Ability.class);

    static {
        // Registers one entry named "voice_" plus each ability's id, so an ability with id "x"
        // gets untitled:voice_x; two abilities sharing an id would collide on the same name.
        for (org.pritatra.untitled.clan.Ability ability : org.pritatra.untitled.clan.Ability.values()) {
            VOICES.put(ability, register("voice_" + ability.id));
        }
    }

    /**
     * Every Ability constant has an entry, so any non-null ability finds its holder; a null
     * ability yields no entry and the chained get throws, and calling this before the sound
     * registry is filled fails because the holder is still unbound.
     */
    public static SoundEvent voice(org.pritatra.untitled.clan.Ability ability) {
        return VOICES.get(ability).get();
    }
}
