/*
 * Adds a stacking speed boost and a mid-air double jump to ridden horses by injecting into the
 * ride tick, ridden speed, rider jump and fall-damage methods of AbstractHorse. The
 * HorsePowerAccess entry points (activate boost, try double jump, reset) set per-horse fields, the
 * tail of tickRidden counts them down each tick, and getRiddenSpeed reads the boost level. A
 * normal jump records its charge as a scale and holds the horse near its apex; the double jump
 * reuses that scale. On landing, the head injections on tickRidden and executeRidersJump clear the
 * carried jump so the stored charge cannot fire again.
 */
package de.tornerio.climbqol.mixin;

import de.tornerio.climbqol.Config;
import de.tornerio.climbqol.HorsePowerAccess;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractHorse.class)
public abstract class AbstractHorseMixin extends Animal implements HorsePowerAccess {
    /**
     * Shared speed every horse gets when equal speed is on, before the boost multiplier.
     */
    private static final float CLIMBQOL_HORSE_BASE_SPEED = 0.225f;
    /**
     * Ticks a boost stack lasts after its latest step; at 20 ticks per second this is 10 seconds.
     */
    private static final int CLIMBQOL_HORSE_BOOST_DURATION = 200;
    /**
     * Minimum ticks between two boost steps, so one long key press cannot jump straight to level
     * 3.
     */
    private static final int CLIMBQOL_HORSE_BOOST_COOLDOWN = 20;

    /**
     * Vanilla's charged jump amount; it is zeroed in several places so a charge held through a
     * double jump does not launch the horse again.
     */
    @Shadow protected float playerJumpPendingScale;
    @Shadow public abstract boolean isSaddled();
    @Shadow public abstract void setIsJumping(boolean isJumping);

    /**
     * Boost stack level, 0 to 3; it picks the speed multiplier in the getRiddenSpeed injection.
     */
    private int climbqol$boostLevel;
    private int climbqol$boostTicks;
    private int climbqol$boostCooldown;
    /**
     * Charge of the last normal jump as a factor between 0.4 and 1.0; it scales the double jump's
     * height, forward push and fall buffer.
     */
    private float climbqol$lastJumpScale = 1.0f;
    private boolean climbqol$doubleJumpAvailable;
    /**
     * Ticks left in which upward velocity is held at no less than the hold velocity, giving a
     * short float near the apex.
     */
    private int climbqol$airHoldTicks;
    private double climbqol$airHoldVelocity;
    /**
     * Fall distance forgiven once on the next fall damage after a double jump.
     */
    private float climbqol$doubleJumpFallBuffer;
    /**
     * Set by a double jump and cleared on landing; while set, a landing must also cancel vanilla's
     * stored jump.
     */
    private boolean climbqol$doubleJumpUsed;

