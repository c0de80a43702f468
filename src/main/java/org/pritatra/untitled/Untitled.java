/*
 * Mod entry point: its constructor attaches the entity, item, sound and attachment registers and
 * the creative-tab and network listeners to the mod event bus, and id builds locations in the
 * mod's namespace.
 */
package org.pritatra.untitled;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.pritatra.untitled.entity.ModEntities;
import org.pritatra.untitled.item.ModItems;
import org.slf4j.Logger;

@Mod(Untitled.MODID)
public class Untitled {
    public static final String MODID = "untitled";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Untitled(IEventBus modEventBus, ModContainer modContainer) {
        ModEntities.ENTITIES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        // Reading SOUNDS loads ModSounds, whose static initialization queues every sound,
        // including the per-ability voices, before the register is attached here.
        ModSounds.SOUNDS.register(modEventBus);
        modEventBus.addListener(ModItems::addCreative);
        org.pritatra.untitled.clan.ModAttachments.ATTACHMENTS.register(modEventBus);
        modEventBus.addListener(org.pritatra.untitled.network.ModNetwork::register);
    }

    /**
     * For example, id("seal") gives untitled:seal.
     */
    public static net.minecraft.resources.ResourceLocation id(String path) {
        return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
