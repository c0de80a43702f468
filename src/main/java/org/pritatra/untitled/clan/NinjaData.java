/*
 * Holds one player's ninja state: a clan, a chakra pool clamped to 0..MAX_CHAKRA, per-slot
 * cooldowns, a bitmask of status flags, and public cast and combat fields. tickTimers advances the
 * clocks each tick, counting cooldowns down and either regenerating chakra or draining it while
 * the Susanoo flag is set. Only the clan, chakra and cooldowns go through NBT; the flags and
 * public fields stay in memory.
 */
package org.pritatra.untitled.clan;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Per-player ninja state, stored as a NeoForge data attachment (kept across death).
 */
public class NinjaData implements INBTSerializable<CompoundTag> {
    public static final float MAX_CHAKRA = 100f;
    /**
     * From empty, 0.25 per tick refills 100 chakra in 400 ticks, which is 20 seconds.
     */
    public static final float CHAKRA_REGEN = 1f / 4f;  // per tick
    /**
     * Drain replaces regeneration while active, so a full pool lasts 500 ticks.
     */
    public static final float SUSANOO_DRAIN = 0.20f;    // per tick while active

    /**
     * Each flag is a separate bit, so several can be set at once in the flags int.
     */
    public static final int FLAG_SHARINGAN = 1;
    public static final int FLAG_SUSANOO = 1 << 1;
    public static final int FLAG_CHIDORI_CHARGE = 1 << 2;
    public static final int FLAG_CHIDORI_DASH = 1 << 3;
    public static final int FLAG_WALL_LEFT = 1 << 4;   // wall on the player's left
    public static final int FLAG_WALL_RIGHT = 1 << 5;
    public static final int FLAG_WALL_UP = 1 << 6;
    public static final int WALL_FLAGS = FLAG_WALL_LEFT | FLAG_WALL_RIGHT | FLAG_WALL_UP;
    public static final float DASH_COST = 5f;

    private Clan clan = Clan.NONE;
    private float chakra = MAX_CHAKRA;
    // cooldowns per ability slot (ticks), index by slot 0..MAX_ABILITIES-1
    private final int[] cooldowns = new int[Clan.MAX_ABILITIES];
    private int flags;

    // jutsu being cast
    public Ability casting;
    public int castTick;
    public int sharinganTicks;
    public int dodgeCooldown;
    public int slashCooldown;
    public int comboStep;
    // target being pulled
    public Entity pullTarget;
    public long lastSwing = -1000; // time of last sword swing

    // last values sent to the client
    public int syncedFlags = -1;

    public static NinjaData get(Player player) {
        return player.getData(ModAttachments.NINJA);
    }

    public Clan getClan() {
        return clan;
    }

    public void setClan(Clan clan) {
        this.clan = clan;
    }

    public float getChakra() {
        return chakra;
    }

    public void setChakra(float chakra) {
        // Clamping keeps chakra in range, so overspending stops at 0 and over-regeneration stops
        // at 100.
        this.chakra = Mth.clamp(chakra, 0f, MAX_CHAKRA);
    }

    public int getCooldown(int slot) {
        // slot must be 0..9; any other value throws ArrayIndexOutOfBoundsException.
        return cooldowns[slot];
    }

    public void setCooldown(int slot, int ticks) {
        cooldowns[slot] = ticks;
    }

    public int[] cooldowns() {
        // Returns the live array, not a copy, so writes through it change this player's cooldowns.
        return cooldowns;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void setFlag(int flag, boolean value) {
        // For example, setting FLAG_SUSANOO on flags 1 gives 3, and clearing it again gives 1.
        flags = value ? flags | flag : flags & ~flag;
    }

    /**
     * Starts as null, which matches no Clan.
     */
    public Clan syncedClan;

    /** Per-tick clocks: ability cooldowns + chakra drain/regen. */
    public void tickTimers() {
        for (int i = 0; i < cooldowns.length; i++) {
            // Cooldowns stop at 0 instead of going negative.
            if (cooldowns[i] > 0) cooldowns[i]--;
        }
        if (hasFlag(FLAG_SUSANOO)) {
            // Goes through setChakra so the value clamps; for example, 0.1 chakra under Susanoo
            // becomes 0, not -0.1.
            setChakra(chakra - SUSANOO_DRAIN);
        } else {
            setChakra(chakra + CHAKRA_REGEN);
        }
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        // The clan is saved by its string id, not its ordinal, so reordering Clan does not change
        // saved data.
        tag.putString("clan", clan.id);
        tag.putFloat("chakra", chakra);
        tag.putIntArray("cooldowns", cooldowns);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        String id = tag.getString("clan");
        // A missing or unknown id leaves the clan as NONE.
        clan = Clan.NONE;
        for (Clan c : Clan.values()) {
            if (c.id.equals(id)) clan = c;
        }
        // Missing chakra loads as full, and a stored value is clamped into range.
        chakra = tag.contains("chakra") ? Mth.clamp(tag.getFloat("chakra"), 0f, MAX_CHAKRA) : MAX_CHAKRA;
        int[] saved = tag.getIntArray("cooldowns");
        for (int i = 0; i < cooldowns.length; i++) {
            // A shorter saved array fills the remaining slots with 0, and entries beyond
            // MAX_ABILITIES are ignored.
            cooldowns[i] = i < saved.length ? saved[i] : 0;
        }
    }
}
