/*
 * Runs the client side of wall climbing with stamina, the dodge roll, the target lock camera,
 * horse boost and double jump, and custom player-model poses, plus two small settings screens.
 * Each client tick, onClientTick runs tickTargetLock, tickHorseControls and tickClimbing in that
 * order; tickClimbing also starts and drives rolls. While a screen is open,
 * tickModActionsDuringScreen runs instead and only counts timers down. All state lives in static
 * fields. The tick methods write those fields, and the render, camera and FOV handlers read them
 * each frame. Changes reach the server as PacketDistributor payloads, and poses are blended
 * between the vanilla pose and GeckoRollPose bone data through ModelPose snapshots.
 */
package de.tornerio.climbqol;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import de.tornerio.climbqol.compat.SoulsmoveEmfCompat;
import de.tornerio.climbqol.compat.SoulsmoveEpicFightCompat;

import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

/**
 * Loaded only on the client distribution. The constructor stores the mod container, registers the
 * key mappings and the setup listener on the mod bus, and routes the mod's config screen through
 * ConfigDisclaimerScreen.
 */
@Mod(value = "climbqol", dist = Dist.CLIENT)
public class MeinModClient {
    /**
     * Category translation key shared by all three key mappings, so they appear together in the
     * controls list.
     */
    private static final String CATEGORY = "key.categories.climbqol";
    private static final ResourceLocation LOCK_TEXTURE = ResourceLocation.fromNamespaceAndPath("climbqol", "textures/gui/lock.png");
    /**
     * Translucent emissive quads with the lock texture. Depth testing is off and only colour is
     * written, so the marker shows through walls and leaves the depth buffer untouched. Culling is
     * off, so the billboard is visible from either side. The arguments 256, false and true are the
     * buffer size, the crumbling flag and sort-on-upload.
     */
    private static final RenderType LOCK_RENDER_TYPE = RenderType.create(
            "climbqol_lock_marker",
            DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS,
            256,
            false,
            true,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER)
                    .setTextureState(new RenderStateShard.TextureStateShard(LOCK_TEXTURE, false, false))
                    .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                    .setDepthTestState(RenderStateShard.NO_DEPTH_TEST)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .setOverlayState(RenderStateShard.OVERLAY)
                    .setLightmapState(RenderStateShard.LIGHTMAP)
                    .createCompositeState(false)
    );
    /**
     * Left Control by default. It also serves as the horse boost key in tickHorseControls, so one
     * key means climb on foot and boost while riding a horse.
     */
    private static final KeyMapping CLIMB_KEY = new KeyMapping("key.climbqol.climb", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_CONTROL, CATEGORY);
    private static final KeyMapping ROLL_KEY = new KeyMapping("key.climbqol.roll", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, CATEGORY);
    /**
     * Bound to a mouse button (GLFW button 4), not a keyboard key, and read through consumeClick,
     * so every click toggles the lock once.
     */
    private static final KeyMapping TARGET_LOCK_KEY = new KeyMapping("key.climbqol.target_lock", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_4, CATEGORY);
    /**
     * Set in the constructor and checked in onScreenInit, which adds nothing until the constructor
     * has run.
     */
    private static ModContainer modContainer;
    /**
     * Local stamina pool. It is used only when ParagliderIntegration is not available for the
     * player; otherwise that integration supplies stamina and this value is left unused. It is
     * clamped to 0..maxStamina() every climbing tick.
     */
    private static double stamina = StaminaData.LEGACY_BASE_STAMINA;
    private static boolean climbing;
    /**
     * Climbing state from the previous tick. It drives the grab sound on the first climbing tick
     * and the jump-arming check.
     */
    private static boolean wasClimbing;
    private static boolean exhausted;
    private static boolean jumpWasDown;
    /**
     * A jump counts as a climb leap only while this is true. Pressing jump before the climb starts
     * clears it until jump is released, so the same press cannot cling and leap at once.
     */
    private static boolean armClimbJump;
    /**
     * Last climbing state sent to the server. syncClimbingState compares against it to send only
     * changes, plus periodic repeats.
     */
    private static boolean lastSentClimbing;
    private static int syncCooldown;
    private static int soundCooldown;
    private static int stompSyncCooldown;
    /**
     * Ticks of roll movement left, set from ROLL_INVULNERABILITY_TICKS. The animation and camera
     * timers below run longer, for the duration chosen in tryStartRoll.
     */
    private static int rollTicks;
    private static int rollCooldown;
    private static int rollAnimationTicks;
    private static int rollAnimationDuration;
    private static int rollCameraTicks;
    private static int rollCameraDuration;
    /**
     * Decides in onCameraAngles whether the first-person roll spins pitch or roll, and in which
     * direction.
     */
    private static RollCameraDirection rollCameraDirection = RollCameraDirection.FORWARD;
    private static boolean rollKeyWasDown;
    /**
     * Unit horizontal direction of the current roll, taken from movement keys relative to the
     * camera. Zero means no roll has set it yet.
     */
    private static Vec3 rollDirection = Vec3.ZERO;
    private static float rollVisualYaw;
    private static int overlayTicks;
    /**
     * Name of the looping climb animation passed to GeckoRollPose. It is always "climbup" in the
     * shown code.
     */
    private static String climbLoopAnimation = "climbup";
    /**
     * One-shot climb animation ("climbjump" or "climbdetach"), active while climbOneShotTicks is
     * above zero.
     */
    private static String climbOneShotAnimation = "";
    private static int climbOneShotTicks;
    private static int climbOneShotDuration;
    private static int climbJumpCooldown;
    private static int climbJumpCarryTicks;
    /**
     * Advances only on climbing ticks with movement input. The climb loop therefore pauses its
     * frame while the player hangs still.
     */
    private static int climbLoopTicks;
    private static boolean climbSidewaysInput;
    private static boolean hasClimbBodyYaw;
    private static float climbBodyYaw;
    /**
     * Weight between 0 (vanilla pose) and 1 (custom animation pose). It rises by 1/6 per tick and
     * falls by 1/12 per tick in tickModelAnimationBlend.
     */
    private static float modelAnimationBlend;
    private static String lastModelAnimation = "";
    /**
     * Previous animation and its frozen progress, cross-faded into the new one while
     * transitionBlend climbs from 0 to 1.
     */
    private static String transitionFromAnimation = "";
    private static float transitionFromProgress;
    private static float transitionBlend = 1.0F;
    private static float lastModelAnimationProgress;
    /**
     * Counts air ticks during a one-shot after leaving the wall. Past DETACH_AIR_BLEND_TICKS the
     * one-shot is cut short.
     */
    private static int airborneDetachTicks;
    /**
     * Entity the camera is locked onto. A null value means no lock, and several public checks read
     * this for camera compatibility.
     */
    private static LivingEntity targetLockEntity;
    /**
     * False until the first frame of a lock seeds the smoothed yaw and pitch from the current
     * camera, so the lock eases in instead of snapping.
     */
    private static boolean targetLockCameraReady;
    private static float targetLockCameraYaw;
    private static float targetLockCameraPitch;
    /**
     * System.nanoTime of the last smoothing step. Frame-to-frame gaps feed the exponential follow
     * factor.
     */
    private static long targetLockCameraTime;
    private static boolean horseBoostKeyWasDown;
    private static boolean horseJumpWasDown;
    private static int horseBoostLevel;
    private static int horseBoostTicks;
    private static int horseBoostCooldown;
    /**
     * Extra FOV fraction applied in onComputeFov. horseFovPulse eases toward horseFovPulseTarget,
     * which decays every tick.
     */
    private static float horseFovPulse;
    private static float horseFovPulseTarget;
    /**
     * Makes registerOptionalClientCompat run its init calls at most once.
     */
    private static boolean optionalClientCompatRegistered;
    /**
     * Blend speeds in ticks: in over 6 ticks, out over 12, cross-fade over 8. They are used as
     * per-tick steps of 1/N.
     */
    private static final int MODEL_BLEND_IN_TICKS = 6;
    private static final int MODEL_BLEND_OUT_TICKS = 12;
    private static final int MODEL_TRANSITION_TICKS = 8;
    private static final int DETACH_AIR_BLEND_TICKS = 14;
    /**
     * A horse boost level lasts 200 ticks after the last press. Presses must be at least 20 ticks
     * apart.
     */
    private static final int HORSE_BOOST_DURATION = 200;
    private static final int HORSE_BOOST_COOLDOWN = 20;
    /**
     * Lock range in blocks. Its square, 1024, is compared with distanceToSqr, which avoids a
     * square root.
     */
    private static final double TARGET_LOCK_RANGE = 32.0;
    private static final double TARGET_LOCK_RANGE_SQR = TARGET_LOCK_RANGE * TARGET_LOCK_RANGE;
    /**
     * Minimum cosine between the look direction and the direction to a candidate. 0.52 allows
     * targets about 59 degrees off the crosshair.
     */
    private static final double TARGET_LOCK_MIN_DOT = 0.52;

    /**
     * The container is kept statically so the options-screen hook can tell the mod has
     * initialised. The config factory hands NeoForge's screen parent to ConfigDisclaimerScreen,
     * which later opens the real ConfigurationScreen.
     */
    public MeinModClient(IEventBus modEventBus, ModContainer container) {
        modContainer = container;
        modEventBus.addListener(MeinModClient::registerKeys);
        modEventBus.addListener(MeinModClient::clientSetup);
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                ConfigDisclaimerScreen::new
        );
    }

    /**
     * enqueueWork defers the compat init to the main thread after parallel setup, because the init
     * touches shared client state.
     */
    private static void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(MeinModClient::registerOptionalClientCompat);
    }

    /**
     * Initialises the optional compat classes only when their mods are loaded. The class guard
     * keeps a second call from initialising them twice.
     */
    private static void registerOptionalClientCompat() {
        if (optionalClientCompatRegistered) {
            return;
        }
        optionalClientCompatRegistered = true;
        if (ModList.get().isLoaded("entity_model_features")) {
            SoulsmoveEmfCompat.init();
        }
        if (epicFightAnimationCompatActive()) {
            SoulsmoveEpicFightCompat.init();
        }
    }

    /**
     * When ParagliderIntegration is available, its ratio is returned. Otherwise the result is
     * stamina / max, with max floored at 1 to avoid dividing by zero. Example: stamina 30 with max
     * 120 gives 0.25.
     */
    public static double staminaRatio() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && ParagliderIntegration.available(minecraft.player)) {
            return ParagliderIntegration.ratio(minecraft.player);
        }
        return stamina / Math.max(1.0, maxStamina());
    }

    public static double displayStaminaRatio() {
        return staminaRatio();
    }

    public static boolean isClimbing() {
        return climbing;
    }

    /**
     * True only for the local player, and only while the epicfight compat is loaded and the player
     * is climbing without a detach one-shot.
     */
    public static boolean shouldReportEpicFightClimbable(Entity entity) {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null && entity == minecraft.player && epicFightClimbAnimationActive();
    }

    /**
     * Any of the three roll timers still running counts as rolling. The camera-compat queries can
     * therefore stay true through the longer animation and camera phases, after roll movement has
     * ended.
     */
    public static boolean isRollingForCameraCompat() {
        return rollTicks > 0 || rollAnimationTicks > 0 || rollCameraTicks > 0;
    }

    public static boolean isTargetLockedForCameraCompat() {
        return targetLockEntity != null;
    }

    public static boolean isMovementCameraCompatActive() {
        return climbing || isRollingForCameraCompat() || isTargetLockedForCameraCompat();
    }

    /**
     * Asks external player animators to pause while this class poses the local player. When the
     * epicfight compat owns the animation, nothing is paused.
     */
    public static boolean shouldPauseExternalPlayerAnimation(Entity entity) {
        if (epicFightOwnsPlayerAnimation()) {
            return false;
        }
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null && entity == minecraft.player && entity instanceof LivingEntity living && !activeModelAnimationName(living).isEmpty();
    }

    /**
     * Uses the integration's depleted state when available, else the local flag updated by the
     * tick and stamina methods.
     */
    public static boolean isExhausted() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && ParagliderIntegration.available(minecraft.player)) {
            return ParagliderIntegration.depleted(minecraft.player);
        }
        return exhausted;
    }

    public static boolean isDisplayExhausted() {
        return isExhausted();
    }

    /**
     * True only for the local player in third person while climbing, rolling, in a climb one-shot,
     * or still blending a pose back out. These are the times the model is moved away from its
     * vanilla pose.
     */
    public static boolean shouldSuppressPlayerShadow(LivingEntity entity) {
        if (epicFightOwnsPlayerAnimation()) {
            return false;
        }
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null
                && entity == minecraft.player
                && !isFirstPerson()
                && (climbing || rollAnimationTicks > 0 || climbOneShotTicks > 0 || modelAnimationBlend > 0.001F);
    }

    /**
     * Shows the bar during any climb, roll or one-shot, or when the integration asks for it. With
     * local stamina, the bar also shows while the pool is below max or exhausted, so it stays up
     * until regeneration is complete.
     */
    public static boolean shouldShowStamina() {
        Minecraft minecraft = Minecraft.getInstance();
        return climbing
                || rollTicks > 0
                || rollAnimationTicks > 0
                || climbOneShotTicks > 0
                || (minecraft.player != null && ParagliderIntegration.shouldShow(minecraft.player))
                || (!ParagliderIntegration.available(minecraft.player)
                && (exhausted || stamina < maxStamina()));
    }

    /**
     * Registers all three mappings under one category during mod-bus key registration.
     */
    private static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(CLIMB_KEY);
        event.register(ROLL_KEY);
        event.register(TARGET_LOCK_KEY);
    }

    /**
     * Label text for the first-person roll camera toggle, rebuilt from the config value each time
     * it is needed.
     */
    private static Component rollFirstPersonToggleText() {
        return Component.literal("Roll FPS: " + (Config.ROLL_FIRST_PERSON_CAMERA_ENABLED.get() ? "ON" : "OFF"));
    }

    /**
     * Matches a button whose lowercased label contains any of four fixed substrings. Locale.ROOT
     * keeps the lowercasing independent of the system locale.
     */
    private static boolean isCreditsButton(AbstractWidget widget) {
        String label = widget.getMessage().getString().toLowerCase(Locale.ROOT);
        return label.contains("credits")
                || label.contains("attribution")
                || label.contains("danksag")
                || label.contains("mitwirk");
    }

    /**
     * Subscriber on the game event bus, client only. It holds every per-tick and per-frame hook.
     */
    @EventBusSubscriber(modid = "climbqol", value = Dist.CLIENT)
    private static class GameBusEvents {
        @SubscribeEvent
        private static void onClientTick(ClientTickEvent.Post event) {
            Minecraft minecraft = Minecraft.getInstance();
            LocalPlayer player = minecraft.player;
            // Outside a world, climbing and the lock are dropped and the synced feature mask is
            // cleared, so nothing carries over into the next world.
            if (player == null || minecraft.level == null) {
                climbing = false;
                targetLockEntity = null;
                FeatureToggle.clearSyncedMask();
                return;
            }

            ParagliderIntegration.tickClientPreview(player);
            // With any screen open, no new actions start, but the timers keep counting down.
            if (minecraft.screen != null) {
                tickModActionsDuringScreen(player);
                return;
            }

            tickTargetLock(minecraft, player);
            tickHorseControls(minecraft, player);
            tickClimbing(minecraft, player);
        }

        @SubscribeEvent
        private static void onRenderGui(RenderGuiEvent.Post event) {
            ClimbOverlay.render(event.getGuiGraphics(), Minecraft.getInstance());
        }

        @SubscribeEvent
        private static void onRenderLevel(RenderLevelStageEvent event) {
            // Draws the marker once per frame, after entities, so the lock icon is composited over
            // the world scene.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                renderTargetLockMarker(event);
            }
        }

        @SubscribeEvent
        private static void onScreenInit(ScreenEvent.Init.Post event) {
            // Adds a "Visual Effects" button only to the vanilla options screen. It sits 24 pixels
            // below the first matching credits button with the same width. The return after adding
            // it keeps the count at one.
            if (!(event.getScreen() instanceof OptionsScreen)) {
                return;
            }
            if (modContainer == null) {
                return;
            }
            for (GuiEventListener guiEventListener : event.getListenersList()) {
                if (guiEventListener instanceof Button button && isCreditsButton(button)) {
                    event.addListener(Button.builder(
                                    Component.literal("Visual Effects"),
                                    pressed -> Minecraft.getInstance().setScreen(new VisualEffectsScreen(event.getScreen()))
                            )
                            .bounds(button.getX(), button.getY() + 24, button.getWidth(), 20)
                            .build());
                    return;
                }
            }
        }

        @SubscribeEvent
        private static void onRenderPlayer(RenderPlayerEvent.Pre event) {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player == null || event.getEntity() != minecraft.player) {
                return;
            }
            if (rollAnimationTicks <= 0 || isFirstPerson()) {
                return;
            }
            if (epicFightOwnsPlayerAnimation()) {
                return;
            }

            float progress = rollAnimationProgress(event.getPartialTick());
            float flipDegrees = GeckoRollPose.bodyRollDegrees(progress);
            // Falls back to the look vector when no roll direction is stored, and to +Z when the
            // direction has no horizontal part, for example when looking straight up.
            Vec3 localDirection = rollDirection.lengthSqr() < 0.0001 ? event.getEntity().getLookAngle() : rollDirection;
            Vec3 horizontalDirection = new Vec3(localDirection.x, 0.0, localDirection.z);
            if (horizontalDirection.lengthSqr() < 0.0001) {
                horizontalDirection = new Vec3(0.0, 0.0, 1.0);
            } else {
                horizontalDirection = horizontalDirection.normalize();
            }
            // Rotates the horizontal roll direction 90 degrees about Y to get the tumble axis. A
            // roll toward +Z (0,0,1) spins around (-1,0,0).
            Vec3 rollAxis = new Vec3(-horizontalDirection.z, 0.0, horizontalDirection.x);

            PoseStack poseStack = event.getPoseStack();
            // Moves to a pivot 0.72 blocks above the feet, rotates, and moves back, so the body
            // flips around its middle and not its feet.
            poseStack.translate(0.0, 0.72, 0.0);
            poseStack.mulPose(new Quaternionf()
                    .rotationAxis((float) Math.toRadians(-flipDegrees), (float) rollAxis.x, 0.0F, (float) rollAxis.z));
            poseStack.translate(0.0, -0.72, 0.0);
        }

        @SubscribeEvent
        private static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
            applyTargetLockCamera(event);
            if (rollCameraTicks > 0 && isFirstPerson()) {
                if (!Config.ROLL_FIRST_PERSON_CAMERA_ENABLED.get()) {
                    return;
                }
                float progress = rollCameraProgress((float) event.getPartialTick());
                float smoothProgress = smoothstep(progress);
                float degrees = smoothProgress * 360.0F;
                // Forward and backward rolls spin the pitch, and sideways rolls spin the camera
                // roll, with the sign set by direction.
                switch (rollCameraDirection) {
                    case FORWARD -> event.setPitch(event.getPitch() + degrees);
                    case BACKWARD -> event.setPitch(event.getPitch() - degrees);
                    case LEFT -> event.setRoll(event.getRoll() - degrees);
                    case RIGHT -> event.setRoll(event.getRoll() + degrees);
                }
            }
        }

        @SubscribeEvent
        private static void onComputeFov(ViewportEvent.ComputeFov event) {
            // Scales FOV by (1 + pulse). A pulse of 0.05 widens the view by 5 percent. Values at
            // or below 0.001 leave FOV untouched.
            if (horseFovPulse > 0.001F) {
                event.setFOV(event.getFOV() * (1.0 + horseFovPulse));
            }
        }
    }

    /**
     * Screen-open variant of the tick. Climbing ends and the key-edge flags are set as if held, so
     * keys still down when the screen closes do not count as new roll or horse presses. Timers run
     * down exactly as in tickClimbing.
     */
    private static void tickModActionsDuringScreen(LocalPlayer player) {
        climbing = false;
        wasClimbing = false;
        climbSidewaysInput = false;
        hasClimbBodyYaw = false;
        jumpWasDown = false;
        armClimbJump = true;
        rollKeyWasDown = true;
        horseBoostKeyWasDown = true;
        horseJumpWasDown = true;

        if (rollTicks > 0) {
            rollTicks--;
        }
        if (rollAnimationTicks > 0) {
            rollAnimationTicks--;
            // The roll hitbox is released once 5 or fewer animation ticks remain, before the
            // visual roll ends.
            if (rollAnimationTicks <= 5) {
                RollHandler.stopLocalRoll(player);
            }
        } else if (RollHandler.isRollingHitbox(player)) {
            RollHandler.stopLocalRoll(player);
        }
        if (rollCameraTicks > 0) {
            rollCameraTicks--;
        }
        if (climbOneShotTicks > 0) {
            climbOneShotTicks--;
        }
        if (climbJumpCarryTicks > 0) {
            climbJumpCarryTicks--;
        }
        if (climbJumpCooldown > 0) {
            climbJumpCooldown--;
        }
        if (rollCooldown > 0) {
            rollCooldown--;
        }
        if (soundCooldown > 0) {
            soundCooldown--;
        }
        if (stompSyncCooldown > 0) {
            stompSyncCooldown--;
        }
        // Resets the body yaw to the view yaw, dropping any climb or roll body lock.
        player.yBodyRot = player.getYRot();
        player.yBodyRotO = player.getYRot();
        syncClimbingState(false);
        tickEpicFightAnimationCompat(player);
        tickModelAnimationBlend(player);
    }

    /**
     * Main movement tick. It refreshes exhaustion, handles riding, applies refill and unlimited
     * stamina, finds a wall, then climbs, leaps or regenerates. After that it handles stomp and
     * roll, syncs climbing to the server, and counts timers down.
     */
    private static void tickClimbing(Minecraft minecraft, LocalPlayer player) {
        double max = maxStamina();
        exhausted = movementStaminaDepleted(player);
        // While riding, climbing and rolls are cancelled. On a horse with local stamina, the pool
        // refills by 1.6875 per tick up to max.
        if (player.isPassenger()) {
            climbing = false;
            wasClimbing = false;
            climbSidewaysInput = false;
            armClimbJump = true;
            hasClimbBodyYaw = false;
            if (rollTicks > 0 || rollAnimationTicks > 0) {
                rollTicks = 0;
                rollAnimationTicks = 0;
                rollCameraTicks = 0;
                RollHandler.stopLocalRoll(player);
            }
            if (!ParagliderIntegration.available(player) && player.getVehicle() instanceof AbstractHorse) {
                stamina = Math.min(max, stamina + 1.6875);
            }
            overlayTicks = shouldShowStamina() ? Math.max(overlayTicks, 2) : overlayTicks;
            syncClimbingState(false);
            tickEpicFightAnimationCompat(player);
            tickModelAnimationBlend(player);
            return;
        }
        // A pending refill request is consumed once. It fills the pool and shows the overlay for
        // 45 ticks.
        if (!ParagliderIntegration.available(player) && StaminaData.consumeClientRefillRequest()) {
            stamina = max;
            exhausted = false;
            overlayTicks = 45;
        }
        if (!ParagliderIntegration.available(player) && StaminaData.clientUnlimited()) {
            stamina = max;
            exhausted = false;
        }
        // Keeps stamina within 0..max, including when max changed since the last tick.
        stamina = clamp(stamina, 0.0, max);

        WallContact wall = findWall(player);
        // Clinging needs a wall within reach while airborne, out of water and lava, and not
        // flying.
        boolean canClingNow = wall.touching()
                && !player.onGround()
                && !player.isInWater()
                && !player.isInLava()
                && !player.getAbilities().flying;
        // Climbing also needs the feature enabled, the climb key held, stamina for the cling
        // drain, and no exhaustion.
        boolean canUseClimbing = FeatureToggle.CLIMBING.enabled()
                && CLIMB_KEY.isDown()
                && canClingNow
                && hasMovementStamina(player, Config.CLING_DRAIN.get())
                && !exhausted;

        boolean jumpDown = minecraft.options.keyJump.isDown();
        // Jump pressed while not yet climbing disarms the leap until jump is released. Any release
        // re-arms it.
        if (!wasClimbing && jumpDown) {
            armClimbJump = false;
        } else if (!jumpDown) {
            armClimbJump = true;
        }
        // A leap needs a fresh press: jump is down now, was up last tick, and the leap is armed.
        boolean jumpPressed = jumpDown && !jumpWasDown && armClimbJump;
        // Holding jump while neither climbing nor able to climb asks for a stomp. trySendStomp
        // then checks for falling.
        boolean stompDown = FeatureToggle.STOMP.enabled() && jumpDown && !climbing && !canUseClimbing;
        jumpWasDown = jumpDown;
        boolean rollDown = ROLL_KEY.isDown();
        boolean rollPressed = rollDown && !rollKeyWasDown;
        rollKeyWasDown = rollDown;

        // Climbing cancels roll motion, clears fall damage and keeps the overlay up. It also locks
        // the body to face the wall.
        if (canUseClimbing) {
            if (rollTicks > 0) {
                rollTicks = 0;
                RollHandler.stopLocalRoll(player);
            }
            climbing = true;
            overlayTicks = 45;
            player.fallDistance = 0.0F;
            if (!wasClimbing) {
                playClimbSound(player, ClimbSound.GRAB);
            }
            lockClimbBodyYaw(player, wall.normal());
            climbSidewaysInput = minecraft.options.keyLeft.isDown() != minecraft.options.keyRight.isDown();
            // A leap is charged only when wallHopOrDetach acts. When it returns false (hop on
            // cooldown), the tick falls back to ordinary climbing.
            if (jumpPressed && hasMovementStamina(player, Config.LEAP_COST.get())) {
                if (wallHopOrDetach(player, wall.normal())) {
                    takeMovementStamina(player, Config.LEAP_COST.get());
                } else {
                    climbMove(minecraft, player, wall.normal());
                }
            } else {
                boolean movingUp = minecraft.options.keyUp.isDown();
                boolean movingDown = minecraft.options.keyDown.isDown() || minecraft.options.keyShift.isDown();
                boolean movingSide = minecraft.options.keyLeft.isDown() != minecraft.options.keyRight.isDown();
                // The loop frame advances only with movement input. Opposite strafe keys cancel
                // and do not count.
                if (movingUp || movingDown || movingSide) {
                    climbLoopTicks++;
                }
                climbLoopAnimation = "climbup";
                climbMove(minecraft, player, wall.normal());
            }
        } else {
            // Regeneration adds StaminaData.LEGACY_REGEN per tick on the ground or while flying,
            // local pool only. Exhaustion lifts once stamina passes 28 percent of max, for example
            // above 28 when max is 100.
            climbing = false;
            climbSidewaysInput = false;
            hasClimbBodyYaw = false;
            armClimbJump = !jumpDown;
            if (!ParagliderIntegration.available(player) && (player.onGround() || player.getAbilities().flying)) {
                stamina = Math.min(max, stamina + StaminaData.LEGACY_REGEN);
                if (stamina > max * 0.28) {
                    exhausted = false;
                }
            }
        }

        if (stompDown) {
            trySendStomp(player);
        }
        // The roll starts before tickRoll in the same tick, so its first push is applied at once.
        if (rollPressed) {
            tryStartRoll(minecraft, player);
        }
        tickRoll(player);

        // Running out of stamina ends the climb this tick, before the state is synced.
        if (!hasMovementStamina(player, 0.001)) {
            exhausted = true;
            climbing = false;
        }

        if (overlayTicks > 0) {
            overlayTicks--;
        }
        // The overlay stays at 2 or more ticks for as long as the bar should show, so it never
        // counts out while shown.
        if (shouldShowStamina()) {
            overlayTicks = Math.max(overlayTicks, 2);
        }
        // Syncs the final climbing value of the tick, then records it for next tick's edge checks.
        syncClimbingState(climbing);
        wasClimbing = climbing;
        tickEpicFightAnimationCompat(player);
        // Cooldowns set earlier in this tick are also decremented here. A value N therefore blocks
        // the action for the next N-1 ticks.
        if (soundCooldown > 0) {
            soundCooldown--;
        }
        if (stompSyncCooldown > 0) {
            stompSyncCooldown--;
        }
        if (rollCooldown > 0) {
            rollCooldown--;
        }
        if (rollAnimationTicks > 0) {
            rollAnimationTicks--;
            if (rollAnimationTicks <= 5) {
                RollHandler.stopLocalRoll(player);
            }
        } else if (RollHandler.isRollingHitbox(player)) {
            RollHandler.stopLocalRoll(player);
        }
        if (rollCameraTicks > 0) {
            rollCameraTicks--;
        }
        if (climbOneShotTicks > 0) {
            climbOneShotTicks--;
        }
        if (climbJumpCooldown > 0) {
            climbJumpCooldown--;
        }
        tickModelAnimationBlend(player);
    }

    /**
     * When not on a horse, all boost and FOV state is reset. On a horse, each fresh press of the
     * climb key raises the boost one level, up to 3. Each press also restarts the 200-tick timer
     * and a 20-tick cooldown, and the boost is applied locally and sent to the server.
     */
    private static void tickHorseControls(Minecraft minecraft, LocalPlayer player) {
        if (!(player.getVehicle() instanceof AbstractHorse horse)) {
            horseBoostKeyWasDown = false;
            horseJumpWasDown = false;
            horseBoostLevel = 0;
            horseBoostTicks = 0;
            horseBoostCooldown = 0;
            horseFovPulseTarget = 0.0F;
            horseFovPulse = 0.0F;
            return;
        }

        if (horseBoostCooldown > 0) {
            horseBoostCooldown--;
        }
        if (horseBoostTicks > 0) {
            // When the boost timer runs out, the level drops straight to 0, not one step at a
            // time.
            horseBoostTicks--;
            if (horseBoostTicks <= 0) {
                horseBoostLevel = 0;
                horseFovPulseTarget = 0.0F;
            }
        }
        // The FOV target shrinks by 0.018 per tick and the pulse moves 22 percent of the way
        // toward it. A level-1 press sets 0.032, so the pulse swells and fades within a few ticks.
        horseFovPulseTarget = Math.max(0.0F, horseFovPulseTarget - 0.018F);
        horseFovPulse = Mth.lerp(0.22F, horseFovPulse, horseFovPulseTarget);

        boolean boostDown = CLIMB_KEY.isDown();
        if (!FeatureToggle.HORSE_BOOST.enabled()) {
            horseBoostLevel = 0;
            horseBoostTicks = 0;
            horseBoostCooldown = 0;
            horseFovPulseTarget = 0.0F;
            horseFovPulse = 0.0F;
        } else if (boostDown && !horseBoostKeyWasDown && horseBoostCooldown <= 0 && horseBoostLevel < 3) {
            horseBoostLevel = Math.min(3, horseBoostLevel + 1);
            horseBoostTicks = HORSE_BOOST_DURATION;
            horseBoostCooldown = HORSE_BOOST_COOLDOWN;
            // Target FOV pulse per level: 0.032 at level 1, 0.046 at level 2, 0.060 at level 3.
            horseFovPulseTarget = 0.018F + horseBoostLevel * 0.014F;
            if (horse instanceof HorsePowerAccess power) {
                power.climbqol$activateBoost(player);
            }
            PacketDistributor.sendToServer(HorseBoostPayload.INSTANCE);
            // Pitch rises with level: 1.36 at level 1 and 1.72 at level 3.
            player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.22F, 1.18F + horseBoostLevel * 0.18F, false);
        }
        horseBoostKeyWasDown = boostDown;

        boolean jumpDown = minecraft.options.keyJump.isDown();
        // A double jump is requested on a fresh jump press while the horse is off the ground. It
        // runs on the client horse and is also sent to the server.
        if (FeatureToggle.HORSE_DOUBLE_JUMP.enabled() && jumpDown && !horseJumpWasDown && !horse.onGround()) {
            if (horse instanceof HorsePowerAccess power) {
                power.climbqol$tryDoubleJump(player);
            }
            PacketDistributor.sendToServer(HorseDoubleJumpPayload.INSTANCE);
        }
        horseJumpWasDown = jumpDown;
    }

    /**
     * Toggles the lock with each queued click and drops the lock when the target stops being
     * valid. Visibility is required only when acquiring. A locked target may pass behind cover and
     * keep the lock.
     */
    private static void tickTargetLock(Minecraft minecraft, LocalPlayer player) {
        if (!FeatureToggle.TARGET_LOCK.enabled()) {
            // With the feature off, queued clicks are drained and thrown away, so they do not fire
            // when it is turned back on.
            while (TARGET_LOCK_KEY.consumeClick()) {
            }
            if (targetLockEntity != null) {
                clearTargetLock(player);
            }
            return;
        }
        while (TARGET_LOCK_KEY.consumeClick()) {
            if (targetLockEntity != null) {
                clearTargetLock(player);
                // A click that clears the lock does nothing more. A second click in the same tick
                // would acquire again.
                continue;
            }
            targetLockEntity = findTargetLockEntity(minecraft, player);
            if (targetLockEntity != null) {
                targetLockCameraReady = false;
                player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.32F, 1.65F, false);
            }
        }

        if (targetLockEntity == null) {
            return;
        }
        if (!isValidTargetLockCandidate(player, targetLockEntity, false)) {
            clearTargetLock(player);
            return;
        }
        // Once the camera has been seeded, the head yaw is pinned to the smoothed lock yaw.
        if (targetLockCameraReady) {
            player.yHeadRot = targetLockCameraYaw;
            player.yHeadRotO = targetLockCameraYaw;
        }
    }

    /**
     * Runs each frame from the camera event. It overrides yaw and pitch and turns the player to
     * match. A null rotation leaves the camera as computed.
     */
    private static void applyTargetLockCamera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        float[] rotation = computeTargetLockRotation(player, event.getYaw(), event.getPitch(), (float) event.getPartialTick());
        if (rotation == null) {
            return;
        }
        event.setYaw(rotation[0]);
        event.setPitch(rotation[1]);
        applyTargetLockPlayerRotation(player, rotation[0], rotation[1]);
    }

    /**
     * Returns {yaw, pitch} eased toward the target's centre, or null when no valid lock exists.
     * Yaw is atan2(z, x) minus 90 degrees. A target straight along +Z gives atan2(1, 0) = 90,
     * minus 90 = yaw 0.
     */
    public static float[] computeTargetLockRotation(LocalPlayer player, float currentYaw, float currentPitch, float partialTick) {
        if (!FeatureToggle.TARGET_LOCK.enabled() || player == null || targetLockEntity == null || !isValidTargetLockCandidate(player, targetLockEntity, false)) {
            targetLockCameraReady = false;
            return null;
        }

        Vec3 eyePosition = player.getEyePosition(partialTick);
        Vec3 targetPosition = targetCenter(targetLockEntity, partialTick);
        Vec3 direction = targetPosition.subtract(eyePosition);
        double horizontalDistance = Math.sqrt(direction.x * direction.x + direction.z * direction.z);
        // A target straight above or below has no horizontal direction, so this frame is left
        // alone.
        if (horizontalDistance < 0.0001) {
            return null;
        }

        float desiredYaw = (float) Math.toDegrees(Mth.atan2(direction.z, direction.x)) - 90.0F;
        float desiredPitch = (float) (-Math.toDegrees(Mth.atan2(direction.y, horizontalDistance)));
        // Pitch is kept within ±82 degrees so the view never reaches straight up or down.
        desiredPitch = Mth.clamp(desiredPitch, -82.0F, 82.0F);

        long now = System.nanoTime();
        // On the first frame of a lock, the smoothed angles start from the current camera.
        if (!targetLockCameraReady) {
            targetLockCameraYaw = currentYaw;
            targetLockCameraPitch = currentPitch;
            targetLockCameraTime = now;
            targetLockCameraReady = true;
        }

        // The frame gap is capped at 0.05 s. The follow factor is 1 - e^(-18·dt): about 0.26 at 60
        // fps and 0.59 at the cap, which keeps the easing speed independent of frame rate.
        float elapsedSeconds = Mth.clamp((now - targetLockCameraTime) / 1_000_000_000.0F, 0.0F, 0.05F);
        targetLockCameraTime = now;
        float follow = 1.0F - (float) Math.exp(-elapsedSeconds * 18.0F);
        // rotLerp takes the short way around the yaw wrap. Pitch needs no wrap and uses a plain
        // lerp.
        targetLockCameraYaw = Mth.rotLerp(follow, targetLockCameraYaw, desiredYaw);
        targetLockCameraPitch = Mth.lerp(follow, targetLockCameraPitch, desiredPitch);
        return new float[]{targetLockCameraYaw, targetLockCameraPitch};
    }

    /**
     * Writes yaw and pitch into the player's rotation and head, so movement and the model face the
     * locked target.
     */
    public static void applyTargetLockPlayerRotation(LocalPlayer player, float yaw, float pitch) {
        if (player == null) {
            return;
        }
        player.setYRot(yaw);
        player.setXRot(pitch);
        player.yHeadRot = yaw;
        player.yHeadRotO = yaw;
    }

    /**
     * The release click plays only when a lock was actually held. The ready flag is reset, so the
     * next lock reseeds its smoothing.
     */
    private static void clearTargetLock(LocalPlayer player) {
        if (targetLockEntity != null && player != null) {
            player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.22F, 0.82F, false);
        }
        targetLockEntity = null;
        targetLockCameraReady = false;
    }

    /**
     * Prefers the entity under the crosshair. Otherwise it scores every visible living entity in
     * range: look alignment ×4.6, plus a vertical bonus ×0.45, minus distance/32. Example:
     * alignment 0.9, 1 block height gap and 16 blocks away give 4.14 + 0.36 - 0.5 = 4.0.
     */
    private static LivingEntity findTargetLockEntity(Minecraft minecraft, LocalPlayer player) {
        if (minecraft.hitResult instanceof EntityHitResult hitResult
                && hitResult.getType() == HitResult.Type.ENTITY
                && hitResult.getEntity() instanceof LivingEntity livingEntity
                && isValidTargetLockCandidate(player, livingEntity, true)) {
            return livingEntity;
        }

        Vec3 eyePosition = player.getEyePosition();
        Vec3 lookDirection = player.getLookAngle().normalize();
        // The inflated box is a cube. The candidate check also applies the 32-block radius, so
        // entities in the box corners are dropped.
        AABB searchBox = player.getBoundingBox().inflate(TARGET_LOCK_RANGE);
        LivingEntity bestEntity = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (LivingEntity candidate : player.level().getEntitiesOfClass(LivingEntity.class, searchBox, entity -> isValidTargetLockCandidate(player, entity, true))) {
            Vec3 candidatePosition = targetCenter(candidate, 1.0F);
            Vec3 toCandidate = candidatePosition.subtract(eyePosition);
            double distance = toCandidate.length();
            if (distance < 0.001) {
                continue;
            }
            double lookDot = lookDirection.dot(toCandidate.scale(1.0 / distance));
            // Candidates outside the 0.52 cosine cone are skipped, even when they are close.
            if (lookDot < TARGET_LOCK_MIN_DOT) {
                continue;
            }
            // The bonus is 1 at eye height and 0 at 5 or more blocks above or below.
            double verticalBonus = 1.0 - Math.min(1.0, Math.abs(candidatePosition.y - eyePosition.y) / 5.0);
            double score = lookDot * 4.6 + verticalBonus * 0.45 - distance / TARGET_LOCK_RANGE;
            if (score > bestScore) {
                bestScore = score;
                bestEntity = candidate;
            }
        }
        return bestEntity;
    }

    /**
     * Rejects null, self, dead, removed, spectating or invisible entities, and anything beyond 32
     * blocks. A line of sight is needed only when requireVisibility is set.
     */
    private static boolean isValidTargetLockCandidate(LocalPlayer player, LivingEntity candidate, boolean requireVisibility) {
        if (candidate == null || candidate == player || !candidate.isAlive() || candidate.isRemoved() || candidate.isSpectator()) {
            return false;
        }
        if (candidate.isInvisible()) {
            return false;
        }
        if (player.distanceToSqr(candidate) > TARGET_LOCK_RANGE_SQR) {
            return false;
        }
        return !requireVisibility || player.hasLineOfSight(candidate);
    }

    /**
     * Interpolates between last and current tick positions for smooth motion. It aims 54 percent
     * up the bounding box.
     */
    private static Vec3 targetCenter(LivingEntity entity, float partialTick) {
        double x = Mth.lerp(partialTick, entity.xo, entity.getX());
        double y = Mth.lerp(partialTick, entity.yo, entity.getY()) + entity.getBbHeight() * 0.54;
        double z = Mth.lerp(partialTick, entity.zo, entity.getZ());
        return new Vec3(x, y, z);
    }

    /**
     * Draws a billboard at the target centre, relative to the camera. It faces the camera through
     * cameraOrientation and is flipped on Y by the negative scale. Size grows with distance: 0.32
     * + 0.012 per block, clamped to 0.34–0.72, for example 0.44 at 10 blocks.
     */
    private static void renderTargetLockMarker(RenderLevelStageEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (!FeatureToggle.TARGET_LOCK.enabled() || player == null || minecraft.level == null || targetLockEntity == null || !isValidTargetLockCandidate(player, targetLockEntity, false)) {
            return;
        }

        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 targetCenter = targetCenter(targetLockEntity, partialTick);
        Vec3 cameraPosition = event.getCamera().getPosition();
        double eyeDistance = Math.sqrt(cameraPosition.distanceToSqr(targetCenter));
        float markerScale = (float) Mth.clamp(0.32 + eyeDistance * 0.012, 0.34, 0.72);
        // Pulses the outer glow alpha between 62 and 120 using the target's tick count.
        float pulse = 0.5F + 0.5F * Mth.sin((targetLockEntity.tickCount + partialTick) * 0.18F);

        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        poseStack.translate(targetCenter.x - cameraPosition.x, targetCenter.y - cameraPosition.y, targetCenter.z - cameraPosition.z);
        poseStack.mulPose(minecraft.getEntityRenderDispatcher().cameraOrientation());
        poseStack.scale(markerScale, -markerScale, markerScale);

        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        Matrix4f matrix = poseStack.last().pose();
        VertexConsumer glow = bufferSource.getBuffer(LOCK_RENDER_TYPE);
        // A larger tinted halo is drawn first, then the full-size white icon over it, both in one
        // render type.
        drawLockQuad(glow, matrix, 1.55F, 118, 216, 255, (int) (62 + pulse * 58));
        drawLockQuad(glow, matrix, 1.0F, 255, 255, 255, 255);
        // Flushes this render type at once, so the marker is drawn within this stage.
        bufferSource.endBatch(LOCK_RENDER_TYPE);
        poseStack.popPose();
    }

    /**
     * Emits one quad centred at the origin with side length size. V runs from 1 at the bottom to 0
     * at the top, matching the Y flip from the pose scale. 0xF000F0 is full block and sky light,
     * so the icon is never darkened.
     */
    private static void drawLockQuad(VertexConsumer consumer, Matrix4f matrix, float size, int red, int green, int blue, int alpha) {
        float half = size * 0.5F;
        int fullBright = 0xF000F0;
        consumer.addVertex(matrix, -half, -half, 0.0F).setColor(red, green, blue, alpha).setUv(0.0F, 1.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullBright).setNormal(0.0F, 1.0F, 0.0F);
        consumer.addVertex(matrix, half, -half, 0.0F).setColor(red, green, blue, alpha).setUv(1.0F, 1.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullBright).setNormal(0.0F, 1.0F, 0.0F);
        consumer.addVertex(matrix, half, half, 0.0F).setColor(red, green, blue, alpha).setUv(1.0F, 0.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullBright).setNormal(0.0F, 1.0F, 0.0F);
        consumer.addVertex(matrix, -half, half, 0.0F).setColor(red, green, blue, alpha).setUv(0.0F, 0.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullBright).setNormal(0.0F, 1.0F, 0.0F);
    }

    /**
     * Turns the body to face the wall, opposite the wall normal. The first climbing tick snaps to
     * it, and later ticks move 28 percent of the way each tick. The previous body yaw is set too,
     * so render interpolation does not swing.
     */
    private static void lockClimbBodyYaw(LocalPlayer player, Vec3 wallNormal) {
        Vec3 toWall = wallNormal.scale(-1.0);
        if (!hasClimbBodyYaw) {
            climbBodyYaw = directionToYaw(toWall);
            hasClimbBodyYaw = true;
        } else {
            climbBodyYaw = Mth.rotLerp(0.28F, climbBodyYaw, directionToYaw(toWall));
        }
        player.yBodyRot = climbBodyYaw;
        player.yBodyRotO = climbBodyYaw;
    }

    /**
     * Inverse of directionFromYaw: (0,0,1) gives 0 degrees and (-1,0,0) gives 90.
     */
    private static float directionToYaw(Vec3 direction) {
        return (float) Math.toDegrees(Math.atan2(-direction.x, direction.z));
    }

    /**
     * Refuses while disabled, on cooldown, climbing, exhausted, out of stamina, in fluid or
     * flying. Animation and camera time is the invulnerability time plus 5, at least 14. Eight
     * ticks gives 14, and twelve gives 17.
     */
    private static void tryStartRoll(Minecraft minecraft, LocalPlayer player) {
        if (!FeatureToggle.DODGE_ROLL.enabled()
                || rollCooldown > 0
                || climbing
                || exhausted
                || !hasMovementStamina(player, Config.ROLL_COST.get())
                || player.isInWater()
                || player.isInLava()
                || player.getAbilities().flying) {
            return;
        }

        // Direction and camera spin are fixed at the start from the keys held then. Later input
        // does not steer the roll.
        rollDirection = inputDirection(minecraft, player);
        rollVisualYaw = directionToYaw(rollDirection);
        rollCameraDirection = inputRollCameraDirection(minecraft);
        takeMovementStamina(player, Config.ROLL_COST.get());
        rollTicks = Config.ROLL_INVULNERABILITY_TICKS.get();
        rollAnimationDuration = Math.max(14, Config.ROLL_INVULNERABILITY_TICKS.get() + 5);
        rollAnimationTicks = rollAnimationDuration;
        rollCameraDuration = rollAnimationDuration;
        rollCameraTicks = rollCameraDuration;
        rollCooldown = Config.ROLL_COOLDOWN_TICKS.get();
        overlayTicks = 45;
        player.fallDistance = 0.0F;
        alignPlayerToRollDirection(player);
        // The local hitbox change, the optional epicfight animation and the server payload all
        // start in the same tick.
        RollHandler.startLocalRoll(player);
        playEpicFightRollAnimation(player);
        PacketDistributor.sendToServer(RollPayload.INSTANCE);
        player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.PLAYERS, 0.45F, 1.35F, false);
        player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.WOOL_STEP, SoundSource.PLAYERS, 0.42F, 0.72F, false);
    }

    /**
     * Pushes the player along the roll direction each tick. Speed follows a sine over the roll,
     * from 0.52× to 1.04× ROLL_SPEED and back. With 10 ticks, the first tick moves at 0.52× and
     * the tick at rollTicks 5 moves at 1.04×.
     */
    private static void tickRoll(LocalPlayer player) {
        if (rollTicks <= 0) {
            return;
        }

        double progress = 1.0 - rollTicks / (double) Math.max(1, Config.ROLL_INVULNERABILITY_TICKS.get());
        double pulse = Math.sin(progress * Math.PI);
        double speed = Config.ROLL_SPEED.get() * (0.52 + pulse * 0.52);
        Vec3 velocity = player.getDeltaMovement();
        boolean steppedUp = tryRollStepUp(player, speed);
        alignPlayerToRollDirection(player);
        player.setDeltaMovement(
                rollDirection.x * speed,
                steppedUp ? 0.0 : Math.max(velocity.y, player.onGround() ? 0.03 : velocity.y),
                rollDirection.z * speed
        );
        // hasImpulse and hurtMarked flag the velocity change, so the game applies it this tick.
        player.hasImpulse = true;
        player.hurtMarked = true;
        player.fallDistance = 0.0F;
        rollTicks--;
    }

    /**
     * Tries a step-up only when a grounded roll has run into something.
     */
    private static boolean tryRollStepUp(LocalPlayer player, double speed) {
        if (!player.onGround() || !player.horizontalCollision || rollDirection.lengthSqr() < 0.0001) {
            return false;
        }
        return tryStepUp(player, rollDirection, speed);
    }

    /**
     * Lifts the player onto a one-block ledge. The probe ahead must collide at the feet, and the
     * same spot must be free 1.0 and 1.55 blocks up. The player then snaps to the next whole block
     * height. From y 64.5 that is 65, a correction of 0.5, and at most 1.05 is allowed.
     */
    private static boolean tryStepUp(LocalPlayer player, Vec3 direction, double speed) {
        if (!player.onGround() || !player.horizontalCollision || direction.lengthSqr() < 0.0001) {
            return false;
        }

        // The probe length is 80 percent of speed, but at least 0.18 blocks.
        Vec3 flatStep = direction.normalize().scale(Math.max(0.18, speed * 0.8));
        AABB feetBox = player.getBoundingBox();
        boolean blockedAtFeet = !player.clientLevel.noCollision(player, feetBox.move(flatStep.x, 0.01, flatStep.z));
        if (!blockedAtFeet) {
            return false;
        }

        AABB oneBlockUp = feetBox.move(flatStep.x, 1.0, flatStep.z);
        boolean clearAfterStep = player.clientLevel.noCollision(player, oneBlockUp);
        boolean clearHighBody = player.clientLevel.noCollision(player, feetBox.move(flatStep.x, 1.55, flatStep.z));
        if (!clearAfterStep || !clearHighBody) {
            return false;
        }

        double targetY = Math.floor(player.getY()) + 1.0;
        double correction = targetY - player.getY();
        if (correction <= 0.0 || correction > 1.05 || !player.clientLevel.noCollision(player, feetBox.move(0.0, correction, 0.0))) {
            return false;
        }

        // Moves 35 percent of the probe distance forward while lifting, so the player lands on the
        // ledge and not against its face.
        player.setPos(player.getX() + flatStep.x * 0.35, targetY, player.getZ() + flatStep.z * 0.35);
        player.setOnGround(true);
        return true;
    }

    /**
     * Sums movement keys relative to the camera's forward direction. Side is forward turned so
     * that right adds it: facing +Z, right is -X. Opposing keys cancel, and no input falls back to
     * forward. Diagonals are normalised to length 1.
     */
    private static Vec3 inputDirection(Minecraft minecraft, LocalPlayer player) {
        Vec3 forward = cameraForward(minecraft, player);
        Vec3 side = new Vec3(-forward.z, 0.0, forward.x);
        Vec3 direction = Vec3.ZERO;
        if (minecraft.options.keyUp.isDown()) {
            direction = direction.add(forward);
        }
        if (minecraft.options.keyDown.isDown()) {
            direction = direction.subtract(forward);
        }
        if (minecraft.options.keyLeft.isDown()) {
            direction = direction.subtract(side);
        }
        if (minecraft.options.keyRight.isDown()) {
            direction = direction.add(side);
        }
        if (direction.lengthSqr() < 0.0001) {
            return forward;
        }
        return direction.normalize();
    }

    /**
     * Prefers the render camera's yaw, which can differ from the player's in third person, and
     * uses the player's yaw before the renderer exists.
     */
    private static Vec3 cameraForward(Minecraft minecraft, LocalPlayer player) {
        float cameraYaw = player.getYRot();
        if (minecraft.gameRenderer != null) {
            cameraYaw = minecraft.gameRenderer.getMainCamera().getYRot();
        }
        Vec3 direction = directionFromYaw(cameraYaw);
        return direction.lengthSqr() < 0.0001 ? directionFromYaw(player.getYRot()) : direction.normalize();
    }

    private static Vec3 directionFromYaw(float yaw) {
        float radians = yaw * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(radians), 0.0, Mth.cos(radians));
    }

    /**
     * Third person only: turns the player and body to the roll direction, setting the previous
     * values too so there is no visible spin. First-person view is left untouched.
     */
    private static void alignPlayerToRollDirection(LocalPlayer player) {
        if (rollDirection.lengthSqr() < 0.0001) {
            return;
        }
        if (isFirstPerson()) {
            return;
        }
        rollVisualYaw = directionToYaw(rollDirection);
        player.setYRot(rollVisualYaw);
        player.yRotO = rollVisualYaw;
        player.yBodyRot = rollVisualYaw;
        player.yBodyRotO = rollVisualYaw;
        player.yHeadRot = rollVisualYaw;
        player.yHeadRotO = rollVisualYaw;
    }

    /**
     * Forward or back takes priority over sideways. Opposing keys cancel each other, and with no
     * clear input the spin is forward.
     */
    private static RollCameraDirection inputRollCameraDirection(Minecraft minecraft) {
        boolean forward = minecraft.options.keyUp.isDown();
        boolean backward = minecraft.options.keyDown.isDown();
        boolean left = minecraft.options.keyLeft.isDown();
        boolean right = minecraft.options.keyRight.isDown();
        if (forward != backward) {
            return forward ? RollCameraDirection.FORWARD : RollCameraDirection.BACKWARD;
        }
        if (left != right) {
            return left ? RollCameraDirection.LEFT : RollCameraDirection.RIGHT;
        }
        return RollCameraDirection.FORWARD;
    }

    /**
     * Sets wall velocity and drain from the held keys. Idle uses SLIDE_SPEED and CLING_DRAIN. Up
     * uses CLIMB_SPEED and MOVE_DRAIN. Down uses -0.72×CLIMB_SPEED and 0.62×MOVE_DRAIN. Strafing
     * adds wall-parallel speed and raises the drain to at least 1.05×MOVE_DRAIN.
     */
    private static void climbMove(Minecraft minecraft, LocalPlayer player, Vec3 wallNormal) {
        boolean up = minecraft.options.keyUp.isDown();
        boolean down = minecraft.options.keyDown.isDown() || minecraft.options.keyShift.isDown();
        boolean left = minecraft.options.keyLeft.isDown();
        boolean right = minecraft.options.keyRight.isDown();
        double vertical = Config.SLIDE_SPEED.get();
        double drain = Config.CLING_DRAIN.get();
        if (up) {
            vertical = Config.CLIMB_SPEED.get();
            drain = Config.MOVE_DRAIN.get();
        } else if (down) {
            vertical = -Config.CLIMB_SPEED.get() * 0.72;
            drain = Config.MOVE_DRAIN.get() * 0.62;
        }

        Vec3 current = player.getDeltaMovement();
        Vec3 side = new Vec3(-wallNormal.z, 0.0, wallNormal.x);
        Vec3 sideMove = Vec3.ZERO;
        if (left != right) {
            sideMove = left ? side : side.scale(-1.0);
            sideMove = sideMove.scale(Config.CLIMB_SIDE_SPEED.get());
            drain = Math.max(drain, Config.MOVE_DRAIN.get() * 1.05);
        }
        // Rain pulls the climber down, by about half as much while climbing up. It also multiplies
        // the drain by 1.22 and plays a slide sound at most every 10 ticks.
        if (isRainingOnClimber(player)) {
            vertical -= Config.RAIN_SLIP_SPEED.get() * (up ? 0.55 : 1.0);
            drain *= 1.22;
            if (!up && soundCooldown <= 0) {
                player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.HONEY_BLOCK_SLIDE, SoundSource.PLAYERS, 0.18F, 1.45F, false);
                soundCooldown = 10;
            }
        }
        // For a few ticks after a hop, at least 72 percent of the current upward speed is kept, so
        // the hop is not cancelled by climb speed.
        if (climbJumpCarryTicks > 0) {
            vertical = Math.max(vertical, current.y * 0.72);
            drain = Math.max(drain, Config.MOVE_DRAIN.get() * 1.15);
            climbJumpCarryTicks--;
        }

        // A constant 0.045 push into the wall, along the negative normal, keeps the player in
        // contact.
        Vec3 wallPush = wallNormal.scale(-0.045);
        player.setDeltaMovement(wallPush.x + sideMove.x, vertical, wallPush.z + sideMove.z);
        player.hurtMarked = true;
        if (soundCooldown <= 0) {
            playClimbSound(player, up || down || left || right ? ClimbSound.MOVE : ClimbSound.HOLD);
        }
        // Falling faster than 0.32 blocks per tick makes the drain 25 percent higher.
        takeMovementStamina(player, drain * (current.y < -0.32 ? 1.25 : 1.0));
    }

    /**
     * Looking toward the wall (cosine above 0.48, about 61 degrees) hops up, with an optional
     * sideways push from strafe keys. Looking elsewhere detaches along the look direction. Returns
     * false only when a hop is blocked by its cooldown.
     */
    private static boolean wallHopOrDetach(LocalPlayer player, Vec3 wallNormal) {
        Vec3 look = player.getLookAngle();
        Vec3 horizontalLook = new Vec3(look.x, 0.0, look.z);
        // With no horizontal look, for example looking straight up or down, the player counts as
        // facing the wall and hops.
        double lookTowardWall = horizontalLook.lengthSqr() > 0.0001 ? horizontalLook.normalize().dot(wallNormal.scale(-1.0)) : 1.0;
        boolean wallHop = lookTowardWall > 0.48;
        if (wallHop) {
            if (climbJumpCooldown > 0) {
                return false;
            }
            startClimbOneShot("climbjump");
            Vec3 side = sideJumpVector(wallNormal);
            if (!tryClimbJumpMantle(player, wallNormal)) {
                // When no mantle spot is found, the hop launches at 1.18×LEAP_UP_POWER, with a
                // slight pull into the wall and any sideways push.
                Vec3 away = wallNormal.scale(-0.075).add(side.scale(Config.SIDE_LEAP_POWER.get() * 1.18));
                player.setDeltaMovement(away.x, Config.LEAP_UP_POWER.get() * 1.18, away.z);
            }
            climbJumpCarryTicks = 5;
            climbJumpCooldown = Config.CLIMB_JUMP_COOLDOWN_TICKS.get();
            climbing = true;
            overlayTicks = 45;
            playClimbSound(player, ClimbSound.HOP);
        } else {
            startClimbOneShot("climbdetach");
            Vec3 moveLook = horizontalLook.lengthSqr() > 0.0001 ? horizontalLook.normalize() : wallNormal;
            // Detach moves along the look direction, plus 0.12 away from the wall. Vertical speed
            // is 0.68×LEAP_UP_POWER, capped at 0.62.
            Vec3 away = moveLook.scale(Config.LEAP_AWAY_POWER.get()).add(wallNormal.scale(0.12));
            player.setDeltaMovement(away.x, Math.min(0.62, Config.LEAP_UP_POWER.get() * 0.68), away.z);
            climbing = false;
            playClimbSound(player, ClimbSound.DETACH);
        }
        player.hasImpulse = true;
        player.hurtMarked = true;
        // Both branches flag the impulse and clear fall distance.
        player.fallDistance = 0.0F;
        return true;
    }

    /**
     * Attempted only when the box collides either raised 0.78, or raised 0.92 after shifting 0.12
     * toward the wall. It then tries the step offsets in order and teleports to the first free
     * one.
     */
    private static boolean tryClimbJumpMantle(LocalPlayer player, Vec3 wallNormal) {
        AABB box = player.getBoundingBox();
        boolean canClimbOver = !player.clientLevel.noCollision(player, box.move(0.0, 0.78, 0.0))
                || !player.clientLevel.noCollision(player, box.move(wallNormal.scale(-0.12)).move(0.0, 0.92, 0.0));
        if (!canClimbOver) {
            return false;
        }
        // The tested offsets move against the wall normal, i.e. into the wall, over the ledge.
        Vec3 away = wallNormal.lengthSqr() < 0.0001 ? Vec3.ZERO : wallNormal.normalize().scale(-1.0);
        // Pairs of (distance into wall, height), tried from the smallest lift to the largest.
        double[][] steps = {
                {0.34, 0.92},
                {0.48, 1.08},
                {0.62, 1.22},
                {0.78, 1.34}
        };
        for (double[] step : steps) {
            double forward = step[0];
            double up = step[1];
            AABB moved = box.move(away.x * forward, up, away.z * forward);
            if (player.clientLevel.noCollision(player, moved)) {
                player.setPos(player.getX() + away.x * forward, player.getY() + up, player.getZ() + away.z * forward);
                // After teleporting, a small 0.12 drift toward the wall and 0.32 up help the
                // player settle on the ledge.
                player.setDeltaMovement(away.x * 0.12, 0.32, away.z * 0.12);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks rain at the feet block and the block above, so either counts.
     */
    private static boolean isRainingOnClimber(LocalPlayer player) {
        BlockPos pos = player.blockPosition();
        return player.level().isRainingAt(pos) || player.level().isRainingAt(pos.above());
    }

    /**
     * Probes only the four axis directions. When several touch, the one best matching the
     * horizontal look wins, and the returned normal points away from that wall.
     */
    private static WallContact findWall(LocalPlayer player) {
        double distance = Config.WALL_CHECK_DISTANCE.get();
        // The box is shrunk by 0.02 on X and Z before each probe shifts it by WALL_CHECK_DISTANCE.
        AABB box = player.getBoundingBox().deflate(0.02, 0.0, 0.02);
        WallContact best = WallContact.NONE;
        best = testWall(player, box, new Vec3(1.0, 0.0, 0.0), distance, best);
        best = testWall(player, box, new Vec3(-1.0, 0.0, 0.0), distance, best);
        best = testWall(player, box, new Vec3(0.0, 0.0, 1.0), distance, best);
        best = testWall(player, box, new Vec3(0.0, 0.0, -1.0), distance, best);
        return best;
    }

    /**
     * Same wall tangent as climbMove. Pressing neither or both strafe keys gives no sideways push.
     */
    private static Vec3 sideJumpVector(Vec3 wallNormal) {
        Minecraft minecraft = Minecraft.getInstance();
        Vec3 side = new Vec3(-wallNormal.z, 0.0, wallNormal.x);
        if (minecraft.options.keyLeft.isDown() == minecraft.options.keyRight.isDown()) {
            return Vec3.ZERO;
        }
        return minecraft.options.keyLeft.isDown() ? side : side.scale(-1.0);
    }

    /**
     * Returns the better of current and this direction. A collision scores by dot(direction,
     * horizontal look), and a tie keeps the earlier result. Example: a wall at +X while looking +X
     * scores 1 with normal (-1,0,0).
     */
    private static WallContact testWall(LocalPlayer player, AABB box, Vec3 direction, double distance, WallContact current) {
        AABB testBox = box.move(direction.scale(distance));
        boolean blocked = player.clientLevel.getBlockCollisions(player, testBox).iterator().hasNext();
        if (!blocked) {
            return current;
        }
        Vec3 look = player.getLookAngle();
        Vec3 horizontalLook = new Vec3(look.x, 0.0, look.z);
        double score = horizontalLook.lengthSqr() > 0.0001 ? direction.dot(horizontalLook.normalize()) : 0.0;
        if (current.touching() && score <= current.score()) {
            return current;
        }
        return new WallContact(direction.scale(-1.0), score, true);
    }

    /**
     * Sends on every change. While climbing it also resends whenever the cooldown reaches 0: it is
     * set to 4 after a send and drops by one each call, so resends happen every 4 ticks.
     */
    private static void syncClimbingState(boolean active) {
        if (syncCooldown > 0) {
            syncCooldown--;
        }
        if (active != lastSentClimbing || (active && syncCooldown == 0)) {
            PacketDistributor.sendToServer(new ClimbStatePayload(active));
            lastSentClimbing = active;
            syncCooldown = active ? 4 : 0;
        }
    }

    /**
     * Sent only while airborne and falling faster than 0.12 per tick. The cooldown of 2 is
     * decremented in the same tick, so at most every other tick sends.
     */
    private static void trySendStomp(LocalPlayer player) {
        if (stompSyncCooldown > 0 || player.onGround() || player.getDeltaMovement().y >= -0.12) {
            return;
        }
        PacketDistributor.sendToServer(StompPayload.INSTANCE);
        stompSyncCooldown = 2;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Clamps to 0..1 and eases as 3t² - 2t³. Example: 0.25 becomes 0.15625.
     */
    private static float smoothstep(float value) {
        float t = (float) clamp(value, 0.0, 1.0);
        return t * t * (3.0F - 2.0F * t);
    }

    private static float lerp(float start, float end, float progress) {
        return start + (end - start) * progress;
    }

    /**
     * Takes the signed shortest difference through atan2(sin, cos), in radians. From 3.0 to -3.0
     * the step is about +0.28, not -6.0.
     */
    private static float lerpAngle(float start, float end, float progress) {
        float delta = (float) Math.atan2(Math.sin(end - start), Math.cos(end - start));
        return start + delta * progress;
    }

    /**
     * Fraction of the roll animation done, counting the partial tick. Example: duration 14, 7
     * ticks left, partial 0.5 gives 1 - 6.5/14 ≈ 0.54.
     */
    private static float rollAnimationProgress(float partialTick) {
        float remaining = Math.max(0.0F, rollAnimationTicks - partialTick);
        return (float) clamp(1.0F - remaining / Math.max(1, rollAnimationDuration), 0.0, 1.0);
    }

    private static float rollCameraProgress(float partialTick) {
        float remaining = Math.max(0.0F, rollCameraTicks - partialTick);
        return (float) clamp(1.0F - remaining / Math.max(1, rollCameraDuration), 0.0, 1.0);
    }

    /**
     * Writes the custom pose and returns true only while the blend is complete. Below 0.999 it
     * returns false, so the blended path handles the pose.
     */
    public static boolean overridePlayerModelAnimationFully(LivingEntity entity, HumanoidModel<?> model) {
        if (epicFightOwnsPlayerAnimation()) {
            return false;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || entity != minecraft.player) {
            return false;
        }
        String rawAnimation = rawModelAnimationName(entity);
        if (rawAnimation.isEmpty() || modelAnimationBlend < 0.999F) {
            return false;
        }
        applyTransitionedAnimationPose(entity, model, rawAnimation);
        return true;
    }

    public static void blendPlayerModelAnimation(LivingEntity entity, HumanoidModel<?> model) {
        applyPlayerModelAnimationToModel(entity, model);
    }

    /**
     * When no custom pose is active or fading, resets part origins to stock and copies them to the
     * skin layers. Offsets written by animations therefore do not stay on the model.
     */
    public static void syncDefaultPlayerLayers(LivingEntity entity, PlayerModel<?> model) {
        if (epicFightOwnsPlayerAnimation()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || entity != minecraft.player || modelAnimationBlend > 0.001F || !activeModelAnimationName(entity).isEmpty()) {
            return;
        }
        fixVanillaPartOrigins(model);
        syncPlayerSkinLayers(model);
    }

    public static void applyPlayerModelAnimationForRender(LivingEntity entity, EntityModel<?> entityModel) {
        if (epicFightOwnsPlayerAnimation()) {
            return;
        }
        if (entityModel instanceof HumanoidModel<?> model) {
            applyPlayerModelAnimationToModel(entity, model);
        }
    }

    /**
     * Partial blends capture the vanilla pose, apply the animation, capture that, and restore a
     * mix weighted by smoothstep(blend). A blend of 0.25 gives the animation about 16 percent
     * weight.
     */
    private static void applyPlayerModelAnimationToModel(LivingEntity entity, HumanoidModel<?> model) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || entity != minecraft.player) {
            return;
        }

        String animation = activeModelAnimationName(entity);
        if (animation.isEmpty() || modelAnimationBlend <= 0.001F) {
            return;
        }
        if (modelAnimationBlend >= 0.999F) {
            applyTransitionedAnimationPose(entity, model, animation);
            return;
        }

        ModelPose vanillaPose = ModelPose.capture(model);
        applyTransitionedAnimationPose(entity, model, animation);
        ModelPose animationPose = ModelPose.capture(model);
        vanillaPose.lerpTo(animationPose, smoothstep(modelAnimationBlend)).restore(model);
        syncPlayerSkinLayers(model);
    }

    private static void fixVanillaPartOrigins(HumanoidModel<?> model) {
        // Crouching poses are left alone, since crouching moves the parts on its own.
        if (model.crouching) {
            return;
        }
        fixPartOrigin(model.body, 0.0F, 0.0F, 0.0F);
        fixPartOrigin(model.head, 0.0F, 0.0F, 0.0F);
        fixPartOrigin(model.rightArm, -5.0F, 2.0F, 0.0F);
        fixPartOrigin(model.leftArm, 5.0F, 2.0F, 0.0F);
        fixPartOrigin(model.rightLeg, -1.9F, 12.0F, 0.0F);
        fixPartOrigin(model.leftLeg, 1.9F, 12.0F, 0.0F);
    }

    private static void fixPartOrigin(ModelPart part, float x, float y, float z) {
        // Writes only when an origin differs by more than 0.001.
        if (Math.abs(part.x - x) > 0.001F || Math.abs(part.y - y) > 0.001F || Math.abs(part.z - z) > 0.001F) {
            part.x = x;
            part.y = y;
            part.z = z;
        }
    }

    /**
     * Returns the live animation, else the previous one while it is still fading out, else empty.
     */
    private static String activeModelAnimationName(LivingEntity entity) {
        String raw = rawModelAnimationName(entity);
        if (!raw.isEmpty()) {
            return raw;
        }
        return modelAnimationBlend > 0.001F ? lastModelAnimation : "";
    }

    /**
     * Priority is one-shot, then the climb loop, then the roll, which appears only in third
     * person. With the epicfight compat loaded, only the detach one-shot is returned and the climb
     * loop is not.
     */
    private static String rawModelAnimationName(LivingEntity entity) {
        if (climbOneShotTicks > 0) {
            if (epicFightAnimationCompatActive() && !"climbdetach".equals(climbOneShotAnimation)) {
                return "";
            }
            return climbOneShotAnimation;
        }
        if (entity == Minecraft.getInstance().player && climbing) {
            if (epicFightAnimationCompatActive()) {
                return "";
            }
            return climbLoopAnimation;
        }
        if (rollAnimationTicks > 0) {
            return isFirstPerson() ? "" : "roll";
        }
        return "";
    }

    /**
     * A fading animation keeps its frozen last progress. One-shots count down their duration: 4 of
     * 10 ticks left gives 0.6. The climb loop wraps climbLoopTicks by the animation length: tick
     * 25 of a 20-tick loop gives 0.25. Anything else wraps the entity tick count.
     */
    private static float activeModelAnimationProgress(LivingEntity entity, String animation) {
        if (rawModelAnimationName(entity).isEmpty() && animation.equals(lastModelAnimation)) {
            return lastModelAnimationProgress;
        }
        if ("roll".equals(animation)) {
            return rollAnimationProgress(0.0F);
        }
        if (animation.equals(climbOneShotAnimation) && climbOneShotTicks > 0) {
            return (float) clamp(1.0 - climbOneShotTicks / (double) Math.max(1, climbOneShotDuration), 0.0, 1.0);
        }
        int lengthTicks = GeckoRollPose.animationLengthTicks(animation);
        if ("climbup".equals(animation) && climbing) {
            return (climbLoopTicks % lengthTicks) / (float) lengthTicks;
        }
        return (entity.tickCount % lengthTicks) / (float) lengthTicks;
    }

    /**
     * The duration comes from the animation's own length, so a one-shot always plays through once.
     */
    private static void startClimbOneShot(String animation) {
        climbOneShotAnimation = animation;
        climbOneShotDuration = GeckoRollPose.animationLengthTicks(animation);
        climbOneShotTicks = climbOneShotDuration;
    }

    /**
     * Advances blend and cross-fade each tick. An epicfight-owned animation wipes the state
     * instead.
     */
    private static void tickModelAnimationBlend(LocalPlayer player) {
        if (epicFightOwnsPlayerAnimation()) {
            resetSoulsmoveModelAnimationState();
            return;
        }
        String active = rawModelAnimationName(player);
        boolean target = !active.isEmpty();
        // A one-shot in the air off the wall is cut after 14 air ticks. Landing or climbing resets
        // that count.
        if (climbOneShotTicks > 0 && !climbing && !player.onGround()) {
            airborneDetachTicks++;
            if (airborneDetachTicks > DETACH_AIR_BLEND_TICKS) {
                climbOneShotTicks = 0;
                active = rawModelAnimationName(player);
                target = !active.isEmpty();
            }
        } else if (player.onGround() || climbing) {
            airborneDetachTicks = 0;
        }

        // When the animation changes while the old one is still visible, a cross-fade starts from
        // the old one's frozen progress, and the blend jumps to at least 0.82 so the pose does not
        // drop toward vanilla.
        if (!active.isEmpty() && !active.equals(lastModelAnimation)) {
            boolean fromCurrent = !lastModelAnimation.isEmpty() && modelAnimationBlend > 0.001F;
            transitionFromAnimation = fromCurrent ? lastModelAnimation : "";
            transitionFromProgress = fromCurrent ? lastModelAnimationProgress : 0.0F;
            transitionBlend = fromCurrent ? 0.0F : 1.0F;
            lastModelAnimation = active;
            if (fromCurrent) {
                modelAnimationBlend = Math.max(modelAnimationBlend, 0.82F);
            }
        }

        // From 0, the blend is full after 6 ticks. From 1, it is empty after 12 ticks. The
        // cross-fade completes in 8.
        if (target) {
            modelAnimationBlend = Math.min(1.0F, modelAnimationBlend + 1.0F / MODEL_BLEND_IN_TICKS);
        } else {
            modelAnimationBlend = Math.max(0.0F, modelAnimationBlend - 1.0F / MODEL_BLEND_OUT_TICKS);
        }
        if (transitionBlend < 1.0F) {
            transitionBlend = Math.min(1.0F, transitionBlend + 1.0F / MODEL_TRANSITION_TICKS);
        }

        if (!active.isEmpty() && !lastModelAnimation.isEmpty()) {
            lastModelAnimationProgress = activeModelAnimationProgress(player, lastModelAnimation);
        }
        // Once fully faded with nothing active, all animation state is cleared.
        if (!target && modelAnimationBlend <= 0.001F) {
            clearModelAnimationState();
        }
    }

    /**
     * Each tick, forwards roll and climb state, strafe input and the two yaw values to the compat,
     * when the epicfight mod is loaded.
     */
    private static void tickEpicFightAnimationCompat(LocalPlayer player) {
        if (epicFightAnimationCompatActive()) {
            SoulsmoveEpicFightCompat.tickMovement(player, soulsmoveModelAnimationActive(), epicFightRollAnimationActive(), epicFightClimbAnimationActive(), climbSidewaysInput, rollVisualYaw, climbBodyYaw);
        }
    }

    private static void playEpicFightRollAnimation(LocalPlayer player) {
        if (epicFightAnimationCompatActive()) {
            SoulsmoveEpicFightCompat.playRoll(player, rollVisualYaw);
        }
    }

    private static boolean epicFightAnimationCompatActive() {
        return ModList.get().isLoaded("epicfight");
    }

    /**
     * Owned only when the compat is loaded, a roll or climb is in progress, and the compat reports
     * it controls the local player.
     */
    private static boolean epicFightOwnsPlayerAnimation() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null
                && epicFightAnimationCompatActive()
                && (epicFightRollAnimationActive() || epicFightClimbAnimationActive())
                && SoulsmoveEpicFightCompat.controlsPlayer(minecraft.player);
    }

    /**
     * With the compat loaded, only the detach animation (live, fading, or being faded from)
     * counts. Without it, any climb, one-shot or leftover blend state counts.
     */
    private static boolean soulsmoveModelAnimationActive() {
        if (epicFightRollAnimationActive() || epicFightClimbAnimationActive()) {
            return false;
        }
        if (epicFightAnimationCompatActive()) {
            return soulsmoveDetachAnimationActive()
                    || modelAnimationBlend > 0.001F && "climbdetach".equals(lastModelAnimation)
                    || "climbdetach".equals(transitionFromAnimation);
        }
        return climbOneShotTicks > 0 || climbing || modelAnimationBlend > 0.001F || !lastModelAnimation.isEmpty() || !transitionFromAnimation.isEmpty();
    }

    /**
     * Roll timers running, but not while climbing or during a climb one-shot.
     */
    private static boolean epicFightRollAnimationActive() {
        return (rollTicks > 0 || rollAnimationTicks > 0) && !climbing && climbOneShotTicks <= 0;
    }

    private static boolean epicFightClimbAnimationActive() {
        return epicFightAnimationCompatActive() && climbing && !soulsmoveDetachAnimationActive();
    }

    private static boolean soulsmoveDetachAnimationActive() {
        return climbOneShotTicks > 0 && "climbdetach".equals(climbOneShotAnimation);
    }

    /**
     * Zeroes the blend and drops every remembered animation, so nothing fades back in when
     * ownership returns.
     */
    private static void resetSoulsmoveModelAnimationState() {
        modelAnimationBlend = 0.0F;
        lastModelAnimation = "";
        lastModelAnimationProgress = 0.0F;
        transitionFromAnimation = "";
        transitionFromProgress = 0.0F;
        transitionBlend = 1.0F;
    }

    private static void clearModelAnimationState() {
        lastModelAnimation = "";
        transitionFromAnimation = "";
        transitionFromProgress = 0.0F;
        transitionBlend = 1.0F;
        lastModelAnimationProgress = 0.0F;
        modelAnimationBlend = 0.0F;
    }

    /**
     * Poses the target animation. During a cross-fade it also poses the previous animation at its
     * frozen progress and restores a mix weighted by smoothstep(transitionBlend).
     */
    private static void applyTransitionedAnimationPose(LivingEntity entity, HumanoidModel<?> model, String toAnimation) {
        applyAnimationPose(entity, model, toAnimation, activeModelAnimationProgress(entity, toAnimation));
        if (transitionFromAnimation.isEmpty() || transitionFromAnimation.equals(toAnimation) || transitionBlend >= 1.0F) {
            return;
        }

        ModelPose toPose = ModelPose.capture(model);
        applyAnimationPose(entity, model, transitionFromAnimation, transitionFromProgress);
        ModelPose fromPose = ModelPose.capture(model);
        fromPose.lerpTo(toPose, smoothstep(transitionBlend)).restore(model);
        syncPlayerSkinLayers(model);
    }

    /**
     * Resets the six parts to base, then applies bone data per part. Climb animations are scaled:
     * climbup uses 0.72 for the root, 0.53 for limb vertical offsets, about 0.20 for leg sideways
     * offsets and 0.66 for torso rotation. For climb animations the head is only rotated, not
     * moved.
     */
    private static void applyAnimationPose(LivingEntity entity, HumanoidModel<?> model, String animation, float progress) {
        resetModelToAnimationBase(model);
        boolean climbAnimation = isClimbAnimation(animation);
        float rootStrength = climbAnimation ? climbPoseScale(animation) : 1.0F;
        float headShift = climbAnimation ? 0.0F : 1.0F;
        float limbVerticalStrength = climbAnimation ? rootStrength * 0.74F : 1.0F;
        applyAnimatedPart(animation, "torso", model.body, 0.0F, 0.0F, 0.0F, progress, rootStrength, rootStrength, 0.92F * rootStrength);
        applyAnimatedPart(animation, "head", model.head, 0.0F, 0.0F, 0.0F, progress, headShift, headShift, (climbAnimation ? 0.56F : 0.72F) * rootStrength);
        applyAnimatedPart(animation, "right_arm", model.rightArm, -5.0F, 2.0F, 0.0F, progress, rootStrength, limbVerticalStrength, 0.90F * rootStrength);
        applyAnimatedPart(animation, "left_arm", model.leftArm, 5.0F, 2.0F, 0.0F, progress, rootStrength, limbVerticalStrength, 0.90F * rootStrength);
        applyAnimatedPart(animation, "right_leg", model.rightLeg, -1.9F, 12.0F, 0.0F, progress, 0.28F * rootStrength, limbVerticalStrength, 0.86F * rootStrength);
        applyAnimatedPart(animation, "left_leg", model.leftLeg, 1.9F, 12.0F, 0.0F, progress, 0.28F * rootStrength, limbVerticalStrength, 0.86F * rootStrength);
        applyMissingClimbBasePose(animation, model);
        syncPlayerSkinLayers(model);
    }

    private static boolean isClimbAnimation(String animation) {
        // Every name starting with "climb" counts as a climb animation.
        return animation.startsWith("climb");
    }

    /**
     * Damping per climb animation. Any other climb name gets 0.78.
     */
    private static float climbPoseScale(String animation) {
        if ("climbup".equals(animation)) {
            return 0.72F;
        }
        if ("climbjump".equals(animation)) {
            return 0.88F;
        }
        if ("climbdetach".equals(animation)) {
            return 0.9F;
        }
        return 0.78F;
    }

    private static void applyAnimatedPart(
            String animation,
            String boneName,
            ModelPart part,
            float baseX,
            float baseY,
            float baseZ,
            float progress,
            float horizontalStrength,
            float dropStrength,
            float rotationStrength
    ) {
        // Parts without bone data keep the base pose set by resetModelToAnimationBase.
        if (!GeckoRollPose.hasBoneData(animation, boneName)) {
            return;
        }
        resetAnimatedPart(part, baseX, baseY, baseZ, GeckoRollPose.bonePosition(animation, boneName, progress), horizontalStrength, dropStrength);
        setBoneRotation(part, GeckoRollPose.boneRotation(animation, boneName, progress), rotationStrength);
    }

    /**
     * Uses the same origins as fixVanillaPartOrigins and clears all rotations, so each pose starts
     * from the same state.
     */
    private static void resetModelToAnimationBase(HumanoidModel<?> model) {
        resetPlainPart(model.body, 0.0F, 0.0F, 0.0F);
        resetPlainPart(model.head, 0.0F, 0.0F, 0.0F);
        resetPlainPart(model.rightArm, -5.0F, 2.0F, 0.0F);
        resetPlainPart(model.leftArm, 5.0F, 2.0F, 0.0F);
        resetPlainPart(model.rightLeg, -1.9F, 12.0F, 0.0F);
        resetPlainPart(model.leftLeg, 1.9F, 12.0F, 0.0F);
    }

    private static void resetPlainPart(ModelPart part, float x, float y, float z) {
        part.x = x;
        part.y = y;
        part.z = z;
        part.xRot = 0.0F;
        part.yRot = 0.0F;
        part.zRot = 0.0F;
        part.visible = true;
    }

    /**
     * For climb one-shots other than climbup, torso and legs that lack bone data take the
     * climbjump pose at fixed progress 0.58, at 42 percent of the pose scale: 0.378 for
     * climbdetach.
     */
    private static void applyMissingClimbBasePose(String animation, HumanoidModel<?> model) {
        if (!isClimbAnimation(animation) || "climbup".equals(animation)) {
            return;
        }
        float progress = 0.58F;
        float strength = climbPoseScale(animation) * 0.42F;
        if (!GeckoRollPose.hasBoneData(animation, "torso")) {
            applyAnimatedPart("climbjump", "torso", model.body, 0.0F, 0.0F, 0.0F, progress, strength, strength, 0.72F * strength);
        }
        if (!GeckoRollPose.hasBoneData(animation, "right_leg")) {
            applyAnimatedPart("climbjump", "right_leg", model.rightLeg, -1.9F, 12.0F, 0.0F, progress, 0.22F * strength, 0.62F * strength, 0.72F * strength);
        }
        if (!GeckoRollPose.hasBoneData(animation, "left_leg")) {
            applyAnimatedPart("climbjump", "left_leg", model.leftLeg, 1.9F, 12.0F, 0.0F, progress, 0.22F * strength, 0.62F * strength, 0.72F * strength);
        }
    }

    private static void resetAnimatedPart(
            ModelPart part,
            float baseX,
            float baseY,
            float baseZ,
            GeckoRollPose.BonePosition position,
            float horizontalStrength,
            float dropStrength
    ) {
        // Bone Y is subtracted because the model's Y axis points down. X and Z are added after
        // scaling.
        part.x = baseX + position.x() * horizontalStrength;
        part.y = baseY - position.y() * dropStrength;
        part.z = baseZ + position.z() * horizontalStrength;
        part.xRot = 0.0F;
        part.yRot = 0.0F;
        part.zRot = 0.0F;
        part.visible = true;
    }

    private static void setBoneRotation(ModelPart part, GeckoRollPose.BoneRotation rotation, float strength) {
        // Bone rotations come in degrees and are converted to radians, then scaled by strength.
        part.xRot = (float) Math.toRadians(rotation.x()) * strength;
        part.yRot = (float) Math.toRadians(rotation.y()) * strength;
        part.zRot = (float) Math.toRadians(rotation.z()) * strength;
    }

    /**
     * Copies each base part's pose onto its skin overlay layer, so the outer layers follow the
     * custom pose. Models that are not PlayerModel have no such layers.
     */
    private static void syncPlayerSkinLayers(HumanoidModel<?> model) {
        if (!(model instanceof PlayerModel<?> playerModel)) {
            return;
        }
        copyPartPose(model.head, playerModel.hat);
        copyPartPose(model.body, playerModel.jacket);
        copyPartPose(model.rightArm, playerModel.rightSleeve);
        copyPartPose(model.leftArm, playerModel.leftSleeve);
        copyPartPose(model.rightLeg, playerModel.rightPants);
        copyPartPose(model.leftLeg, playerModel.leftPants);
    }

    private static void copyPartPose(ModelPart source, ModelPart target) {
        target.x = source.x;
        target.y = source.y;
        target.z = source.z;
        target.xRot = source.xRot;
        target.yRot = source.yRot;
        target.zRot = source.zRot;
        target.visible = source.visible;
    }

    private static boolean isFirstPerson() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.options.getCameraType().isFirstPerson();
    }

    public static boolean isFirstPersonCamera() {
        return isFirstPerson();
    }

    /**
     * Every sound but DETACH is skipped while the cooldown runs. The cooldown is then set to 8 for
     * MOVE, 12 for HOLD and 5 for the rest.
     */
    private static void playClimbSound(LocalPlayer player, ClimbSound type) {
        if (soundCooldown > 0 && type != ClimbSound.DETACH) {
            return;
        }
        switch (type) {
            case GRAB -> player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.VINE_STEP, SoundSource.PLAYERS, 0.45F, 0.72F, false);
            case MOVE -> {
                player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.POLISHED_DEEPSLATE_STEP, SoundSource.PLAYERS, 0.28F, 1.35F, false);
                player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.VINE_STEP, SoundSource.PLAYERS, 0.18F, 0.88F, false);
            }
            case HOLD -> player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.VINE_STEP, SoundSource.PLAYERS, 0.16F, 0.58F, false);
            case HOP -> player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.WOOL_STEP, SoundSource.PLAYERS, 0.52F, 1.24F, false);
            case DETACH -> player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 0.34F, 1.55F, false);
        }
        soundCooldown = switch (type) {
            case MOVE -> 8;
            case HOLD -> 12;
            default -> 5;
        };
    }

    public static int overlayTicks() {
        return overlayTicks;
    }

    public static int horseBoostLevel() {
        return horseBoostLevel;
    }

    /**
     * Fraction of boost time left. 100 of 200 ticks gives 0.5.
     */
    public static float horseBoostRatio() {
        return horseBoostTicks <= 0 ? 0.0F : horseBoostTicks / (float) HORSE_BOOST_DURATION;
    }

    public static Component climbKeyName() {
        return CLIMB_KEY.getTranslatedKeyMessage();
    }

    /**
     * Base stamina plus the client bonus from StaminaData.
     */
    private static double maxStamina() {
        return StaminaData.LEGACY_BASE_STAMINA + StaminaData.clientBonus();
    }

    /**
     * Unlimited stamina always passes. With the integration, the amount is scaled ×10 and checked
     * there. The local pool only needs to be above 0.001 and not exhausted.
     */
    private static boolean hasMovementStamina(LocalPlayer player, double amount) {
        if (StaminaData.clientUnlimited()) {
            return true;
        }
        if (ParagliderIntegration.available(player)) {
            return ParagliderIntegration.has(player, paragliderStaminaCost(amount));
        }
        return !exhausted && stamina > 0.001;
    }

    /**
     * Returns whether any stamina was there before spending. Locally the pool floors at 0 and
     * becomes exhausted at 0. Through the integration, the ×10 amount is spent and reported to the
     * server only on success.
     */
    private static boolean takeMovementStamina(LocalPlayer player, double amount) {
        if (amount <= 0.0) {
            return true;
        }
        if (StaminaData.clientUnlimited()) {
            return true;
        }
        if (ParagliderIntegration.available(player)) {
            double paragliderAmount = paragliderStaminaCost(amount);
            boolean spent = ParagliderIntegration.take(player, paragliderAmount);
            if (spent) {
                PacketDistributor.sendToServer(new StaminaSpendPayload(paragliderAmount));
            }
            exhausted = ParagliderIntegration.depleted(player);
            return spent;
        }
        double before = stamina;
        stamina = Math.max(0.0, stamina - amount);
        exhausted = stamina <= 0.0;
        return before > 0.001;
    }

    /**
     * The integration counts as depleted by its own flag or at 0.001 or below. Locally, the flag
     * or an empty pool counts.
     */
    private static boolean movementStaminaDepleted(LocalPlayer player) {
        if (ParagliderIntegration.available(player)) {
            return ParagliderIntegration.depleted(player) || ParagliderIntegration.current(player) <= 0.001;
        }
        return exhausted || stamina <= 0.0;
    }

    /**
     * Converts the local cost scale to the integration's: 0.5 becomes 5.
     */
    private static double paragliderStaminaCost(double nativeCost) {
        return nativeCost * 10.0;
    }

    /**
     * FORWARD and BACKWARD spin the camera pitch, LEFT and RIGHT spin its roll.
     */
    private enum RollCameraDirection {
        FORWARD,
        BACKWARD,
        LEFT,
        RIGHT
    }

    /**
     * Snapshot of the six humanoid parts, used to capture, mix and restore whole poses.
     */
    private record ModelPose(
            PartPose body,
            PartPose head,
            PartPose rightArm,
            PartPose leftArm,
            PartPose rightLeg,
            PartPose leftLeg
    ) {
        private static ModelPose capture(HumanoidModel<?> model) {
            return new ModelPose(
                    PartPose.capture(model.body),
                    PartPose.capture(model.head),
                    PartPose.capture(model.rightArm),
                    PartPose.capture(model.leftArm),
                    PartPose.capture(model.rightLeg),
                    PartPose.capture(model.leftLeg)
            );
        }

        private ModelPose lerpTo(ModelPose target, float progress) {
            return new ModelPose(
                    body.lerpTo(target.body, progress),
                    head.lerpTo(target.head, progress),
                    rightArm.lerpTo(target.rightArm, progress),
                    leftArm.lerpTo(target.leftArm, progress),
                    rightLeg.lerpTo(target.rightLeg, progress),
                    leftLeg.lerpTo(target.leftLeg, progress)
            );
        }

        private void restore(HumanoidModel<?> model) {
            body.restore(model.body);
            head.restore(model.head);
            rightArm.restore(model.rightArm);
            leftArm.restore(model.leftArm);
            rightLeg.restore(model.rightLeg);
            leftLeg.restore(model.leftLeg);
        }
    }

    /**
     * Position lerps linearly and rotation through lerpAngle. Visibility switches to the target's
     * value at the halfway point.
     */
    private record PartPose(float x, float y, float z, float xRot, float yRot, float zRot, boolean visible) {
        private static PartPose capture(ModelPart part) {
            return new PartPose(part.x, part.y, part.z, part.xRot, part.yRot, part.zRot, part.visible);
        }

        private PartPose lerpTo(PartPose target, float progress) {
            return new PartPose(
                    lerp(x, target.x, progress),
                    lerp(y, target.y, progress),
                    lerp(z, target.z, progress),
                    lerpAngle(xRot, target.xRot, progress),
                    lerpAngle(yRot, target.yRot, progress),
                    lerpAngle(zRot, target.zRot, progress),
                    progress < 0.5F ? visible : target.visible
            );
        }

        private void restore(ModelPart part) {
            part.x = x;
            part.y = y;
            part.z = z;
            part.xRot = xRot;
            part.yRot = yRot;
            part.zRot = zRot;
            part.visible = visible;
        }
    }

    /**
     * normal points away from the wall. NONE scores -999 and is not touching, so any real contact
     * replaces it.
     */
    private record WallContact(Vec3 normal, double score, boolean touching) {
        private static final WallContact NONE = new WallContact(Vec3.ZERO, -999.0, false);
    }

    /**
     * Sound kinds for playClimbSound. DETACH is the only kind that ignores the cooldown.
     */
    private enum ClimbSound {
        GRAB,
        HOLD,
        MOVE,
        HOP,
        DETACH
    }

    /**
     * Warning shown before the mod's config screen. Continue opens NeoForge's ConfigurationScreen
     * with the original parent. Cancel and close return to that parent.
     */
    private static class ConfigDisclaimerScreen extends Screen {
        private static final Component TITLE = Component.literal("Are you sure you want to change these ?");
        private static final Component LINE_1 = Component.literal("Changing the config files is gonna change the way the mod was implemented");
        private static final Component LINE_2 = Component.literal("into this project and the intentions behind it.");
        private static final Component LINE_3 = Component.literal("Only change when necessary or if you want to add additional features.");

        private final ModContainer container;
        private final Screen parent;

        private ConfigDisclaimerScreen(ModContainer container, Screen parent) {
            super(Component.literal("Soulsmove Settings"));
            this.container = container;
            this.parent = parent;
        }

        @Override
        protected void init() {
            // Both buttons are 100 pixels wide and sit 58 pixels below the centre, one on each
            // side of it.
            int buttonY = height / 2 + 58;
            addRenderableWidget(Button.builder(Component.literal("Continue"), button -> minecraft.setScreen(new ConfigurationScreen(container, parent)))
                    .bounds(width / 2 - 104, buttonY, 100, 20)
                    .build());
            addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> minecraft.setScreen(parent))
                    .bounds(width / 2 + 4, buttonY, 100, 20)
                    .build());
        }

        @Override
        public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            super.render(graphics, mouseX, mouseY, partialTick);
            int centerX = width / 2;
            int y = height / 2 - 54;
            graphics.pose().pushPose();
            // The text is lifted to z 300, so it draws above the background and widgets rendered
            // by super.render.
            graphics.pose().translate(0.0F, 0.0F, 300.0F);
            graphics.drawCenteredString(font, TITLE, centerX, y, 0xFFFF5555);
            graphics.drawCenteredString(font, LINE_1, centerX, y + 28, 0xFFD6D6D6);
            graphics.drawCenteredString(font, LINE_2, centerX, y + 42, 0xFFD6D6D6);
            graphics.drawCenteredString(font, LINE_3, centerX, y + 62, 0xFFD6D6D6);
            graphics.pose().popPose();
        }

        @Override
        public void onClose() {
            minecraft.setScreen(parent);
        }
    }

    /**
     * Holds the first-person roll camera toggle. Each press flips the config value, saves it at
     * once and refreshes the label.
     */
    private static class VisualEffectsScreen extends Screen {
        private static final Component TITLE = Component.literal("Visual Effects");
        private static final Component ROLL_TOOLTIP = Component.literal("Enables or Disables the Rolling Camera in First Person when rolling");

        private final Screen parent;

        private VisualEffectsScreen(Screen parent) {
            super(TITLE);
            this.parent = parent;
        }

        @Override
        protected void init() {
            addRenderableWidget(Button.builder(rollFirstPersonToggleText(), button -> {
                        Config.ROLL_FIRST_PERSON_CAMERA_ENABLED.set(!Config.ROLL_FIRST_PERSON_CAMERA_ENABLED.get());
                        // Writes the change to the config file straight away, without waiting for
                        // the screen to close.
                        Config.SPEC.save();
                        button.setMessage(rollFirstPersonToggleText());
                    })
                    .bounds(width / 2 - 100, height / 2 - 10, 200, 20)
                    .tooltip(Tooltip.create(ROLL_TOOLTIP))
                    .build());
            addRenderableWidget(Button.builder(Component.literal("Done"), button -> minecraft.setScreen(parent))
                    .bounds(width / 2 - 100, height / 2 + 34, 200, 20)
                    .build());
        }

        @Override
        public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            super.render(graphics, mouseX, mouseY, partialTick);
            graphics.drawCenteredString(font, TITLE, width / 2, 22, 0xFFFFFFFF);
        }

        @Override
        public void onClose() {
            minecraft.setScreen(parent);
        }
    }
}
