/*
 * Defines the clans. Each has an id, a display color and a fixed, ordered list of abilities, and
 * page splits that list into groups of SLOTS for the ability bar. byId maps an integer back to a
 * clan by ordinal, falling back to NONE.
 */
package org.pritatra.untitled.clan;

import java.util.List;

public enum Clan {
    NONE("none", 0xFF9AA0A6),
    UCHIHA("uchiha", 0xFFE0382B, Ability.FIREBALL, Ability.PHOENIX_FLOWER, Ability.SHARINGAN, Ability.CHIDORI, Ability.MAJESTIC_FLAME),
    SASUKE_MS("sasuke_ms", 0xFF8A4DFF, Ability.AMATERASU, Ability.KAGUTSUCHI, Ability.CHIDORI_SPEAR, Ability.SUSANOO_ARROW, Ability.SUSANOO),
    RINNEGAN("rinnegan", 0xFFA98BE8, Ability.SHINRA_TENSEI, Ability.BANSHO_TENIN, Ability.CHAKRA_RODS, Ability.SUMMONING, Ability.CHIBAKU_TENSEI),
    SENJU("senju", 0xFF5DBB55, Ability.WOOD_SPIKES, Ability.WOOD_BINDING, Ability.WATER_DRAGON, Ability.REBIRTH, Ability.WOOD_DRAGON,
            Ability.WOOD_DOME, Ability.MYOJINMON, Ability.FLOWER_WORLD, Ability.WOOD_GOLEM, Ability.THOUSAND_HANDS);

    /** Ability bar width — abilities are shown 5 at a time across pages. */
    public static final int SLOTS = 5;
    /**
     * Equals SENJU's ten abilities and sizes NinjaData's per-slot cooldown array, so no clan list
     * may be longer.
     */
    public static final int MAX_ABILITIES = 10;

    public final String id;
    public final int color;
    private final List<Ability> abilities;

    Clan(String id, int color, Ability... abilities) {
        this.id = id;
        this.color = color;
        // List.of makes an unmodifiable list, so abilities() and the views from page cannot be
        // changed by callers.
        this.abilities = List.of(abilities);
    }

    public List<Ability> abilities() {
        return abilities;
    }

    public boolean hasSecondPage() {
        // Of the clans shown, only SENJU has more than 5 abilities.
        return abilities.size() > SLOTS;
    }

    /** Abilities on the given page (0-based). */
    public List<Ability> page(int page) {
        // For SENJU, page 1 gives indexes 5 to 10 and page 2 gives an empty list. A negative page
        // gives a negative start, which subList rejects.
        int from = Math.min(page * SLOTS, abilities.size());
        return abilities.subList(from, Math.min(from + SLOTS, abilities.size()));
    }

    public String nameKey() {
        return "clan.untitled." + id;
    }

    public String descKey() {
        return nameKey() + ".desc";
    }

    public static Clan byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : NONE;
    }

    /**
     * Although it is declared after byId, it is filled during class initialization after the
     * constants exist.
     */
    private static final Clan[] VALUES = values();
}
