/*
 * Declares the mod's configuration as a NeoForge ModConfigSpec. It holds on/off switches for each
 * movement feature plus tuning values for stamina, climbing, stomping and rolling, each with a
 * default and an allowed range. All values are defined on one shared builder and SPEC is built
 * from it last. Other code reads a value with get(); ClimbNetwork, for example, checks the ENABLE_
 * switches before acting on client requests.
 */
package de.tornerio.climbqol;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {

    /**
     * Every define call appends to this single builder, in the order written.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Each ENABLE_ switch defaults to true. The server packet handlers check the climbing, stomp,
     * dodge roll, horse boost and double jump switches before acting.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_CLIMBING = BUILDER
            .comment("Enables free wall climbing.")
            .define("enableClimbing", true);

    public static final ModConfigSpec.BooleanValue ENABLE_DODGE_ROLL = BUILDER
            .comment("Enables the dodge roll skill.")
            .define("enableDodgeRoll", true);

    public static final ModConfigSpec.BooleanValue ENABLE_STOMP = BUILDER
            .comment("Enables stomp attacks on mobs.")
            .define("enableStomp", true);

    public static final ModConfigSpec.BooleanValue ENABLE_TARGET_LOCK = BUILDER
            .comment("Enables target lock with the extra mouse button.")
            .define("enableTargetLock", true);

    public static final ModConfigSpec.BooleanValue ENABLE_STAMINA_CELLS = BUILDER
            .comment("Enables Stamina Cell item upgrades.")
            .define("enableStaminaCells", true);

    public static final ModConfigSpec.BooleanValue ENABLE_HORSE_BOOST = BUILDER
            .comment("Enables the three-stage horse boost skill.")
            .define("enableHorseBoost", true);

    public static final ModConfigSpec.BooleanValue ENABLE_HORSE_DOUBLE_JUMP = BUILDER
            .comment("Enables horse double jump.")
            .define("enableHorseDoubleJump", true);

    public static final ModConfigSpec.BooleanValue ENABLE_EQUAL_HORSE_SPEED = BUILDER
            .comment("Makes ridden horses use the Soulsmove balanced base speed.")
            .define("enableEqualHorseSpeed", true);

    public static final ModConfigSpec.BooleanValue ENABLE_SHOULDER_SURFING_COMPAT = BUILDER
            .comment("Enables optional camera smoothing and offset adjustments when Shoulder Surfing Reloaded is installed.")
            .define("enableShoulderSurfingCompatibility", true);

    public static final ModConfigSpec.DoubleValue PARAGLIDER_RECOVERY_RATE = BUILDER
            .comment("Paraglider stamina restored per tick while recovering. Applies to idle, flying, mounted, and breathing states.")
            .defineInRange("paragliderRecoveryRate", 3.0D, 0.0D, 20.0D);

    public static final ModConfigSpec.DoubleValue CLING_DRAIN = BUILDER
            .comment("Stamina drained per tick while hanging still.")
            .defineInRange("clingDrain", 0.12D, 0.0D, 5.0D);

    public static final ModConfigSpec.DoubleValue MOVE_DRAIN = BUILDER
            .comment("Stamina drained per tick while climbing up or down.")
            .defineInRange("moveDrain", 0.38D, 0.0D, 5.0D);

    public static final ModConfigSpec.DoubleValue LEAP_COST = BUILDER
            .comment("Stamina cost of a wall hop or detach jump.")
            .defineInRange("leapCost", 22.0D, 0.0D, 100.0D);

    public static final ModConfigSpec.DoubleValue CLIMB_SPEED = BUILDER
            .comment("Vertical speed while climbing.")
            .defineInRange("climbSpeed", 0.155D, 0.02D, 0.5D);

    public static final ModConfigSpec.DoubleValue CLIMB_SIDE_SPEED = BUILDER
            .comment("Sideways speed while moving along a wall.")
            .defineInRange("climbSideSpeed", 0.078D, 0.0D, 0.5D);

    public static final ModConfigSpec.DoubleValue RAIN_SLIP_SPEED = BUILDER
            .comment("Extra downward slip speed while climbing in rain.")
            .defineInRange("rainSlipSpeed", 0.085D, 0.0D, 0.5D);

    public static final ModConfigSpec.DoubleValue SLIDE_SPEED = BUILDER
            .comment("Slow downward slide speed while holding a wall.")
            .defineInRange("slideSpeed", -0.025D, -0.3D, 0.0D);

    public static final ModConfigSpec.DoubleValue LEAP_UP_POWER = BUILDER
            .comment("Upward velocity added by a wall hop.")
            .defineInRange("leapUpPower", 0.92D, 0.1D, 1.5D);

    public static final ModConfigSpec.DoubleValue LEAP_AWAY_POWER = BUILDER
            .comment("Horizontal velocity away from the wall when looking away and jumping.")
            .defineInRange("leapAwayPower", 0.56D, 0.1D, 2.0D);

    public static final ModConfigSpec.DoubleValue SIDE_LEAP_POWER = BUILDER
            .comment("Sideways velocity added to a wall hop when holding left or right.")
            .defineInRange("sideLeapPower", 0.56D, 0.0D, 1.2D);

    public static final ModConfigSpec.IntValue CLIMB_JUMP_COOLDOWN_TICKS = BUILDER
            .comment("Cooldown ticks between fast climb jumps.")
            .defineInRange("climbJumpCooldownTicks", 20, 0, 100);

    public static final ModConfigSpec.DoubleValue WALL_CHECK_DISTANCE = BUILDER
            .comment("Distance used to detect climbable walls around the player.")
            .defineInRange("wallCheckDistance", 0.08D, 0.02D, 0.3D);

    public static final ModConfigSpec.DoubleValue STOMP_MIN_FALL_SPEED = BUILDER
            .comment("Minimum downward velocity needed to stomp a mob.")
            .defineInRange("stompMinFallSpeed", 0.22D, 0.05D, 2.0D);

    public static final ModConfigSpec.DoubleValue STOMP_MIN_FALL_DISTANCE = BUILDER
            .comment("Minimum fall distance needed before a stomp can trigger.")
            .defineInRange("stompMinFallDistance", 2.2D, 0.0D, 12.0D);

    public static final ModConfigSpec.DoubleValue STOMP_RADIUS = BUILDER
            .comment("Horizontal forgiveness radius for stomp targeting.")
            .defineInRange("stompRadius", 1.25D, 0.2D, 4.0D);

    public static final ModConfigSpec.DoubleValue STOMP_DAMAGE_MULTIPLIER = BUILDER
            .comment("Damage multiplier applied to downward velocity when stomping.")
            .defineInRange("stompDamageMultiplier", 8.0D, 1.0D, 30.0D);

    public static final ModConfigSpec.DoubleValue STOMP_BOUNCE_MULTIPLIER = BUILDER
            .comment("Bounce multiplier applied to downward velocity after a stomp.")
            .defineInRange("stompBounceMultiplier", 0.63D, 0.05D, 1.5D);

    public static final ModConfigSpec.DoubleValue ROLL_COST = BUILDER
            .comment("Stamina cost of one dodge roll.")
            .defineInRange("rollCost", 18.0D, 0.0D, 100.0D);

    public static final ModConfigSpec.IntValue ROLL_INVULNERABILITY_TICKS = BUILDER
            .comment("Invulnerability frames granted by a dodge roll.")
            .defineInRange("rollInvulnerabilityTicks", 12, 1, 30);

    public static final ModConfigSpec.IntValue ROLL_COOLDOWN_TICKS = BUILDER
            .comment("Cooldown ticks after starting a dodge roll.")
            .defineInRange("rollCooldownTicks", 18, 1, 80);

    public static final ModConfigSpec.DoubleValue ROLL_SPEED = BUILDER
            .comment("Horizontal speed applied during a dodge roll.")
            .defineInRange("rollSpeed", 0.36D, 0.05D, 1.5D);

    public static final ModConfigSpec.BooleanValue ROLL_FIRST_PERSON_CAMERA_ENABLED = BUILDER
            .comment("Enables the first-person camera flip during a dodge roll.")
            .define("rollFirstPersonCameraEnabled", false);

    /**
     * Built last because build() only covers values defined before it, and static initializers run
     * top to bottom. New entries must go above this line.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
