// Stand-in for Minecraft's net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity: how to make one, its box size and its tracking settings. */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER =
            Builder.<Player>of(null, MobCategory.MISC).sized(0.6F, 1.8F).build("player");

    static {
        Registry.bind(PLAYER, ResourceLocation.withDefaultNamespace("player"));
    }

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final String name;

    private EntityType(Builder<T> b, String name) {
        this.factory = b.factory;
        this.width = b.width;
        this.height = b.height;
        this.fireImmune = b.fireImmune;
        this.name = name;
    }

    /** A new entity of this type in the level (null for players, which are not made from their type). */
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public static ResourceLocation getKey(EntityType<?> type) {
        return Registry.nameOf(type);
    }

    @Override
    public String toString() {
        ResourceLocation id = getKey(this);
        return id != null ? id.toString() : name;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            // The category is ignored here, whereas Minecraft's type keeps it and uses it for
            // spawn caps and despawning.
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        /** Tracking is not modelled: every player tracks every entity of its level, every tick. */
        public Builder<T> clientTrackingRange(int range) {
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            return this;
        }

        public EntityType<T> build(String key) {
            return new EntityType<>(this, key);
        }
    }
}
