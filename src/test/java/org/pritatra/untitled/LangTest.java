/*
 * Checks the English language resource against every translation key the mod builds: a fixed list
 * of literal keys, each clan's and ability's name and description keys, and one entity key per
 * registry id, plus a count of the format placeholders in the two keys that take arguments. The
 * resource is read with a line regex, not a JSON parser.
 */
package org.pritatra.untitled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.pritatra.untitled.clan.Ability;
import org.pritatra.untitled.clan.Clan;

/** Every translation key the code builds must have an English text. */
class LangTest {

    /**
     * Keys built from literals in the code, grouped by the class that builds them; a new literal
     * key must be added here for the test to cover it.
     */
    private static final String[] LITERAL_KEYS = {
            // message: Abilities, BattleMusic
            "message.untitled.clan_selected", "message.untitled.no_chakra", "message.untitled.dodge",
            "message.untitled.music_on", "message.untitled.music_off",
            // screen: ClanScreen
            "screen.untitled.clans", "screen.untitled.select", "screen.untitled.current",
            "screen.untitled.current_short", "screen.untitled.page_one", "screen.untitled.page_two",
            "screen.untitled.stats", "screen.untitled.no_techniques", "screen.untitled.hint",
            // hud: NinjaHud
            "hud.untitled.page_hint", "hud.untitled.page_two",
            // key: ClientSetup
            "key.categories.untitled", "key.untitled.clan_menu", "key.untitled.music", "key.untitled.dash",
            "key.untitled.cast_1", "key.untitled.cast_2", "key.untitled.cast_3", "key.untitled.cast_4",
            "key.untitled.cast_5",
            "item.untitled.kunai", // item: ModItems
    };

    /** Registry ids in ModEntities; each gets "entity.untitled." + id. */
    private static final String[] ENTITY_IDS = {
            "fireball_jutsu", "phoenix_flower", "flame_breath", "amaterasu", "kagutsuchi_spike",
            "chidori_spear", "susanoo_arrow", "shockwave", "chakra_rod", "wood_spike", "summon_beast",
            "chibaku_tensei", "wood_dragon", "water_dragon", "wood_bind", "wood_golem", "myojinmon",
            "wood_dome", "flower_field", "buddha", "kunai",
    };

    /** One "key": "value" entry per line, as the language file is written. */
    private static final Pattern ENTRY = Pattern.compile("(?m)^\\s*\"([^\"\\\\]+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    /**
     * Parses the resource with ENTRY: multiline mode anchors ^ at each line, keys may hold no
     * quote or backslash, values may hold escaped characters left undecoded, and a later duplicate
     * key overwrites an earlier one.
     */
    private static Map<String, String> lang() throws IOException {
        try (InputStream in = LangTest.class.getResourceAsStream("/assets/untitled/lang/en_us.json")) {
            // A missing resource fails with this message instead of a null pointer in
            // readAllBytes.
            assertNotNull(in, "en_us.json is not on the class path");
            Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            while (m.find()) map.put(m.group(1), m.group(2));
            return map;
        }
    }

    @Test
    void everyBuiltKeyHasAnEnglishText() throws IOException {
        List<String> keys = new ArrayList<>(List.of(LITERAL_KEYS));
        for (Clan clan : Clan.values()) { keys.add(clan.nameKey()); keys.add(clan.descKey()); }
        for (Ability ability : Ability.values()) { keys.add(ability.nameKey()); keys.add(ability.descKey()); }
        for (String id : ENTITY_IDS) keys.add("entity.untitled." + id);
        Map<String, String> lang = lang();
        List<String> missing = new ArrayList<>();
        // Collecting every missing key first makes one failure list them all.
        for (String key : keys) if (!lang.containsKey(key)) missing.add(key);
        assertTrue(missing.isEmpty(), "missing from en_us.json: " + missing);
    }

    @Test
    void keysWithArgumentsHaveOnePlaceholderEach() throws IOException {
        Map<String, String> lang = lang();
        // screen.untitled.stats gets (cost, seconds); clan_selected gets the clan name.
        assertEquals(2, lang.get("screen.untitled.stats").split("%s", -1).length - 1);
        // With limit -1 the trailing empty piece is kept, so "%s then %s" splits into an empty
        // piece, " then " and an empty piece: 3 pieces, 2 placeholders; a key absent from the file
        // throws on get.
        assertEquals(1, lang.get("message.untitled.clan_selected").split("%s", -1).length - 1);
    }
}
