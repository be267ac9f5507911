// Stand-in for Weaver's Paradise's cotton skirt curio renderer (a Curios ICurioRenderer): draws its model for the entity.
package xox.labvorty.weaversparadise.renderers.curios;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

public class CottonSkirtCurioRenderer {
    private final ModelPart model;

    public CottonSkirtCurioRenderer(ModelPart model) {
        this.model = model;
    }

    public void render(LivingEntity entity, PoseStack poseStack, MultiBufferSource buffer, int light) {
        model.render(poseStack, buffer.getBuffer(), light, 0, -1);
    }
}
