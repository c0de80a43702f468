// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed");
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness");
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength");
    public static final Holder<MobEffect> JUMP = register("jump_boost");
    public static final Holder<MobEffect> CONFUSION = register("nausea");
    public static final Holder<MobEffect> REGENERATION = register("regeneration");
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance");
    public static final Holder<MobEffect> BLINDNESS = register("blindness");
    public static final Holder<MobEffect> WEAKNESS = register("weakness");
    public static final Holder<MobEffect> POISON = register("poison");
    public static final Holder<MobEffect> WITHER = register("wither");
    public static final Holder<MobEffect> GLOWING = register("glowing");

    private static Holder<MobEffect> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Each holder wraps a bare MobEffect with no category, colour or attribute modifiers,
        // unlike the effects Minecraft registers.
        MobEffect effect = new MobEffect();
        Registry.bind(effect, id);
        return new Holder.Reference<>(ResourceKey.create(Registries.MOB_EFFECT, id), effect);
    }
}
