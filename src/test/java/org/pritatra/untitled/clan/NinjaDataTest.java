/*
 * Round-trips NinjaData through serializeNBT and deserializeNBT. A hand-built tag then supplies an
 * unknown clan name, a two-element cooldown array and no chakra, and later a chakra over the
 * maximum, each of which must load as a default. The provider argument is null in every call.
 */
package org.pritatra.untitled.clan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

/** Saving and loading the ninja data. */
class NinjaDataTest {

    @Test
    void saveAndLoadKeepsClanChakraAndCooldowns() {
        NinjaData saved = new NinjaData();
        saved.setClan(Clan.SENJU);
        saved.setChakra(42.5f);
        saved.setCooldown(0, 100);
        // Slots 0 and 9 are the first and last of the ten cooldowns, so both ends of the array
        // must survive.
        saved.setCooldown(9, 1800);
        NinjaData loaded = new NinjaData();
        loaded.deserializeNBT(null, saved.serializeNBT(null));
        assertEquals(Clan.SENJU, loaded.getClan());
        assertEquals(42.5f, loaded.getChakra());
        assertArrayEquals(saved.cooldowns(), loaded.cooldowns());
    }

    @Test
    void missingShortOrBadFieldsLoadAsDefaults() {
        NinjaData data = new NinjaData();
        data.setClan(Clan.UCHIHA);
        data.setChakra(10f);
        // Nonzero values first, so a load that merely kept old values would fail the checks below.
        for (int i = 0; i < Clan.MAX_ABILITIES; i++) data.setCooldown(i, 50);

        CompoundTag tag = new CompoundTag();
        tag.putString("clan", "akatsuki");
        tag.putIntArray("cooldowns", new int[] {7, 8});
        data.deserializeNBT(null, tag);
        assertEquals(Clan.NONE, data.getClan());
        assertEquals(NinjaData.MAX_CHAKRA, data.getChakra());
        // The two given cooldowns fill the first slots and the other eight reset to 0 rather than
        // keeping 50.
        assertArrayEquals(new int[] {7, 8, 0, 0, 0, 0, 0, 0, 0, 0}, data.cooldowns());

        tag.putFloat("chakra", 250f);
        // A stored 250 loads as MAX_CHAKRA, not 250.
        data.deserializeNBT(null, tag);
        assertEquals(NinjaData.MAX_CHAKRA, data.getChakra());
    }
}
