// Stand-in for Minecraft's PlayerModel (1.21.1): the humanoid model plus the skin's outer layers, which follow their parts.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * There is no cape, no ear part and no slim-arm variant, all of which the real model has.
 */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart leftSleeve = new ModelPart(5.0F, 2.0F, 0.0F);
    public final ModelPart rightSleeve = new ModelPart(-5.0F, 2.0F, 0.0F);
    public final ModelPart leftPants = new ModelPart(1.9F, 12.0F, 0.0F);
    public final ModelPart rightPants = new ModelPart(-1.9F, 12.0F, 0.0F);
    public final ModelPart jacket = new ModelPart();

    public PlayerModel() {}

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        hat.copyFrom(head);
        jacket.copyFrom(body);
        leftSleeve.copyFrom(leftArm);
        rightSleeve.copyFrom(rightArm);
        leftPants.copyFrom(leftLeg);
        rightPants.copyFrom(rightLeg);
    }
}
