/*
 * Drives the lock key, ticks and frames through the Host, then checks MeinModClient's lock state,
 * the player's rotation and where quads drawn with the LOCK texture end up. start() places player,
 * mob and horse on both server and client sides and clears any earlier lock, since click()
 * toggles; marker() turns one frame's buffered vertices into a world point.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import standin.host.Host;

/** Job 15: the target lock key locks an entity, the camera eases to it (real time between frames), the marker is drawn at it. */
class TargetLockTest {
    static final ResourceLocation LOCK = ResourceLocation.fromNamespaceAndPath("climbqol", "textures/gui/lock.png");
    final Host host = Host.get();

    /**
     * The key toggles, so one click locks and a second unlocks; it is held for exactly one tick,
     * then all keys are released.
     */
    static void click(Host host) {
        host.hold("lock");
        host.tick();
        host.hold();
    }

    /**
     * Sleeps 50 ms before each tick because the camera easing follows real time between frames.
     */
    static void frames(Host host, int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Thread.sleep(50);
            host.tick();
        }
    }

    static boolean locked() { return MeinModClient.isTargetLockedForCameraCompat(); }

    void put(Entity server, Entity client, double x, double z) {
        server.setPos(x, 0.0, z);
        client.setPos(x, 0.0, z);
    }

    void start(float yaw, double mobX, double mobZ, double horseX, double horseZ) {
        if (locked()) click(host);
        host.teleport(0.5, 0.0, 0.5);
        host.look(yaw, 0.0F);
        put(host.mob, host.clientMob, mobX, mobZ);
        put(host.serverHorse, host.horse, horseX, horseZ);
        host.tick();
    }

    /** Where one frame draws the lock marker (the centre of its quads, in the world), or null. */
    Vec3 marker() {
        MultiBufferSource.BufferSource buffers = host.minecraft.renderBuffers().bufferSource();
        // Cleared first so only vertices drawn by this one frame are counted.
        buffers.clear();
        host.frame(1.0F);
        for (Map.Entry<RenderType, List<float[]>> e : buffers.vertices.entrySet()) {
            if (!e.getKey().texture().equals(Optional.of(LOCK))) continue;
            assertEquals(8, e.getValue().size());
            assertTrue(buffers.endedBatches.contains(e.getKey()));
            Vec3 sum = Vec3.ZERO;
            for (float[] v : e.getValue()) sum = sum.add(v[0], v[1], v[2]);
            // The vertices are camera-relative, so the mean of the eight plus the camera position
            // gives the marker's world position.
            return sum.scale(1.0 / 8).add(host.minecraft.gameRenderer.getMainCamera().getPosition());
        }
        return null;
    }

    @Test
    void clickLocksTheMobTurnsTheViewAndDrawsTheMarker() throws Exception {
        start(-110.0F, 4.5, -3.5, -4.5, -3.5);
        click(host);
        assertTrue(locked());
        frames(host, 6);
        // From (0.5, 0.5) the mob is at dx 4, dz -4, so the facing yaw is atan2(-dx, dz) = -135
        // degrees, reached from -110 within half a degree.
        assertEquals(-135.0F, host.player.getYRot(), 0.5F);
        Vec3 marker = marker();
        assertEquals(0.0, new Vec3(4.5, 1.95 * 0.54, -3.5).distanceToSqr(marker), 1.0E-8, "marker at the mob");

        click(host);
        assertFalse(locked());
        assertTrue(host.clientLevel.sounds.get(host.clientLevel.sounds.size() - 1).startsWith("ui.button.click"));
        assertNull(marker());
    }

    @Test
    void crosshairConeWallScoreCoverAndDroppedLocks() throws Exception {
        start(180.0F, 0.78, -0.7, 0.5, -8.0);
        click(host);
        assertEquals(0.78, marker().x, 1.0E-4, "the crosshair mob wins over the better-scored horse");
        // Here the mob is about 40 degrees off the view at 4 blocks, the horse straight ahead at
        // 20, and the horse is expected.
        start(180.0F, 3.07, -2.56, 0.5, -19.5);
        click(host);
        assertEquals(-19.5, marker().z, 1.0E-4, "the look direction outweighs distance");
        // The horse at dx 4.1, dz 1.7 is atan(4.1 / 1.7), about 68 degrees off yaw 0.
        start(0.0F, 0.5, 6.0, 4.6, 2.2);
        click(host);
        assertFalse(locked(), "mob behind the wall, horse 68 degrees off");

        start(0.0F, 0.5, 2.0, -4.5, -3.5);
        click(host);
        put(host.mob, host.clientMob, 0.5, 6.0);
        host.ticks(2);
        assertTrue(locked(), "a held lock survives cover");
        host.mob.setInvisible(true);
        host.ticks(2);
        assertFalse(locked(), "invisible");
        host.mob.setInvisible(false);
        start(0.0F, 0.5, 2.0, -4.5, -3.5);
        click(host);
        // At z 33 the mob is 32.5 blocks from the player.
        put(host.mob, host.clientMob, 0.5, 33.0);
        host.tick();
        assertFalse(locked(), "past 32 blocks");
        start(0.0F, 0.5, 2.0, -4.5, -3.5);
        click(host);
        host.mob.setHealth(0.0F);
        host.ticks(2);
        assertFalse(locked(), "dead");
        host.mob.setHealth(20.0F);

        start(0.0F, 4.5, -3.5, -4.5, -3.5);
        // Twenty blocks over the mob looking straight down; only frames run here, and the pitch
        // must stay at 82.
        host.teleport(4.5, 20.0, -3.3);
        host.look(0.0F, 90.0F);
        click(host);
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            host.frame(1.0F);
        }
        assertEquals(82.0F, host.player.getXRot(), 0.1F, "pitch kept within 82 degrees");
        click(host);
    }
}
