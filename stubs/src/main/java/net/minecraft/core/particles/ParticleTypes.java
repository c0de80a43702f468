// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType BUBBLE_POP = register("bubble_pop");
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke");
    public static final SimpleParticleType CHERRY_LEAVES = register("cherry_leaves");
    public static final SimpleParticleType CLOUD = register("cloud");
    public static final SimpleParticleType COMPOSTER = register("composter");
    public static final SimpleParticleType CRIT = register("crit");
    public static final SimpleParticleType DRAGON_BREATH = register("dragon_breath");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter");
    public static final SimpleParticleType FALLING_SPORE_BLOSSOM = register("falling_spore_blossom");
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType FLASH = register("flash");
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager");
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke");
    public static final SimpleParticleType LAVA = register("lava");
    public static final SimpleParticleType POOF = register("poof");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType SPLASH = register("splash");
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = register("spore_blossom_air");
    public static final SimpleParticleType SQUID_INK = register("squid_ink");
    public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack");

    private static SimpleParticleType register(String name) {
        SimpleParticleType type = new SimpleParticleType();
        // The type is only bound to its id for naming and is put in no registry table, unlike
        // Minecraft, which registers it in the particle type registry.
        Registry.bind(type, ResourceLocation.withDefaultNamespace(name));
        return type;
    }
}
