// Stand-in for Weaver's Paradise's pants model: its parts, drawn one by one.
package xox.labvorty.weaversparadise.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Takes root's Body, RightLeg and LeftLeg children and draws them in that order.
 */
public class PantsModel<T extends LivingEntity> {
    public final ModelPart Body;
    public final ModelPart RightLeg;
    public final ModelPart LeftLeg;

    public PantsModel(ModelPart root) {
        Body = root.getChild("Body");
        RightLeg = root.getChild("RightLeg");
        LeftLeg = root.getChild("LeftLeg");
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        Body.render(poseStack, consumer, light, overlay, color);
        RightLeg.render(poseStack, consumer, light, overlay, color);
        LeftLeg.render(poseStack, consumer, light, overlay, color);
    }
}
