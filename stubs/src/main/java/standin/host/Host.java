// Stand-in host: the launcher that does the game's and the loader's part — loads the mod, runs ticks, frames, packets and commands.
package standin.host;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Runs a client and a server copy of the player, a mob and a horse in a small fixed world. At
 * start it loads the mod by reflection and posts its registration events in a fixed order. Each
 * tick then moves the client, copies its movement to the server twin, posts the tick events and
 * renders one frame. get makes one instance per JVM, and later calls ignore the mod names they are
 * given.
 */
public final class Host {
    public static final String MOD_ID = "climbqol";
    private static Host instance;

    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container = new ModContainer(MOD_ID);
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<ResourceKey<CreativeModeTab>, List<Item>> tabContents = new HashMap<>();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final Set<BlockPos> solid = new HashSet<>();
    public final Map<BlockPos, String> fluids = new HashMap<>();
    public final ServerLevel serverLevel = new ServerLevel(solid, fluids);
    public final ClientLevel clientLevel = new ClientLevel(solid, fluids);
    public final Minecraft minecraft = Minecraft.reset();
    public ServerPlayer serverPlayer;
    public LocalPlayer player;
    public final LivingEntity mob = new PlainMob(serverLevel);
    public final LivingEntity clientMob = new PlainMob(clientLevel);
    public final AbstractHorse horse = new Horse(EntityType.HORSE, clientLevel);
    public final AbstractHorse serverHorse = new Horse(EntityType.HORSE, serverLevel);
    /** What the mod sends the player, command errors and sounds, in order. */
    public final List<String> output = new ArrayList<>();
    public Consumer<String> printer = line -> { };
    public GuiGraphics lastGui;
    public float lastFov;
    private final Set<String> heldKeys = new HashSet<>();
    private int horseJumpPower;
    private boolean horseJumpHeld;
    private int soundsSeen;
    private int clientSoundsSeen;

    private Host() {
    }

    /** The one host of this JVM, started on first use with the given optional mods loaded. */
    public static synchronized Host get(String... optionalMods) {
        if (instance == null) {
            instance = new Host();
            instance.start(Set.of(optionalMods));
        }
        return instance;
    }

    private void start(Set<String> optionalMods) {
        try {
            ModList.get().setLoaded(withMod(optionalMods));
            ModScanner scan = ModScanner.scan();
            for (String name : scan.mods) construct(name);
            for (String name : scan.clientOnlyMods) construct(name);
            for (String name : scan.subscribers) NeoForge.EVENT_BUS.register(Class.forName(name));
            loadOptionalMods(optionalMods, scan.paragliderPlugins);
            modBus.post(new RegisterEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
            RegisterKeyMappingsEvent keys = modBus.post(new RegisterKeyMappingsEvent());
            keyMappings.addAll(keys.getMappings());
            modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
            for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.allTabs()) {
                tabContents.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
            }
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
            buildWorld();
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        } catch (Exception e) {
            throw new IllegalStateException("The host could not start the mod", e);
        }
    }

    private static Set<String> withMod(Set<String> optionalMods) {
        Set<String> loaded = new HashSet<>(optionalMods);
        loaded.add(MOD_ID);
        return loaded;
    }

    private void construct(String className) throws ReflectiveOperationException {
        Constructor<?> constructor = Class.forName(className).getConstructor(IEventBus.class, ModContainer.class);
        constructor.newInstance(modBus, container);
    }

    private void loadOptionalMods(Set<String> optionalMods, List<String> paragliderPlugins) throws ReflectiveOperationException {
        if (optionalMods.contains("paraglider")) {
            List<Class<?>> plugins = new ArrayList<>();
            for (String name : paragliderPlugins) plugins.add(Class.forName(name));
            standin.mods.ParagliderStandin.load(plugins);
        }
        if (optionalMods.contains("epicfight")) standin.mods.EpicFightStandin.load();
        if (optionalMods.contains("shouldersurfing")) standin.mods.ShoulderSurfingStandin.load();
    }

