// Stand-in for Weaver's Paradise's upperwear model: its parts, drawn one by one.
package xox.labvorty.weaversparadise.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Takes root's Body, RightArm and LeftArm children and draws them in that order.
 */
public class UpperWearModel<T extends LivingEntity> {
    public final ModelPart Body;
    public final ModelPart RightArm;
    public final ModelPart LeftArm;

    public UpperWearModel(ModelPart root) {
        Body = root.getChild("Body");
        RightArm = root.getChild("RightArm");
        LeftArm = root.getChild("LeftArm");
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        Body.render(poseStack, consumer, light, overlay, color);
        RightArm.render(poseStack, consumer, light, overlay, color);
        LeftArm.render(poseStack, consumer, light, overlay, color);
    }
}
