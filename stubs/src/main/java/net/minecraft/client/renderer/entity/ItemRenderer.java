// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemRenderer.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Registry;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Draws nothing; counts the item renders per item id. */
public class ItemRenderer {
    private final Map<String, Integer> renders = new LinkedHashMap<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffers, Level level, int seed) {
        if (stack.isEmpty()) return;
        Object id = Registry.nameOf(stack.getItem());
        renders.merge(id == null ? String.valueOf(stack.getItem()) : id.toString(), 1, Integer::sum);
    }

    /** Item renders per item id since the last call. */
    public Map<String, Integer> takeRenderCounts() {
        Map<String, Integer> out = new LinkedHashMap<>(renders);
        renders.clear();
        return out;
    }
}
