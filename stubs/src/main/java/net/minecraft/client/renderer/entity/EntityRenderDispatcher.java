// Stand-in for Minecraft's EntityRenderDispatcher (1.21.1): renders entities with their renderer and records their shadows.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelReader;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    // The dispatcher whose render is running, so the static renderShadow can record into it.
    private static EntityRenderDispatcher rendering;
    private final PlayerRenderer playerRenderer = new PlayerRenderer(this, false);
    private float cameraYaw, cameraPitch;
    public final List<Entity> shadows = new ArrayList<>();

    public EntityRenderDispatcher() {}

    // Host hook: the camera's yaw and pitch in degrees, as Minecraft's Entity rotations (yaw 0 looks to +Z, pitch 90 looks down).
    public void prepare(float yaw, float pitch) {
        this.cameraYaw = yaw;
        this.cameraPitch = pitch;
    }

    // Turns camera space (looking along -Z, +Y up) into world space.
    public Quaternionf cameraOrientation() {
        return new Quaternionf().rotationYXZ((float) Math.toRadians(180.0F - cameraYaw), (float) Math.toRadians(-cameraPitch), 0.0F);
    }

    public PlayerRenderer getPlayerRenderer() { return playerRenderer; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Only players get a renderer; any other entity gives null and records just its shadow.
        return entity instanceof AbstractClientPlayer ? (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer : null;
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        EntityRenderDispatcher previous = rendering;
        rendering = this;
        try {
            poseStack.pushPose();
            poseStack.translate(x, y, z);
            if (renderer != null) {
                renderer.render(entity, rotationYaw, partialTick, poseStack, buffers, packedLight);
            }
            float size = renderer != null ? renderer.shadowRadius : entity.getBbWidth() * 0.5F;
            // Unlike the game, neither the shadow option nor a zero radius stops the shadow.
            if (!entity.isInvisible()) {
                renderShadow(poseStack, buffers, entity, 1.0F, partialTick, entity.level(), Math.min(size, 32.0F));
            }
            poseStack.popPose();
        } finally {
            rendering = previous;
        }
    }

    private static void renderShadow(PoseStack poseStack, MultiBufferSource buffers, Entity entity, float weight, float partialTick, LevelReader level, float size) {
        if (rendering != null) {
            rendering.shadows.add(entity);
        }
    }
}
