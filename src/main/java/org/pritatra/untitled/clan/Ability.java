/*
 * Defines each castable jutsu as an enum constant that carries its tuning: chakra cost, cooldown,
 * cast length, a pose animation with its length, a display color and a string id. Clan groups
 * these constants into per-clan lists, and Senju.tick switches on them to time each effect.
 */
package org.pritatra.untitled.clan;

import net.minecraft.resources.ResourceLocation;

import org.pritatra.untitled.Untitled;

/**
 * Jutsu.
 */
public enum Ability {
    // --- Uchiha ---
    FIREBALL("fireball", 25f, 120, 22, Anim.SEALS_FIRE, 28, 0xFFFF7A1A),
    PHOENIX_FLOWER("phoenix_flower", 20f, 100, 30, Anim.SEALS_FIRE, 34, 0xFFFFA63D),
    SHARINGAN("sharingan", 30f, 500, 6, Anim.SEAL, 12, 0xFFE0382B),
    CHIDORI("chidori", 30f, 160, 50, Anim.CHIDORI, 22, 0xFF7FD4FF),
    MAJESTIC_FLAME("majestic_flame", 60f, 600, 80, Anim.SEALS_FIRE, 80, 0xFFFF3B1F),
    // --- Sasuke (MS) ---
    AMATERASU("amaterasu", 40f, 240, 16, Anim.EYE, 22, 0xFF3A2A4D),
    KAGUTSUCHI("kagutsuchi", 30f, 160, 18, Anim.SWEEP, 18, 0xFF6B3FA0),
    CHIDORI_SPEAR("chidori_spear", 25f, 120, 18, Anim.THRUST, 20, 0xFF9FE3FF),
    SUSANOO_ARROW("susanoo_arrow", 20f, 80, 22, Anim.BOW, 24, 0xFFB57BFF),
    SUSANOO("susanoo", 20f, 100, 10, Anim.SUMMON, 24, 0xFF8A4DFF),
    // --- Pain ---
    SHINRA_TENSEI("shinra_tensei", 35f, 200, 16, Anim.PUSH, 20, 0xFFE8E0FF),
    BANSHO_TENIN("bansho_tenin", 20f, 120, 14, Anim.PULL, 18, 0xFFB79CFF),
    CHAKRA_RODS("chakra_rods", 20f, 100, 18, Anim.SWEEP, 18, 0xFF8A8A9A),
    SUMMONING("summoning", 40f, 400, 24, Anim.SLAM, 24, 0xFFC9A66B),
    CHIBAKU_TENSEI("chibaku_tensei", 70f, 900, 50, Anim.RAISE, 50, 0xFF8060C0),
    // --- Senju ---
    WOOD_SPIKES("wood_spikes", 20f, 100, 26, Anim.SEAL, 26, 0xFFB07A40),
    WOOD_BINDING("wood_binding", 30f, 240, 16, Anim.CLAP, 20, 0xFF7FA03A),
    WATER_DRAGON("water_dragon", 30f, 200, 20, Anim.CLAP, 22, 0xFF4AA8FF),
    REBIRTH("rebirth", 40f, 600, 12, Anim.HEAL, 30, 0xFF7CFF8A),
    WOOD_DRAGON("wood_dragon", 65f, 800, 28, Anim.CLAP, 30, 0xFF4CAF50),
    WOOD_DOME("wood_dome", 25f, 300, 10, Anim.CLAP, 16, 0xFFB98A4E),
    /** Gates dropped on nearby enemies. */
    MYOJINMON("myojinmon", 35f, 300, 16, Anim.SLAM, 20, 0xFFD23A2A),
    /** Flower field at the aimed spot. */
    FLOWER_WORLD("flower_world", 40f, 500, 20, Anim.RAISE, 22, 0xFFFF7AB8),
    /** Wood golem. */
    WOOD_GOLEM("wood_golem", 45f, 500, 30, Anim.CLAP, 30, 0xFF8B5E34),
    /** Buddha rises ahead of the caster. */
    THOUSAND_HANDS("thousand_hands", 90f, 1800, 60, Anim.CLAP, 60, 0xFFE6C36A);

    public final String id;
    /**
     * Uses the same units as NinjaData chakra, which is clamped to 0..100.
     */
    public final float cost;        // chakra
    /**
     * At 20 ticks a second, the 1800 of THOUSAND_HANDS comes to 90 seconds.
     */
    public final int cooldown;      // ticks
    public final int castTicks;
    public final Anim anim;
    /**
     * This is separate from castTicks; REBIRTH, for example, casts in 12 ticks but holds its pose
     * for 30.
     */
    public final int animTicks;
    public final int color;
    public final ResourceLocation icon;

    /**
     * The icon path is built from id, so id must match both the texture file name under
     * textures/gui/ability and the translation keys.
     */
    Ability(String id, float cost, int cooldown, int castTicks, Anim anim, int animTicks, int color) {
        this.id = id;
        this.cost = cost;
        this.cooldown = cooldown;
        this.castTicks = castTicks;
        this.anim = anim;
        this.animTicks = animTicks;
        this.color = color;
        this.icon = Untitled.id("textures/gui/ability/" + id + ".png");
    }

    public String nameKey() {
        // For example, wood_dome gives ability.untitled.wood_dome, and descKey appends .desc.
        return "ability.untitled." + id;
    }

    public String descKey() {
        return nameKey() + ".desc";
    }
}
