/*
 * Boots the game once by building Main with output silenced, then checks what the mod registered.
 * Every public static DeferredHolder field on the four registry classes must resolve to a value,
 * and each of seven named payloads must have a handler. The key mapping names must form exactly
 * the listed set, the HUD layer must exist and the kunai must sit on the combat tab. holders
 * supplies the first check by reflection over those classes.
 */
package org.pritatra.untitled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.Test;
import org.pritatra.untitled.clan.ModAttachments;
import org.pritatra.untitled.entity.ModEntities;
import org.pritatra.untitled.item.ModItems;

/** The game loads the mod: everything it registers is there. */
class LoadTest {

    /**
     * Collects the current value of each public static field whose type is DeferredHolder or a
     * subtype, across the given classes. getFields sees only public fields (inherited ones
     * included), so a non-public holder is never checked.
     */
    private static List<DeferredHolder<?, ?>> holders(Class<?>... owners) throws IllegalAccessException {
        List<DeferredHolder<?, ?>> out = new ArrayList<>();
        for (Class<?> owner : owners) {
            for (Field f : owner.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && DeferredHolder.class.isAssignableFrom(f.getType())) {
                    // f.get(null) reads the static field; a field still null is added as null and
                    // then fails the test with a NullPointerException at h.get().
                    out.add((DeferredHolder<?, ?>) f.get(null));
                }
            }
        }
        return out;
    }

    @Test
    void loadingRegistersEntitiesItemsSoundsAttachmentsPayloadsKeysAndTheHud() throws IllegalAccessException {
        // Set before Main is built, so the loading itself prints nothing.
        MinecraftServer.quiet = true;
        new Main();

        for (DeferredHolder<?, ?> h : holders(ModEntities.class, ModItems.class, ModSounds.class, ModAttachments.class)) {
            // The holder's id is the failure message, so a missing registration names itself.
            assertNotNull(h.get(), h.getId().toString());
        }
        for (String payload : List.of("cast_ability", "select_clan", "melee_swing", "parkour_move", "sync_state",
                "sync_self", "play_anim")) {
            // The lookup goes by the mod's id for the payload name; an absent entry becomes null,
            // so assertNotNull reports the payload instead of throwing.
            var registered = PayloadRegistrar.registered().get(Untitled.id(payload));
            assertNotNull(registered == null ? null : registered.handler(), "no handler for " + payload);
        }
        // Compares sets, so order is ignored but an extra or missing name fails; two mappings with
        // one name collapse into one entry and pass unnoticed.
        assertEquals(Set.of("key.untitled.clan_menu", "key.untitled.music", "key.untitled.dash", "key.untitled.cast_1",
                        "key.untitled.cast_2", "key.untitled.cast_3", "key.untitled.cast_4", "key.untitled.cast_5"),
                Main.KEYS.stream().map(KeyMapping::getName).collect(Collectors.toSet()));
        // The registered layer names are the message, showing what exists when the HUD is absent.
        assertTrue(Main.GUI_LAYERS.containsKey("untitled:ninja_hud"), Main.GUI_LAYERS.keySet().toString());
        assertTrue(Main.COMBAT_TAB.contains(ModItems.KUNAI.get()));
    }
}
