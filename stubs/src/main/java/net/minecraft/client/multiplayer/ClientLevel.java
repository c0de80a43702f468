// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's level: copies of the server's entities, and the particles shown (counted per type). */
public class ClientLevel extends Level {
    private final Map<String, Integer> particles = new LinkedHashMap<>();

    public ClientLevel() {
        super(true);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed,
                            double zSpeed) {
        particles.merge(particle.getType().toString(), 1, Integer::sum);
    }

    /** Particles shown per type id since the last call. */
    public Map<String, Integer> takeParticleCounts() {
        Map<String, Integer> out = new LinkedHashMap<>(particles);
        particles.clear();
        return out;
    }

    /** Adds an entity the server sent (its id already set). */
    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    /** Drops the entity the server removed. */
    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = getEntity(id);
        if (entity != null) entity.remove(reason);
    }
}