    private void buildWorld() {
        // The world is a fixed set of blocks rather than a level: a solid 81 by 81 floor at y = -1
        // and one wall 17 wide and 8 high at z = 3, with nothing else.
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) solid.add(new BlockPos(x, -1, z));
        }
        for (int x = -8; x <= 8; x++) {
            for (int y = 0; y <= 7; y++) solid.add(new BlockPos(x, y, 3));
        }
        serverPlayer = new ServerPlayer(serverLevel, 4);
        player = new LocalPlayer(clientLevel);
        player.setUUID(serverPlayer.getUUID());
        serverLevel.addFreshEntity(serverPlayer);
        clientLevel.addFreshEntity(player);
        minecraft.player = player;
        minecraft.level = clientLevel;
        minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        PacketDistributor.serverPlayer = () -> serverPlayer;
        PacketDistributor.clientPlayer = () -> minecraft.player;
        teleport(0.5, 0.0, 0.5);
        look(0.0F, 0.0F);
        Item cell = (Item) DeferredRegister.REGISTERED.get(ResourceLocation.fromNamespaceAndPath(MOD_ID, "stamina_cell"));
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(cell, 16));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(cell, 16));
        clientMob.setUUID(mob.getUUID());
        placePair(mob, clientMob, 4.5, 0.0, -3.5);
        serverHorse.setUUID(horse.getUUID());
        for (AbstractHorse h : List.of(horse, serverHorse)) {
            h.setSaddled(true);
            h.setAttributeBaseValue(Attributes.JUMP_STRENGTH, 0.7);
            h.setAttributeBaseValue(Attributes.MOVEMENT_SPEED, 0.3);
        }
        placePair(serverHorse, horse, -4.5, 0.0, -3.5);
    }

    private void placePair(Entity server, Entity client, double x, double y, double z) {
        serverLevel.addFreshEntity(server);
        clientLevel.addFreshEntity(client);
        server.setPos(x, y, z);
        client.setPos(x, y, z);
    }

    // ----- input -----

    /** Holds exactly these keys (climb, roll, lock, jump, up, down, left, right, sneak). */
    public void hold(String... keys) {
        heldKeys.clear();
        heldKeys.addAll(List.of(keys));
        setKey(modKey("climb"), heldKeys.contains("climb"));
        setKey(modKey("roll"), heldKeys.contains("roll"));
        setKey(modKey("target_lock"), heldKeys.contains("lock"));
        setKey(minecraft.options.keyJump, heldKeys.contains("jump"));
        setKey(minecraft.options.keyUp, heldKeys.contains("up"));
        setKey(minecraft.options.keyDown, heldKeys.contains("down"));
        setKey(minecraft.options.keyLeft, heldKeys.contains("left"));
        setKey(minecraft.options.keyRight, heldKeys.contains("right"));
        setKey(minecraft.options.keyShift, heldKeys.contains("sneak"));
        player.zza = (heldKeys.contains("up") ? 1 : 0) - (heldKeys.contains("down") ? 1 : 0);
        player.xxa = (heldKeys.contains("left") ? 1 : 0) - (heldKeys.contains("right") ? 1 : 0);
        player.jumping = heldKeys.contains("jump");
        serverPlayer.zza = player.zza;
        serverPlayer.xxa = player.xxa;
    }

    public KeyMapping modKey(String name) {
        return keyMappings.stream().filter(k -> k.getName().equals("key.climbqol." + name)).findFirst().orElseThrow();
    }

    private static void setKey(KeyMapping key, boolean down) { key.setDown(down); }

    public void look(float yaw, float pitch) {
        for (LivingEntity p : List.of(player, serverPlayer)) {
            p.setYRot(yaw);
            p.setXRot(pitch);
            p.yHeadRot = yaw;
            p.yBodyRot = yaw;
        }
    }

    public void teleport(double x, double y, double z) {
        for (Entity p : List.of(player, serverPlayer)) {
            p.setPos(x, y, z);
            p.xo = x;
            p.yo = y;
            p.zo = z;
            p.setDeltaMovement(Vec3.ZERO);
            p.setOnGround(false);
            p.fallDistance = 0.0F;
        }
    }

    public void setRaining(boolean raining) {
        serverLevel.raining = raining;
        clientLevel.raining = raining;
    }

    public void setCamera(CameraType type) { minecraft.options.setCameraType(type); }

    /** Mounts the horse, or leaves it when riding. */
    public void ride() {
        if (player.isPassenger()) {
            player.stopRiding();
            serverPlayer.stopRiding();
        } else {
            player.startRiding(horse);
            serverPlayer.startRiding(serverHorse);
            followVehicle(player);
            followVehicle(serverPlayer);
        }
    }

    /** Uses the held stacks as the game does: per hand, on the client, then on the server; a client answer that consumes the action ends the click. */
    public InteractionResultHolder<ItemStack> use() {
        InteractionResultHolder<ItemStack> result = null;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = serverPlayer.getItemInHand(hand);
            if (stack.isEmpty()) continue;
            InteractionResult client = player.getItemInHand(hand).getItem().use(clientLevel, player, hand).getResult();
            result = stack.getItem().use(serverLevel, serverPlayer, hand);
            player.setItemInHand(hand, new ItemStack(stack.getItem(), stack.getCount()));
            if (client == InteractionResult.SUCCESS || client == InteractionResult.CONSUME) break;
        }
        return result;
    }

    /** The player respawns: a new server player (same UUID) replaces the old one, and Clone is posted. */
    public void respawn() {
        ServerPlayer old = serverPlayer;
        ServerPlayer fresh = new ServerPlayer(serverLevel, old.getPermissionLevel());
        fresh.setUUID(old.getUUID());
        fresh.setPos(old.getX(), old.getY(), old.getZ());
        // Unlike the game after a death without keepInventory, the main-hand stack is carried
        // over, and the new player stands where the old one was.
        fresh.setItemInHand(InteractionHand.MAIN_HAND, old.getItemInHand(InteractionHand.MAIN_HAND));
        serverLevel.getEntities().remove(old);
        old.discard();
        serverLevel.addFreshEntity(fresh);
        serverPlayer = fresh;
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
    }

    public void changeDimension() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(serverPlayer));
    }

    // ----- screens -----

    /** Opens the game's Options screen; closing it returns to the screen open before. */
    public void openOptions() { minecraft.setScreen(new OptionsScreen(minecraft.screen, minecraft.options)); }

    /** The mod list's config button: the container's IConfigScreenFactory makes the screen, the open screen (the list) its parent. */
    public void openModConfig() {
        minecraft.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, minecraft.screen));
    }

    /** The open screen's buttons (none without a screen). */
    public List<Button> buttons() {
        List<Button> buttons = new ArrayList<>();
        if (minecraft.screen != null) for (var child : minecraft.screen.children()) if (child instanceof Button b) buttons.add(b);
        return buttons;
    }

    /** Presses the open screen's button with this label. */
    public void press(String label) {
        buttons().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no button " + label)).onPress();
    }

    // ----- commands -----

    /** Runs a typed command as the player (permission 4); the answer and errors go to the output. */
    public int command(String line) {
        return command(line, new CommandSourceStack(serverPlayer, serverPlayer.getPermissionLevel(), this::print));
    }

    public int command(String line, CommandSourceStack source) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            print(e.getMessage());
            return 0;
        }
    }

    public void print(String line) {
        output.add(line);
        printer.accept(line);
    }

    // ----- ticks and frames -----

    /** One game tick, then one frame. */
    public void tick() {
        serverLevel.setGameTime(serverLevel.getGameTime() + 1);
        clientLevel.setGameTime(clientLevel.getGameTime() + 1);
        pick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        tickHorseJumpCharge();
        player.tick();
        if (player.getVehicle() instanceof AbstractHorse vehicle) {
            vehicle.tick();
            vehicle.aiStep();
            followVehicle(player);
        } else {
            player.physicsStep();
        }
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        sendHurtMotion();
        copyMovement(player, serverPlayer);
        serverPlayer.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(serverPlayer));
        sendHurtMotion();
        // The server ticks each of its other players too, as the game's server does.
        for (Entity other : List.copyOf(serverLevel.getEntities())) {
            if (other instanceof ServerPlayer otherPlayer && otherPlayer != serverPlayer) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(otherPlayer));
        }
        tickOthers();
        // The game renders frames apart from ticks, at varying partial ticks; here exactly one
        // frame with partial tick 1 follows each tick.
        frame(1.0F);
        drainSounds();
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    private void tickOthers() {
        if (horse.getPassengers().isEmpty()) {
            horse.tick();
            horse.aiStep();
        }
        serverHorse.tick();
        serverHorse.aiStep();
        copyMovement(horse, serverHorse);
        if (serverPlayer.getVehicle() != null) followVehicle(serverPlayer);
        mob.tick();
        mob.aiStep();
        clientMob.setPos(mob.getX(), mob.getY(), mob.getZ());
        clientMob.setHealth(mob.getHealth());
        clientMob.setInvisible(mob.isInvisible());
        if (mob.isRemoved() && !clientMob.isRemoved()) clientMob.discard();
        clientMob.tick();
    }

    /**
     * The client's movement is copied to its server twin, as the movement packets do (position and onGround); the server
     * counts its own fall from the moves it gets: a move down adds to it, and a landing applies it and resets it.
     */
    private static void copyMovement(Entity client, Entity server) {
        double dy = client.getY() - server.getY();
        server.setPos(client.getX(), client.getY(), client.getZ());
        // Velocity is copied along with yaw and pitch, although the game's movement packets carry
        // position, rotation and onGround but no velocity.
        server.setDeltaMovement(client.getDeltaMovement());
        server.setYRot(client.getYRot());
        server.setXRot(client.getXRot());
        server.horizontalCollision = client.horizontalCollision;
        server.setOnGround(client.onGround());
        server.checkFallDamage(dy);
    }

    /** A hurt-marked server player is sent its motion, as the game does; one set by a packet handler during the client's tick arrives before the client's movement is copied over it. */
    private void sendHurtMotion() {
        if (serverPlayer.hurtMarked) {
            player.setDeltaMovement(serverPlayer.getDeltaMovement());
            serverPlayer.hurtMarked = false;
        }
    }

    private static void followVehicle(Entity passenger) {
        Entity vehicle = passenger.getVehicle();
        passenger.setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight() * 0.75, vehicle.getZ());
        passenger.setDeltaMovement(vehicle.getDeltaMovement());
        passenger.setOnGround(false);
        passenger.fallDistance = 0.0F;
    }

    /**
     * While riding, the held jump key charges the jump, also in the air; its release hands the power to the client's horse
     * ({@code onPlayerJump}) and, as the jump packet does, to the server's ({@code handleStartJump}).
     */
    private void tickHorseJumpCharge() {
        boolean jumpDown = heldKeys.contains("jump");
        if (player.getVehicle() instanceof AbstractHorse vehicle && minecraft.screen == null) {
            // The power grows by 10 a tick and stays at 100 while held. In the game the charge
            // falls back after about ten ticks held.
            if (jumpDown) horseJumpPower = Math.min(100, horseJumpPower + 10);
            if (!jumpDown && horseJumpHeld && horseJumpPower > 0) {
                vehicle.onPlayerJump(horseJumpPower);
                if (serverPlayer.getVehicle() instanceof AbstractHorse serverVehicle && serverVehicle.isSaddled()) serverVehicle.handleStartJump(horseJumpPower);
            }
            if (!jumpDown) horseJumpPower = 0;
        } else {
            horseJumpPower = 0;
        }
        horseJumpHeld = jumpDown;
    }

    /** Sets Minecraft.hitResult to the nearest entity whose box the look ray meets within reach 3. */
    private void pick() {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(3.0));
        EntityHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        // Only entity boxes are tested. The game also picks blocks, so here an entity behind the
        // wall at z = 3 is still hit.
        for (Entity entity : clientLevel.getEntities()) {
            if (entity == player || entity == player.getVehicle() || entity.isRemoved()) continue;
            AABB box = entity.getBoundingBox();
            var hit = box.clip(eye, end);
            if (hit.isPresent() && hit.get().distanceToSqr(eye) < bestDistance) {
                bestDistance = hit.get().distanceToSqr(eye);
                best = new EntityHitResult(entity, hit.get());
            }
        }
        minecraft.hitResult = best;
    }

    /** One frame: camera angles, FOV, the player's render, the level stage after entities, and the GUI. */
    public void frame(float partialTick) {
        var camera = minecraft.gameRenderer.getMainCamera();
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, partialTick, player.getYRot(), player.getXRot(), 0.0F));
        boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
        Vec3 eye = player.getEyePosition(partialTick);
        Vec3 cameraPosition = firstPerson ? eye : eye.subtract(player.getLookAngle().scale(4.0));
        camera.setup(cameraPosition, angles.getYaw());
        if (ModList.get().isLoaded("shouldersurfing")) {
            standin.mods.ShoulderSurfingStandin.frame(player, angles.getYaw(), angles.getPitch(), partialTick);
        }
        // The base FOV is fixed at 70 instead of being read from the options.
        lastFov = (float) NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, partialTick, 70.0)).getFOV();
        var dispatcherForEntities = minecraft.getEntityRenderDispatcher();
        dispatcherForEntities.prepare(angles.getYaw(), angles.getPitch());
        var buffers = minecraft.renderBuffers().bufferSource();
        if (!firstPerson) {
            dispatcherForEntities.render(player, 0.0, 0.0, 0.0, player.getYRot(), partialTick, new PoseStack(), buffers, 0xF000F0);
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), runs -> partialTick, camera));
        lastGui = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(lastGui));
        if (ModList.get().isLoaded("paraglider")) standin.mods.ParagliderStandin.renderWheel(player, partialTick);
        if (minecraft.screen != null) minecraft.screen.render(lastGui, 0, 0, partialTick);
    }

    private void drainSounds() {
        while (soundsSeen < serverLevel.sounds.size()) printer.accept("sound " + serverLevel.sounds.get(soundsSeen++));
        while (clientSoundsSeen < clientLevel.sounds.size()) printer.accept("sound " + clientLevel.sounds.get(clientSoundsSeen++));
    }
}
