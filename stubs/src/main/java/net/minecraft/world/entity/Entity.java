// Stand-in for Minecraft's Entity (1.21.1): position, motion, size, riding, persistent data and one plain physics step; an EMFEntity, as Entity Model Features makes every entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import traben.entity_model_features.utils.EMFEntity;

public abstract class Entity implements EMFEntity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public float fallDistance;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public int tickCount;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private EntityDimensions dimensions;
    private AABB bb;
    private boolean removed;
    private boolean invisible;
    private boolean inWater;
    private boolean inLava;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final CompoundTag persistentData = new CompoundTag();
    private final RandomSource random = RandomSource.create();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        setPos(0.0, 0.0, 0.0);
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    /**
     * Always STANDING here; Minecraft returns the entity's current pose, such as crouching or
     * swimming.
     */
    public Pose getPose() { return Pose.STANDING; }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        bb = dimensions.makeBoundingBox(x, y, z);
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 getLookAngle() {
        float pitch = xRot * Mth.DEG_TO_RAD;
        float yaw = -yRot * Mth.DEG_TO_RAD;
        float horizontal = Mth.cos(pitch);
        return new Vec3(Mth.sin(yaw) * horizontal, -Mth.sin(pitch), Mth.cos(yaw) * horizontal);
    }

    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, x), Mth.lerp(partialTick, yo, y) + getEyeHeight(), Mth.lerp(partialTick, zo, z));
    }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public boolean isSpectator() { return false; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isInWater() { return inWater; }
    public boolean isInLava() { return inLava; }
    public CompoundTag getPersistentData() { return persistentData; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }
    /**
     * Always 1 here; Minecraft takes it from the block at the feet or below, such as 0.5 on honey.
     */
    public float getBlockJumpFactor() { return 1.0F; }

    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public List<Entity> getPassengers() { return passengers; }
    public LivingEntity getControllingPassenger() { return null; }

    public boolean startRiding(Entity vehicle) {
        // Refuses while riding, where Minecraft dismounts first; Minecraft also refuses a vehicle
        // already riding this entity.
        if (this.vehicle != null || vehicle == this) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }

    /** The game tick of an entity: previous position, age, then what a subclass adds. */
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        BlockPos feet = blockPosition();
        // Only the block at the feet counts here; Minecraft measures fluid against the bounding
        // box.
        inWater = level.isWater(feet);
        inLava = level.isLava(feet);
    }

    /** One plain physics step: move by the motion with per-axis collision, then gravity and drag. */
    public void physicsStep() {
        Vec3 motion = deltaMovement;
        // Axes go Y, X, Z here; Minecraft resolves Y first, then the larger of the X and Z moves.
        double dy = collide(bb, 1, motion.y);
        AABB moved = bb.move(0.0, dy, 0.0);
        double dx = collide(moved, 0, motion.x);
        moved = moved.move(dx, 0.0, 0.0);
        double dz = collide(moved, 2, motion.z);
        horizontalCollision = dx != motion.x || dz != motion.z;
        verticalCollision = dy != motion.y;
        onGround = verticalCollision && motion.y < 0.0;
        setPos(x + dx, y + dy, z + dz);
        checkFallDamage(dy);
        double vy = verticalCollision ? 0.0 : motion.y;
        // Fixed here; Minecraft multiplies 0.91 by the friction of the block underfoot, 0.6 for
        // most blocks (0.546), higher on ice.
        double friction = onGround ? 0.546 : 0.91;
        deltaMovement = new Vec3(dx == motion.x ? motion.x * friction : 0.0, (vy - 0.08) * 0.98, dz == motion.z ? motion.z * friction : 0.0);
    }

    /** Counts the fall and, on landing, hurts on the server side (the client only resets it). */
    public void checkFallDamage(double dy) {
        if (onGround) {
            if (fallDistance > 0.0F && !level.isClientSide()) {
                causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            }
            fallDistance = 0.0F;
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    private double collide(AABB box, int axis, double distance) {
        if (distance == 0.0) return 0.0;
        AABB swept = box.expandTowards(axis == 0 ? distance : 0, axis == 1 ? distance : 0, axis == 2 ? distance : 0);
        // Only blocks stop movement here; Minecraft also collides with the world border and
        // entities such as boats, and steps up low ledges.
        for (var shape : level.getBlockCollisions(this, swept)) {
            AABB block = shape.bounds();
            if (axis == 0) distance = clip(distance, box.minX, box.maxX, block.minX, block.maxX);
            if (axis == 1) distance = clip(distance, box.minY, box.maxY, block.minY, block.maxY);
            if (axis == 2) distance = clip(distance, box.minZ, box.maxZ, block.minZ, block.maxZ);
        }
        return distance;
    }

    private static double clip(double distance, double min, double max, double blockMin, double blockMax) {
        if (distance > 0.0 && blockMin >= max - 1.0E-7) return Math.min(distance, blockMin - max);
        if (distance < 0.0 && blockMax <= min + 1.0E-7) return Math.max(distance, blockMax - min);
        return distance;
    }
}
