// Stand-in for Minecraft's net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A level: solid below y = 0 and at placed blocks, air elsewhere; its entities by id; its game time.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");

    public final boolean isClientSide;
    private final DamageSources damageSources = new DamageSources();
    private final HolderLookup.Provider registryAccess = new HolderLookup.Provider() {
    };
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<BlockPos> placed = new HashSet<>();
    private long gameTime;

    protected Level(boolean clientSide) {
        this.isClientSide = clientSide;
    }

    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public HolderLookup.Provider registryAccess() {
        return registryAccess;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Stand-in: advances the game time by one tick. */
    public void tickTime() {
        gameTime++;
    }

    // --- blocks --------------------------------------------------------------

    /** Stand-in: makes the block at pos solid. */
    public void placeBlock(BlockPos pos) {
        placed.add(new BlockPos(pos.getX(), pos.getY(), pos.getZ()));
    }

    private boolean solid(int x, int y, int z) {
        return y < 0 || placed.contains(new BlockPos(x, y, z));
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return solid(pos.getX(), pos.getY(), pos.getZ()) ? BlockState.STONE : BlockState.AIR;
    }

    /** The shapes of the solid blocks overlapping the area. */
    public List<VoxelShape> getBlockCollisions(Entity entity, AABB area) {
        List<VoxelShape> out = new ArrayList<>();
        for (int x = Mth.floor(area.minX); x <= Mth.floor(area.maxX); x++) {
            for (int y = Mth.floor(area.minY); y <= Mth.floor(area.maxY); y++) {
                for (int z = Mth.floor(area.minZ); z <= Mth.floor(area.maxZ); z++) {
                    AABB block = new AABB(x, y, z, x + 1, y + 1, z + 1);
                    if (solid(x, y, z) && block.intersects(area)) out.add(Shapes.create(block));
                }
            }
        }
        return out;
    }

    /**
     * Only blocks count here; the game also checks collidable entities and the world border.
     */
    public boolean noCollision(Entity entity, AABB area) {
        return getBlockCollisions(entity, area).isEmpty();
    }

    /** The first solid block the segment enters (walking the blocks along it), else a miss at its end. */
    public BlockHitResult clip(ClipContext context) {
        // The context's block and fluid modes are ignored and each solid block is a full cube,
        // where the game follows the modes and each block's shape.
        Vec3 from = context.getFrom(), to = context.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        Direction ahead = nearest(dx, dy, dz);
        if (dx * dx + dy * dy + dz * dz < 1.0E-7) return BlockHitResult.miss(to, ahead, BlockPos.containing(to.x, to.y, to.z));
        int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double stepX = sx == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double stepY = sy == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dy);
        double stepZ = sz == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        double tx = sx == 0 ? Double.MAX_VALUE : stepX * (sx > 0 ? x + 1 - from.x : from.x - x);
        double ty = sy == 0 ? Double.MAX_VALUE : stepY * (sy > 0 ? y + 1 - from.y : from.y - y);
        double tz = sz == 0 ? Double.MAX_VALUE : stepZ * (sz > 0 ? z + 1 - from.z : from.z - z);
        boolean first = true;
        while (true) {
            if (solid(x, y, z)) {
                BlockPos pos = new BlockPos(x, y, z);
                BlockHitResult hit = AABB.clip(Shapes.block().toAabbs(), from, to, pos);
                if (hit != null) return hit;
                if (first) return new BlockHitResult(from.add(dx * 0.001, dy * 0.001, dz * 0.001), ahead.getOpposite(), pos, true);
            }
            first = false;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx <= ty && tx <= tz) {
                x += sx;
                tx += stepX;
            } else if (ty <= tz) {
                y += sy;
                ty += stepY;
            } else {
                z += sz;
                tz += stepZ;
            }
        }
        return BlockHitResult.miss(to, ahead, BlockPos.containing(to.x, to.y, to.z));
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az && ax > 0) return x > 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az && ay > 0) return y > 0 ? Direction.UP : Direction.DOWN;
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // --- entities ------------------------------------------------------------

    /** Adds the entity under its id (set the id first); the server prints it. */
    public boolean addFreshEntity(Entity entity) {
        // Always accepts and returns true, and an entity with the same id replaces the earlier
        // one, where the game's server can refuse an entity and return false.
        entities.put(entity.getId(), entity);
        if (!isClientSide) {
            MinecraftServer.log(String.format(Locale.ROOT, "[entity+] %s (%.1f, %.1f, %.1f)",
                    entity, entity.getX(), entity.getY(), entity.getZ()));
        }
        return true;
    }

    /** Stand-in: drops a removed entity from the list (Entity.remove calls it). */
    public void removeEntity(Entity entity) {
        entities.remove(entity.getId(), entity);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    /** A snapshot of every entity in the level, in the order they were added. */
    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && e.getBoundingBox().intersects(area) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(area) && predicate.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** Stand-in: ticks every entity once; entities added meanwhile wait for the next round. */
    public void tickEntities() {
        for (Entity e : getAllEntities()) if (!e.isRemoved()) e.tick();
    }

    // --- effects ---------------------------------------------------------------

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Only prints the name, ignoring position, volume, pitch and except, where the game's
        // server sends the sound to nearby players other than except.
        MinecraftServer.log("[sound] " + sound.getLocation());
    }

    /** Client levels show particles; the server has none to show. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed,
                            double zSpeed) {
    }

    /** Hurts and pushes living entities nearby; blocks are never broken here. */
    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire,
                             ExplosionInteraction interaction) {
        // Fire and interaction are ignored, where the game can set fire and break blocks by the
        // interaction.
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        if (!isClientSide) explosion.explode();
        return explosion;
    }

    public enum ExplosionInteraction {
        /**
         * Only NONE here; the game has further modes.
         */
        NONE
    }
}
