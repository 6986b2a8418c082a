// Stand-in for Minecraft's LivingEntity (1.21.1): health, damage with NeoForge's events, falls, attributes, sight.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, Double> attributes = new HashMap<>();
    private float health;
    public int invulnerableTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    /** Movement input: strafe and forward, as the player's keys give it. */
    public float xxa, zza;
    public boolean jumping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0.0F; }

    public double getAttributeValue(Holder<Attribute> attribute) {
        // Unset attributes give their default, where the game's map throws for an attribute the
        // entity lacks.
        return attributes.getOrDefault(attribute.value(), attribute.value().getDefaultValue());
    }

    public void setAttributeBaseValue(Holder<Attribute> attribute, double value) { attributes.put(attribute.value(), value); }

    public float getJumpBoostPower() { return 0.0F; }

    /** The world here has no ladders or vines, so nothing is climbable. */
    public boolean onClimbable() { return false; }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose); }

    public EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions(); }

    /** Posts LivingIncomingDamageEvent on the server and lowers health unless it was cancelled. */
    public boolean hurt(DamageSource source, float amount) {
        // While invulnerableTime is above 10 the game's still deals damage beyond the previous
        // hit; this stub refuses it all.
        if (level().isClientSide() || !isAlive() || invulnerableTime > 10) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        setHealth(health - event.getAmount());
        invulnerableTime = 20;
        return true;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
        if (event.isCanceled()) return false;
        int damage = calculateFallDamage(event.getDistance(), event.getDamageMultiplier());
        // Returns hurt's result, where the game's returns true whenever the computed damage is
        // positive.
        return damage > 0 && hurt(source, damage);
    }

    protected int calculateFallDamage(float fallDistance, float damageMultiplier) {
        // Fixed 3-block safe distance here; the game's reads it and an extra multiplier from
        // attributes.
        return (int) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }

    /** The entity's own step each tick: here, plain physics. */
    public void aiStep() {
        physicsStep();
    }

    /** Whether no solid block stands between this entity's eyes and the other's. */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double length = to.subtract(from).length();
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        for (int i = 1; i < steps; i++) {
            Vec3 point = from.add(to.subtract(from).scale(i / (double) steps));
            if (level().isSolid(BlockPos.containing(point.x, point.y, point.z))) return false;
        }
        return true;
    }
}
