// Stand-in for Minecraft's PlayerRenderer (1.21.1): posts RenderPlayerEvent.Pre, then renders the player model unless cancelled.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRenderDispatcher dispatcher, boolean slim) {
        // Ignores slim, which in Minecraft picks the slim-armed player model.
        super(dispatcher, new PlayerModel<>(), 0.5F);
    }

    @Override
    public void render(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        if (NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, poseStack, buffers, packedLight)).isCanceled()) {
            return;
        }
        // Unlike NeoForge, no RenderPlayerEvent.Post is posted after this.
        super.render(player, entityYaw, partialTick, poseStack, buffers, packedLight);
    }
}
