/*
 * Lists the player pose animations and turns an integer id back into a constant by ordinal.
 */
package org.pritatra.untitled.clan;

/** Player pose animations, looked up by ordinal. */
public enum Anim {
    NONE,
    SEALS_FIRE,
    SEAL,
    CHIDORI,
    EYE,
    SWEEP,
    THRUST,
    BOW,
    SUMMON,
    SLASH,
    PUNCH_R,
    PUNCH_L,
    KICK,
    SPIN_KICK,
    KUNAI_CUT,
    KUNAI_BACKHAND,
    KUNAI_STAB,
    KUNAI_SPIN,
    THROW,
    FLIP,
    DASH,
    HIT,
    PUSH,
    PULL,
    SLAM,
    RAISE,
    CLAP,
    HEAL;

    /**
     * Cached once because values() returns a new array on every call.
     */
    private static final Anim[] VALUES = values();

    public static Anim byId(int id) {
        // Ids outside 0..27 map to NONE instead of throwing.
        return id >= 0 && id < VALUES.length ? VALUES[id] : NONE;
    }
}
