// Stand-in for Weaver's Paradise's thigh highs model: its parts, drawn one by one.
package xox.labvorty.weaversparadise.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Takes root's RightLeg and LeftLeg children and draws both with identical arguments.
 */
public class ThighHighsModel<T extends LivingEntity> {
    public final ModelPart RightLeg;
    public final ModelPart LeftLeg;

    public ThighHighsModel(ModelPart root) {
        RightLeg = root.getChild("RightLeg");
        LeftLeg = root.getChild("LeftLeg");
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        RightLeg.render(poseStack, consumer, light, overlay, color);
        LeftLeg.render(poseStack, consumer, light, overlay, color);
    }
}