    protected AbstractHorseMixin(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Runs every tick of the horse, so an unridden horse drops its boost and double-jump state
     * instead of keeping it until the next rider.
     */
    @Inject(method = "aiStep", at = @At("TAIL"))
    private void climbqol$resetBoostWhenEmpty(CallbackInfo callbackInfo) {
        if (getControllingPassenger() == null) {
            climbqol$resetBoost();
        }
    }

    @Inject(method = "tickRidden", at = @At("TAIL"))
    private void climbqol$tickHorsePower(Player player, Vec3 travelVector, CallbackInfo callbackInfo) {
        // With boost off, all boost state is zeroed each ridden tick so turning it back on starts
        // from level 0.
        if (!Config.ENABLE_HORSE_BOOST.get()) {
            climbqol$boostLevel = 0;
            climbqol$boostTicks = 0;
            climbqol$boostCooldown = 0;
        } else {
            if (climbqol$boostCooldown > 0) {
                climbqol$boostCooldown--;
            }

            // The level drops to 0 only when the timer runs out, so all stacked levels end
            // together; each step resets the timer to 200, so the stack lasts 200 ticks after the
            // last step.
            if (climbqol$boostTicks > 0) {
                climbqol$boostTicks--;
                if (climbqol$boostTicks <= 0) {
                    climbqol$boostLevel = 0;
                }
            }
        }

        if (!Config.ENABLE_HORSE_DOUBLE_JUMP.get()) {
            climbqol$doubleJumpAvailable = false;
            climbqol$doubleJumpUsed = false;
            climbqol$airHoldTicks = 0;
            climbqol$airHoldVelocity = 0.0D;
            climbqol$doubleJumpFallBuffer = 0.0f;
        } else {
            // Touching ground re-arms the double jump and clears the float and fall buffer; if a
            // double jump was used, the pending charge and jumping flag are cleared too.
            if (onGround()) {
                climbqol$doubleJumpAvailable = true;
                climbqol$airHoldTicks = 0;
                climbqol$airHoldVelocity = 0.0D;
                climbqol$doubleJumpFallBuffer = 0.0f;
                if (climbqol$doubleJumpUsed) {
                    playerJumpPendingScale = 0.0f;
                    setIsJumping(false);
                    climbqol$doubleJumpUsed = false;
                }
            } else if (climbqol$airHoldTicks > 0) {
                Vec3 movement = getDeltaMovement();
                if (movement.y < climbqol$airHoldVelocity) {
                    setDeltaMovement(movement.x, climbqol$airHoldVelocity, movement.z);
                    hasImpulse = true;
                    fallDistance = 0.0f;
                }
                climbqol$airHoldTicks--;
            }
        }
    }

    /**
     * HEAD runs before vanilla reads the pending jump in tickRidden, so a horse that just landed
     * from a double jump has its carry stopped first.
     */
    @Inject(method = "tickRidden", at = @At("HEAD"))
    private void climbqol$clearDoubleJumpLandingBeforeVanilla(Player player, Vec3 travelVector, CallbackInfo callbackInfo) {
        if (!Config.ENABLE_HORSE_DOUBLE_JUMP.get() || !climbqol$doubleJumpUsed || !onGround()) {
            return;
        }

        climbqol$stopDoubleJumpCarry();
    }

    /**
     * Changes the first float argument of causeFallDamage. Example: a 10-block fall with a 7.5
     * buffer counts as 2.5; the buffer is used up after one call.
     */
    @ModifyVariable(method = "causeFallDamage", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float climbqol$reduceDoubleJumpFallDamage(float fallDistance) {
        if (climbqol$doubleJumpFallBuffer <= 0.0f || fallDistance <= 0.0f) {
            return fallDistance;
        }

        float adjustedFallDistance = Math.max(0.0f, fallDistance - climbqol$doubleJumpFallBuffer);
        climbqol$doubleJumpFallBuffer = 0.0f;
        return adjustedFallDistance;
    }

    @Inject(method = "getRiddenSpeed", at = @At("HEAD"), cancellable = true)
    private void climbqol$fixedHorseSpeed(Player player, CallbackInfoReturnable<Float> callbackInfo) {
        // Vanilla speed is kept only when equal speed is off and no boost is active.
        if (!Config.ENABLE_EQUAL_HORSE_SPEED.get() && (!Config.ENABLE_HORSE_BOOST.get() || climbqol$boostLevel == 0)) {
            return;
        }

        // A boost level left over while boost is disabled is ignored here.
        int boostLevel = Config.ENABLE_HORSE_BOOST.get() ? climbqol$boostLevel : 0;
        float multiplier = switch (boostLevel) {
            case 1 -> 1.25f;
            case 2 -> 1.55f;
            case 3 -> 1.95f;
            default -> 1.0f;
        };
        // Every horse gets the same speed regardless of its own attribute: 0.225 at level 0, up to
        // 0.225 × 1.95 ≈ 0.439 at level 3; without equal speed the boost scales the horse's own.
        float baseSpeed = Config.ENABLE_EQUAL_HORSE_SPEED.get() ? CLIMBQOL_HORSE_BASE_SPEED : (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
        callbackInfo.setReturnValue(baseSpeed * multiplier);
    }

    @Inject(method = "onPlayerJump", at = @At("RETURN"))
    private void climbqol$rememberJumpPower(int jumpPower, CallbackInfo callbackInfo) {
        // Full charge (90 or more) gives scale 1.0. Below that the scale runs 0.4 to 0.8: 0 gives
        // 0.4, 45 gives 0.6, 89 about 0.796.
        if (jumpPower >= 90) {
            climbqol$lastJumpScale = 1.0f;
            return;
        }

        climbqol$lastJumpScale = 0.4f + 0.4f * Mth.clamp(jumpPower, 0, 90) / 90.0f;
    }

    /**
     * TAIL runs after vanilla has set the jump velocity. Example: launch y of 0.8 holds at least
     * 0.576 for 5 ticks; weak jumps still get 0.16.
     */
    @Inject(method = "executeRidersJump", at = @At("TAIL"))
    private void climbqol$holdNormalJumpApex(float playerJumpPendingScale, Vec3 travelVector, CallbackInfo callbackInfo) {
        if (!Config.ENABLE_HORSE_DOUBLE_JUMP.get()) {
            return;
        }

        // A normal jump always re-arms the double jump, even if a double jump was used before.
        climbqol$doubleJumpAvailable = true;
        climbqol$airHoldTicks = 5;
        climbqol$airHoldVelocity = Math.max(0.16D, getDeltaMovement().y * 0.72D);
        fallDistance = 0.0f;
    }

    /**
     * If the horse lands from a double jump while a charge is still stored, vanilla's jump is
     * cancelled outright, so the rider must charge again.
     */
    @Inject(method = "executeRidersJump", at = @At("HEAD"), cancellable = true)
    private void climbqol$blockStoredJumpAfterDoubleJump(float playerJumpPendingScale, Vec3 travelVector, CallbackInfo callbackInfo) {
        if (!Config.ENABLE_HORSE_DOUBLE_JUMP.get() || !climbqol$doubleJumpUsed || !onGround()) {
            return;
        }

        climbqol$stopDoubleJumpCarry();
        callbackInfo.cancel();
    }

    @Override
    public void climbqol$activateBoost(Player player) {
        // Only the rider controlling this saddled horse can boost it.
        if (!Config.ENABLE_HORSE_BOOST.get() || !isSaddled() || getControllingPassenger() != player) {
            return;
        }
        // A step is ignored while cooling down or at the top level 3.
        if (climbqol$boostCooldown > 0 || climbqol$boostLevel >= 3) {
            return;
        }

        climbqol$boostLevel = Math.min(3, climbqol$boostLevel + 1);
        climbqol$boostTicks = CLIMBQOL_HORSE_BOOST_DURATION;
        climbqol$boostCooldown = CLIMBQOL_HORSE_BOOST_COOLDOWN;

        // Volume and pitch rise with the level: level 1 is 0.53 and 1.03, level 3 is 0.69 and
        // 1.39.
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.HORSE_GALLOP, SoundSource.NEUTRAL,
            0.45f + (climbqol$boostLevel * 0.08f), 0.85f + (climbqol$boostLevel * 0.18f));
    }

    /**
     * Clears boost and double-jump carry but keeps the armed flag and the last jump scale.
     */
    @Override
    public void climbqol$resetBoost() {
        climbqol$boostLevel = 0;
        climbqol$boostTicks = 0;
        climbqol$boostCooldown = 0;
        climbqol$doubleJumpUsed = false;
        climbqol$airHoldTicks = 0;
        climbqol$airHoldVelocity = 0.0D;
        climbqol$doubleJumpFallBuffer = 0.0f;
    }

    @Override
    public void climbqol$tryDoubleJump(Player player) {
        if (!Config.ENABLE_HORSE_DOUBLE_JUMP.get() || !isSaddled() || getControllingPassenger() != player) {
            return;
        }
        // Works only in the air and once per airtime, since the armed flag is set again only by
        // landing, a normal jump or stopping the carry.
        if (onGround() || !climbqol$doubleJumpAvailable) {
            return;
        }

        climbqol$doubleJumpAvailable = false;
        climbqol$doubleJumpUsed = true;
        playerJumpPendingScale = 0.0f;

        Vec3 movement = getDeltaMovement();
        // Vanilla's jump formula: jump strength times the last charge scale times the block jump
        // factor, plus any Jump Boost.
        double jumpPower = getAttributeValue(Attributes.JUMP_STRENGTH) * climbqol$lastJumpScale * getBlockJumpFactor() + getJumpBoostPower();
        setDeltaMovement(movement.x, jumpPower, movement.z);
        setIsJumping(true);
        hasImpulse = true;
        climbqol$airHoldTicks = 5;
        // The float after a double jump keeps at least 62% of its launch speed, or 0.16 at the
        // least.
        climbqol$airHoldVelocity = Math.max(0.16D, jumpPower * 0.62D);
        // At least 6 blocks are forgiven: full charge gives 7.5, while scale 0.4 would give 3 and
        // is raised to 6.
        climbqol$doubleJumpFallBuffer = Math.max(6.0f, 7.5f * climbqol$lastJumpScale);
        fallDistance = 0.0f;
        // The rider's own fall distance is reset too, so the player takes no damage from the
        // height gained.
        if (player != null) {
            player.fallDistance = 0.0f;
        }

        // Adds a forward push along the horse's yaw, 0.28 times the scale; at yaw 0 it is all +z.
        if (getControllingPassenger() != null) {
            float sin = Mth.sin(getYRot() * Mth.DEG_TO_RAD);
            float cos = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
            setDeltaMovement(getDeltaMovement().add(
                -0.28f * sin * climbqol$lastJumpScale,
                0.0d,
                0.28f * cos * climbqol$lastJumpScale
            ));
        }

        // Fires NeoForge's living-jump event so other handlers see the double jump as a jump.
        CommonHooks.onLivingJump(this);
        climbqol$playDoubleJumpEffects(jumpPower);
    }

    private void climbqol$playDoubleJumpEffects(double jumpPower) {
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.HORSE_JUMP, SoundSource.NEUTRAL,
            0.58f, 1.32f);
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.NEUTRAL,
            0.22f, 1.55f);

        // On the server, particles are sent to clients and the method returns, so they are not
        // also spawned locally.
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.18d, getZ(), 18, 0.45d, 0.04d, 0.45d, 0.035d);
            serverLevel.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.28d, getZ(), 8, 0.35d, 0.08d, 0.35d, 0.025d);
            serverLevel.sendParticles(ParticleTypes.CRIT, getX(), getY() + 0.55d, getZ(), 10, 0.36d, 0.18d, 0.36d, 0.12d);
            return;
        }

        for (int i = 0; i < 12; i++) {
            double spreadX = (getRandom().nextDouble() - 0.5d) * 0.85d;
            double spreadZ = (getRandom().nextDouble() - 0.5d) * 0.85d;
            level().addParticle(ParticleTypes.CLOUD,
                getX() + spreadX,
                getY() + 0.12d,
                getZ() + spreadZ,
                spreadX * 0.08d,
                0.03d + jumpPower * 0.02d,
                spreadZ * 0.08d);
        }

        for (int i = 0; i < 6; i++) {
            level().addParticle(ParticleTypes.CRIT,
                getX(),
                getY() + 0.55d,
                getZ(),
                (getRandom().nextDouble() - 0.5d) * 0.25d,
                0.12d,
                (getRandom().nextDouble() - 0.5d) * 0.25d);
        }
    }

    /**
     * Called only when the horse is on the ground after a double jump; it clears the charge,
     * re-arms the double jump, stops the float and cuts any upward velocity to 0.
     */
    private void climbqol$stopDoubleJumpCarry() {
        playerJumpPendingScale = 0.0f;
        setIsJumping(false);
        climbqol$doubleJumpUsed = false;
        climbqol$doubleJumpAvailable = true;
        climbqol$airHoldTicks = 0;
        climbqol$airHoldVelocity = 0.0D;

        Vec3 movement = getDeltaMovement();
        if (movement.y > 0.0d) {
            setDeltaMovement(movement.x, 0.0d, movement.z);
            hasImpulse = true;
        }
    }
}
