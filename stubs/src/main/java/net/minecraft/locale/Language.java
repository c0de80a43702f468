// Stand-in for Minecraft's net.minecraft.locale.Language.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The translation table; filled from assets/NAMESPACE/lang/en_us.json files. */
public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> table = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Adds every entry of one lang JSON stream to the table; later entries win. */
    public static void load(InputStream stream) {
        loadFromJson(stream, INSTANCE.table::put);
    }

    /** Reads a flat JSON object of translation key to text. */
    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                // Values are kept as written; Minecraft's loader also rewrites %d and %f
                // placeholders to %s.
                output.accept(e.getKey(), e.getValue().getAsString());
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return table.getOrDefault(key, fallback);
    }
}
