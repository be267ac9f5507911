// Stand-in for Weaver's Paradise's thigh highs curio renderer (a Curios ICurioRenderer): draws its model for the entity.
package xox.labvorty.weaversparadise.renderers.curios;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import xox.labvorty.weaversparadise.model.ThighHighsModel;

public class ThighHighsCurioRenderer {
    private final ThighHighsModel<LivingEntity> model;

    public ThighHighsCurioRenderer(ModelPart root) {
        model = new ThighHighsModel<>(root);
    }

    public void render(LivingEntity entity, PoseStack poseStack, MultiBufferSource buffer, int light) {
        model.renderToBuffer(poseStack, buffer.getBuffer(), light, 0, -1);
    }
}
