// Stand-in for Minecraft's HumanoidModel (1.21.1): head, body, arms and legs, posed plainly from look and walk.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head = new ModelPart();
    public final ModelPart hat = new ModelPart();
    public final ModelPart body = new ModelPart();
    public final ModelPart rightArm = new ModelPart(-5.0F, 2.0F, 0.0F);
    public final ModelPart leftArm = new ModelPart(5.0F, 2.0F, 0.0F);
    public final ModelPart rightLeg = new ModelPart(-1.9F, 12.0F, 0.0F);
    public final ModelPart leftLeg = new ModelPart(1.9F, 12.0F, 0.0F);
    public boolean crouching;

    public HumanoidModel() {}

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Crouching, riding, attacking, held items and the idle arm bob are not applied as in the
        // real model, and ageInTicks is unused.
        float degToRad = (float) (Math.PI / 180.0);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        head.setRotation(headPitch * degToRad, netHeadYaw * degToRad, 0.0F);
        body.setRotation(0.0F, 0.0F, 0.0F);
        rightArm.setRotation(-swing, 0.0F, 0.0F);
        leftArm.setRotation(swing, 0.0F, 0.0F);
        rightLeg.setRotation(swing * 1.4F, 0.0F, 0.0F);
        leftLeg.setRotation(-swing * 1.4F, 0.0F, 0.0F);
        body.setPos(0.0F, 0.0F, 0.0F);
        head.setPos(0.0F, 0.0F, 0.0F);
        rightArm.setPos(-5.0F, 2.0F, 0.0F);
        leftArm.setPos(5.0F, 2.0F, 0.0F);
        rightLeg.setPos(-1.9F, 12.0F, 0.0F);
        leftLeg.setPos(1.9F, 12.0F, 0.0F);
        hat.copyFrom(head);
    }
}
