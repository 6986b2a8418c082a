// Stand-in for Minecraft's AbstractHorse (1.21.1): a plain rideable horse with charged jumps.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

public abstract class AbstractHorse extends Animal {
    protected float playerJumpPendingScale;
    private boolean saddled;
    private boolean isJumping;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
        refreshDimensions();
    }

    public boolean isSaddled() { return saddled; }
    public void setSaddled(boolean saddled) { this.saddled = saddled; }
    public boolean isJumping() { return isJumping; }
    public void setIsJumping(boolean isJumping) { this.isJumping = isJumping; }

    @Override
    public LivingEntity getControllingPassenger() {
        return saddled && !getPassengers().isEmpty() && getPassengers().get(0) instanceof Player player ? player : null;
    }

    /**
     * While a player controls the horse: its ridden tick, then forward motion at the ridden speed while forward is held.
     * The server's horse is moved by its rider's client, so only the client's runs the physics then.
     */
    @Override
    public void aiStep() {
        if (getControllingPassenger() instanceof Player player) {
            Vec3 input = new Vec3(player.xxa * 0.5F, 0.0, player.zza);
            setYRot(player.getYRot());
            tickRidden(player, input);
            if (input.z > 0.0) {
                float speed = getRiddenSpeed(player);
                float yaw = getYRot() * Mth.DEG_TO_RAD;
                setDeltaMovement(-Mth.sin(yaw) * speed, getDeltaMovement().y, Mth.cos(yaw) * speed);
            }
        }
        if (level().isClientSide() || getControllingPassenger() == null) super.aiStep();
    }

    /** Runs on both sides; only the controlling client's horse (here, the client's) runs the rider's jump. */
    protected void tickRidden(Player player, Vec3 travelVector) {
        if (level().isClientSide() && onGround()) {
            setIsJumping(false);
            if (playerJumpPendingScale > 0.0F && !isJumping()) {
                executeRidersJump(playerJumpPendingScale, travelVector);
            }
            playerJumpPendingScale = 0.0F;
        }
    }

    protected float getRiddenSpeed(Player player) {
        return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    /** The rider released the jump key after charging it to this power (0 to 100). */
    public void onPlayerJump(int jumpPower) {
        if (!saddled) return;
        int power = Math.max(0, jumpPower);
        playerJumpPendingScale = power >= 90 ? 1.0F : 0.4F + 0.4F * power / 90.0F;
    }

    /** The server's part of the rider's jump packet: in the game the horse rears and plays its jump sound; nothing here that the mod reads. */
    public void handleStartJump(int jumpPower) {
    }

    protected void executeRidersJump(float playerJumpPendingScale, Vec3 travelVector) {
        double jump = getAttributeValue(Attributes.JUMP_STRENGTH) * playerJumpPendingScale * getBlockJumpFactor() + getJumpBoostPower();
        Vec3 motion = getDeltaMovement();
        // Unlike the game's horse, no forward push of 0.4 times the scale is added when forward is
        // held.
        setDeltaMovement(motion.x, jump, motion.z);
        setIsJumping(true);
        hasImpulse = true;
    }

    /** As the game's horse: the fall hurts the horse and each of its riders as much. */
    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
        if (event.isCanceled()) return false;
        int damage = calculateFallDamage(event.getDistance(), event.getDamageMultiplier());
        if (damage <= 0) return false;
        hurt(source, damage);
        // The game hurts every indirect passenger, riders of riders too; this covers direct living
        // ones only.
        for (Entity passenger : getPassengers()) {
            if (passenger instanceof LivingEntity rider) rider.hurt(source, damage);
        }
        return true;
    }

    @Override
    protected int calculateFallDamage(float fallDistance, float damageMultiplier) {
        return (int) Math.ceil((fallDistance * 0.5F - 3.0F) * damageMultiplier);
    }
}
