// Stand-in for Weaver's Paradise's hand warmers curio renderer (a Curios ICurioRenderer): draws its model for the entity.
package xox.labvorty.weaversparadise.renderers.curios;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import xox.labvorty.weaversparadise.model.HandWarmersModel;

public class HandWarmersCurioRenderer {
    private final HandWarmersModel<LivingEntity> model;

    public HandWarmersCurioRenderer(ModelPart root) {
        model = new HandWarmersModel<>(root);
    }

    public void render(LivingEntity entity, PoseStack poseStack, MultiBufferSource buffer, int light) {
        model.renderToBuffer(poseStack, buffer.getBuffer(), light, 0, -1);
    }
}
