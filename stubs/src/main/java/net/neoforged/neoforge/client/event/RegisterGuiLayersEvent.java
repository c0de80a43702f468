// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mods add layers to the in-game GUI; layers are drawn in order, the last on top. */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public RegisterGuiLayersEvent() {
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.containsKey(id)) throw new IllegalStateException("GUI layer registered twice: " + id);
        layers.put(id, layer);
    }

    /** Stand-in: the layers by id, in drawing order (bottom first). */
    public Map<ResourceLocation, LayeredDraw.Layer> getLayers() {
        return Collections.unmodifiableMap(layers);
    }
}
