// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** What dealt a hit: its damage type, the entity that struck and the one behind it. */
public class DamageSource {
    /** Which damage types each tag holds. */
    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> TAGS = Map.of(
            DamageTypeTags.BYPASSES_INVULNERABILITY, Set.of(DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL),
            DamageTypeTags.IS_FIRE, Set.of(DamageTypes.IN_FIRE, DamageTypes.ON_FIRE),
            DamageTypeTags.IS_FALL, Set.of(DamageTypes.FALL),
            DamageTypeTags.IS_EXPLOSION, Set.of(DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION));
    /** Message ids that are not the camel-cased path. */
    private static final Map<ResourceKey<DamageType>, String> MSG_IDS = Map.of(
            DamageTypes.MOB_ATTACK, "mob",
            DamageTypes.PLAYER_ATTACK, "player",
            DamageTypes.PLAYER_EXPLOSION, "explosion.player");

    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null);
    }

    /** The entity that made contact, e.g. the projectile. */
    public Entity getDirectEntity() {
        return directEntity;
    }

    /** The entity responsible, e.g. the one who threw the projectile. */
    public Entity getEntity() {
        return causingEntity;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type == key;
    }

    public boolean is(TagKey<DamageType> tag) {
        return TAGS.getOrDefault(tag, Set.of()).contains(type);
    }

    public String getMsgId() {
        String id = MSG_IDS.get(type);
        if (id != null) return id;
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : type.location().getPath().toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
