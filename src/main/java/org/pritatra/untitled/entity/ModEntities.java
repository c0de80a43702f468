/*
 * Declares the mod's custom entity types in one deferred register under the "untitled" namespace,
 * so each type is built only when the entity-type registry is filled, not when this class loads.
 * Entity constructors call get() on these holders when an entity is spawned. Several holders share
 * one entity class with different sizes and flags, so those variants are told apart by their
 * registered type, not by their class.
 */
package org.pritatra.untitled.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    /**
     * Every holder below is added through this register, so each id becomes "untitled:<name>".
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "untitled");

    /**
     * sized() is width and height in blocks, here 2.4 each way. clientTrackingRange(8) is in
     * chunks, about 128 blocks. updateInterval(10) sends position updates to clients every 10
     * ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FireballJutsuEntity>> FIREBALL =
            ENTITIES.register("fireball_jutsu", () -> EntityType.Builder
                    .<FireballJutsuEntity>of(FireballJutsuEntity::new, MobCategory.MISC)
                    .sized(2.4F, 2.4F).fireImmune().clientTrackingRange(8).updateInterval(10)
                    .build("fireball_jutsu"));

    /**
     * Reuses FireballJutsuEntity with a 0.5-block box, so code that treats this variant
     * differently must compare the entity's type with this holder.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FireballJutsuEntity>> PHOENIX_FLOWER =
            ENTITIES.register("phoenix_flower", () -> EntityType.Builder
                    .<FireballJutsuEntity>of(FireballJutsuEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F).fireImmune().clientTrackingRange(8).updateInterval(10)
                    .build("phoenix_flower"));

    /**
     * updateInterval(1) syncs position every tick, the shortest interval possible.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FlameBreathEntity>> FLAME_BREATH =
            ENTITIES.register("flame_breath", () -> EntityType.Builder
                    .<FlameBreathEntity>of(FlameBreathEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F).fireImmune().clientTrackingRange(8).updateInterval(1)
                    .build("flame_breath"));

    /**
     * Its box is taller than it is wide, 1.2 by 1.6 blocks, and its position is synced every 2
     * ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AmaterasuFlameEntity>> AMATERASU =
            ENTITIES.register("amaterasu", () -> EntityType.Builder
                    .<AmaterasuFlameEntity>of(AmaterasuFlameEntity::new, MobCategory.MISC)
                    .sized(1.2F, 1.6F).fireImmune().clientTrackingRange(8).updateInterval(2)
                    .build("amaterasu"));

    /**
     * With a 20-tick interval, any movement of this entity reaches clients at most once per
     * second.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<KagutsuchiSpikeEntity>> KAGUTSUCHI_SPIKE =
            ENTITIES.register("kagutsuchi_spike", () -> EntityType.Builder
                    .<KagutsuchiSpikeEntity>of(KagutsuchiSpikeEntity::new, MobCategory.MISC)
                    .sized(0.9F, 2.4F).fireImmune().clientTrackingRange(8).updateInterval(20)
                    .build("kagutsuchi_spike"));

    public static final DeferredHolder<EntityType<?>, EntityType<ChidoriSpearEntity>> CHIDORI_SPEAR =
            ENTITIES.register("chidori_spear", () -> EntityType.Builder
                    .<ChidoriSpearEntity>of(ChidoriSpearEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F).fireImmune().clientTrackingRange(8).updateInterval(20)
                    .build("chidori_spear"));

    public static final DeferredHolder<EntityType<?>, EntityType<SusanooArrowEntity>> SUSANOO_ARROW =
            ENTITIES.register("susanoo_arrow", () -> EntityType.Builder
                    .<SusanooArrowEntity>of(SusanooArrowEntity::new, MobCategory.MISC)
                    .sized(0.6F, 0.6F).fireImmune().clientTrackingRange(8).updateInterval(10)
                    .build("susanoo_arrow"));

    /**
     * Tracked to 10 chunks, about 160 blocks, which matches the 160-block render distance in
     * ShockwaveEntity.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ShockwaveEntity>> SHOCKWAVE =
            ENTITIES.register("shockwave", () -> EntityType.Builder
                    .<ShockwaveEntity>of(ShockwaveEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F).fireImmune().clientTrackingRange(10).updateInterval(20)
                    .build("shockwave"));

    /**
     * Shares DartEntity with WOOD_SPIKE; the two types differ only in box size and fire immunity.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DartEntity>> CHAKRA_ROD =
            ENTITIES.register("chakra_rod", () -> EntityType.Builder
                    .<DartEntity>of(DartEntity::new, MobCategory.MISC)
                    .sized(0.35F, 0.35F).fireImmune().clientTrackingRange(8).updateInterval(10)
                    .build("chakra_rod"));

    /**
     * The only DartEntity variant without fireImmune(), so unlike the chakra rod it can burn.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DartEntity>> WOOD_SPIKE =
            ENTITIES.register("wood_spike", () -> EntityType.Builder
                    .<DartEntity>of(DartEntity::new, MobCategory.MISC)
                    .sized(0.45F, 0.45F).clientTrackingRange(8).updateInterval(10)
                    .build("wood_spike"));

    // 口寄せの術で召喚する獣
    public static final DeferredHolder<EntityType<?>, EntityType<SummonBeastEntity>> SUMMON_BEAST =
            ENTITIES.register("summon_beast", () -> EntityType.Builder
                    .<SummonBeastEntity>of(SummonBeastEntity::new, MobCategory.MISC)
                    .sized(2.4F, 2.4F).fireImmune().clientTrackingRange(10).updateInterval(1)
                    .build("summon_beast"));

    // 地爆天星
    public static final DeferredHolder<EntityType<?>, EntityType<ChibakuEntity>> CHIBAKU =
            ENTITIES.register("chibaku_tensei", () -> EntityType.Builder
                    .<ChibakuEntity>of(ChibakuEntity::new, MobCategory.MISC)
                    .sized(1.0F, 1.0F).fireImmune().clientTrackingRange(12).updateInterval(20)
                    .build("chibaku_tensei"));

    /**
     * DragonEntity serves both dragons. This wood variant is larger at 1.6 blocks and is not
     * fire-immune, and both sync every tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DragonEntity>> WOOD_DRAGON =
            ENTITIES.register("wood_dragon", () -> EntityType.Builder
                    .<DragonEntity>of(DragonEntity::new, MobCategory.MISC)
                    .sized(1.6F, 1.6F).clientTrackingRange(10).updateInterval(1)
                    .build("wood_dragon"));

    public static final DeferredHolder<EntityType<?>, EntityType<DragonEntity>> WATER_DRAGON =
            ENTITIES.register("water_dragon", () -> EntityType.Builder
                    .<DragonEntity>of(DragonEntity::new, MobCategory.MISC)
                    .sized(1.2F, 1.2F).fireImmune().clientTrackingRange(10).updateInterval(1)
                    .build("water_dragon"));

    /**
     * WoodBindEntity scans exactly this 5.0 by 2.5 box before trimming it to a 2.5-block radius,
     * so widening it here does not widen the bind.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WoodBindEntity>> WOOD_BIND =
            ENTITIES.register("wood_bind", () -> EntityType.Builder
                    .<WoodBindEntity>of(WoodBindEntity::new, MobCategory.MISC)
                    .sized(5.0F, 2.5F).clientTrackingRange(10).updateInterval(20)
                    .build("wood_bind"));

    /**
     * The largest box here, 4 by 11 blocks, tracked to 12 chunks, about 192 blocks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WoodGolemEntity>> WOOD_GOLEM =
            ENTITIES.register("wood_golem", () -> EntityType.Builder
                    .<WoodGolemEntity>of(WoodGolemEntity::new, MobCategory.MISC)
                    .sized(4.0F, 11.0F).clientTrackingRange(12).updateInterval(20)
                    .build("wood_golem"));

    /**
     * Commands use the registry name "myojinmon", not the field name. Every entry passes the same
     * string to register and build.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GateEntity>> GATE =
            ENTITIES.register("myojinmon", () -> EntityType.Builder
                    .<GateEntity>of(GateEntity::new, MobCategory.MISC)
                    .sized(3.4F, 4.5F).clientTrackingRange(10).updateInterval(20)
                    .build("myojinmon"));

    /**
     * WoodDomeEntity grows this 1-block box by its radius plus one when searching, and it moves
     * itself onto its owner every tick anyway.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WoodDomeEntity>> WOOD_DOME =
            ENTITIES.register("wood_dome", () -> EntityType.Builder
                    .<WoodDomeEntity>of(WoodDomeEntity::new, MobCategory.MISC)
                    .sized(1.0F, 1.0F).clientTrackingRange(10).updateInterval(2)
                    .build("wood_dome"));

    public static final DeferredHolder<EntityType<?>, EntityType<FlowerFieldEntity>> FLOWER_FIELD =
            ENTITIES.register("flower_field", () -> EntityType.Builder
                    .<FlowerFieldEntity>of(FlowerFieldEntity::new, MobCategory.MISC)
                    .sized(1.0F, 1.0F).clientTrackingRange(10).updateInterval(20)
                    .build("flower_field"));

    /**
     * Tracked to 20 chunks, about 320 blocks, the farthest of any type here.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BuddhaEntity>> BUDDHA =
            ENTITIES.register("buddha", () -> EntityType.Builder
                    .<BuddhaEntity>of(BuddhaEntity::new, MobCategory.MISC)
                    .sized(4.0F, 4.0F).fireImmune().clientTrackingRange(20).updateInterval(20)
                    .build("buddha"));

    public static final DeferredHolder<EntityType<?>, EntityType<KunaiEntity>> KUNAI =
            ENTITIES.register("kunai", () -> EntityType.Builder
                    .<KunaiEntity>of(KunaiEntity::new, MobCategory.MISC)
                    .sized(0.3F, 0.3F).clientTrackingRange(8).updateInterval(10)
                    .build("kunai"));
}
