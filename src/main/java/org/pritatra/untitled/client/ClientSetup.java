/*
 * Declares the mod's client key mappings and registers them on the client event bus, along with
 * the entity renderers, the NinjaLayer on player models and the HUD layer. CAST_KEYS holds one
 * mapping per ability slot, built in a static block from DEFAULT_KEYS. ClientEvents and
 * BattleMusic poll the cast, clan-menu and music mappings each tick with consumeClick, and they
 * can only be rebound in the controls screen once registerKeys has registered them.
 */
package org.pritatra.untitled.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

import org.pritatra.untitled.Untitled;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.client.gui.NinjaHud;
import org.pritatra.untitled.client.render.ClanRenderers;
import org.pritatra.untitled.client.render.JutsuRenderers;
import org.pritatra.untitled.client.render.NinjaLayer;
import org.pritatra.untitled.client.render.SenjuRenderers;
import org.pritatra.untitled.entity.ModEntities;

@EventBusSubscriber(modid = "untitled", value = Dist.CLIENT)
public class ClientSetup {

    /**
     * Translation key of the controls-screen category that every mapping here is filed under.
     */
    public static final String CATEGORY = "key.categories.untitled";

    /**
     * Defaults in slot order: slot 0 defaults to Z, slot 1 to X, slot 2 to C, and so on.
     */
    private static final int[] DEFAULT_KEYS = { GLFW.GLFW_KEY_Z, GLFW.GLFW_KEY_X,
            GLFW.GLFW_KEY_C, GLFW.GLFW_KEY_V, GLFW.GLFW_KEY_R };
    /**
     * One key a slot, and ClientEvents offsets the second page by the same Clan.SLOTS.
     */
    public static final KeyMapping[] CAST_KEYS = new KeyMapping[Clan.SLOTS];

    public static final KeyMapping CLAN_MENU = new KeyMapping(
            "key.untitled.clan_menu", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_M, CATEGORY);
    /** Toggles the battle music. */
    public static final KeyMapping MUSIC = new KeyMapping(
            "key.untitled.music", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N, CATEGORY);
    /** Left Alt by default. Rebindable like every mapping here. */
    public static final KeyMapping DASH = new KeyMapping(
            "key.untitled.dash", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_ALT, CATEGORY);

    static {
        // Static initializers run in text order, so DEFAULT_KEYS is already set when this loop
        // reads it.
        for (int i = 0; i < CAST_KEYS.length; i++) {
            // Names are 1-based: slot 0 becomes key.untitled.cast_1, slot 1 key.untitled.cast_2.
            CAST_KEYS[i] = new KeyMapping("key.untitled.cast_" + (i + 1),
                    InputConstants.Type.KEYSYM, DEFAULT_KEYS[i], CATEGORY);
        }
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Registering a mapping adds it to the controls screen, where it can be rebound.
        event.register(CLAN_MENU);
        event.register(DASH);
        event.register(MUSIC);
        for (KeyMapping k : CAST_KEYS) event.register(k);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each constructor reference is the factory for that entity type's renderer. Some renderer
        // classes serve two types: Fireball draws FIREBALL and PHOENIX_FLOWER, Dart draws
        // CHAKRA_ROD and WOOD_SPIKE, and Dragon draws WOOD_DRAGON and WATER_DRAGON.
        event.registerEntityRenderer(ModEntities.FIREBALL.get(), JutsuRenderers.Fireball::new);
        event.registerEntityRenderer(ModEntities.PHOENIX_FLOWER.get(), JutsuRenderers.Fireball::new);
        event.registerEntityRenderer(ModEntities.FLAME_BREATH.get(), JutsuRenderers.FlameBreath::new);
        event.registerEntityRenderer(ModEntities.AMATERASU.get(), JutsuRenderers.Amaterasu::new);
        event.registerEntityRenderer(ModEntities.KAGUTSUCHI_SPIKE.get(), JutsuRenderers.KagutsuchiSpike::new);
        event.registerEntityRenderer(ModEntities.CHIDORI_SPEAR.get(), JutsuRenderers.ChidoriSpear::new);
        event.registerEntityRenderer(ModEntities.SUSANOO_ARROW.get(), JutsuRenderers.SusanooArrow::new);
        event.registerEntityRenderer(ModEntities.KUNAI.get(), JutsuRenderers.Kunai::new);
        event.registerEntityRenderer(ModEntities.SHOCKWAVE.get(), ClanRenderers.Shockwave::new);
        event.registerEntityRenderer(ModEntities.CHAKRA_ROD.get(), ClanRenderers.Dart::new);
        event.registerEntityRenderer(ModEntities.WOOD_SPIKE.get(), ClanRenderers.Dart::new);
        event.registerEntityRenderer(ModEntities.SUMMON_BEAST.get(), ClanRenderers.Beast::new);
        event.registerEntityRenderer(ModEntities.CHIBAKU.get(), ClanRenderers.Chibaku::new);
        event.registerEntityRenderer(ModEntities.WOOD_DRAGON.get(), ClanRenderers.Dragon::new);
        event.registerEntityRenderer(ModEntities.WATER_DRAGON.get(), ClanRenderers.Dragon::new);
        event.registerEntityRenderer(ModEntities.WOOD_BIND.get(), ClanRenderers.WoodBind::new);
        event.registerEntityRenderer(ModEntities.WOOD_GOLEM.get(), SenjuRenderers.Golem::new);
        event.registerEntityRenderer(ModEntities.GATE.get(), SenjuRenderers.Gate::new);
        event.registerEntityRenderer(ModEntities.WOOD_DOME.get(), SenjuRenderers.Dome::new);
        event.registerEntityRenderer(ModEntities.FLOWER_FIELD.get(), SenjuRenderers.FlowerField::new);
        event.registerEntityRenderer(ModEntities.BUDDHA.get(), SenjuRenderers.Buddha::new);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Every player model, including slim-arm skins.
        for (PlayerSkin.Model model : event.getSkins()) {
            // The pattern match skips any skin renderer that is not a PlayerRenderer, so addLayer
            // is only called on player renderers.
            if (event.getSkin(model) instanceof PlayerRenderer r) {
                // Each player renderer gets its own NinjaLayer, built with that renderer as its
                // parent.
                r.addLayer(new NinjaLayer(r));
            }
        }
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // registerAboveAll puts the HUD on top of the GUI layers registered before it, and
        // NinjaHud::render is called each time the GUI is drawn.
        event.registerAboveAll(Untitled.id("ninja_hud"), NinjaHud::render);
    }
}
