// Stand-in for Minecraft's Level (1.21.1): a set of solid blocks, fluids, rain, a game time and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelReader {
    private final boolean clientSide;
    private final Set<BlockPos> solid;
    private final Map<BlockPos, String> fluids;
    private final DamageSources damageSources = new DamageSources();
    private final List<Entity> entities = new ArrayList<>();
    /** Sounds and particles played here, recorded in order ("name x y z"). */
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public boolean raining;
    private long gameTime;

    protected Level(boolean clientSide, Set<BlockPos> solid, Map<BlockPos, String> fluids) {
        this.clientSide = clientSide;
        this.solid = solid;
        this.fluids = fluids;
    }

    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    /**
     * Nothing here advances game time.
     */
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
    public DamageSources damageSources() { return damageSources; }
    public boolean isSolid(BlockPos pos) { return solid.contains(pos); }
    public boolean isWater(BlockPos pos) { return "water".equals(fluids.get(pos)); }
    public boolean isLava(BlockPos pos) { return "lava".equals(fluids.get(pos)); }

    /** Rain falls at a position while it rains and no solid block stands above it. */
    public boolean isRainingAt(BlockPos pos) {
        // Only solid blocks shelter and biomes are ignored; the game's also needs rain, not snow,
        // in the biome.
        if (!raining) return false;
        for (BlockPos block : solid) {
            if (block.getX() == pos.getX() && block.getZ() == pos.getZ() && block.getY() >= pos.getY()) return false;
        }
        return true;
    }

    /**
     * Each solid cell is a full cube here, not the block's own collision shape.
     */
    public Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    if (solid.contains(new BlockPos(x, y, z))) shapes.add(new VoxelShape(new AABB(x, y, z, x + 1, y + 1, z + 1)));
                }
            }
        }
        return shapes;
    }

    /**
     * Blocks only; the game's also checks entity collisions and the world border.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (VoxelShape shape : getBlockCollisions(entity, box)) {
            if (shape.bounds().intersects(box)) return false;
        }
        return true;
    }

    public void addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound + String.format(java.util.Locale.ROOT, " %.2f %.2f %.2f", x, y, z));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playSound(null, x, y, z, sound, source, volume, pitch);
    }

    /**
     * Recorded on both sides here; the game's server level shows no particles.
     */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle + String.format(java.util.Locale.ROOT, " %.2f %.2f %.2f", x, y, z));
    }
}
