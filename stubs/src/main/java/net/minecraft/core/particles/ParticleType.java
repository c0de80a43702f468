// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public abstract class ParticleType<T extends ParticleOptions> {
    /** The registered id, e.g. "minecraft:flame". */
    @Override
    public String toString() {
        ResourceLocation id = Registry.nameOf(this);
        return id != null ? id.toString() : super.toString();
    }
}
