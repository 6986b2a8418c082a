// Stand-in for Minecraft's AbstractHorse (1.21.1): a plain rideable horse with charged jumps.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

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

    protected void tickRidden(Player player, Vec3 travelVector) {
        if (onGround()) {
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

    protected void executeRidersJump(float playerJumpPendingScale, Vec3 travelVector) {
        double jump = getAttributeValue(Attributes.JUMP_STRENGTH) * playerJumpPendingScale * getBlockJumpFactor() + getJumpBoostPower();
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x, jump, motion.z);
        setIsJumping(true);
        hasImpulse = true;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return super.causeFallDamage(fallDistance, multiplier, source);
    }
}
