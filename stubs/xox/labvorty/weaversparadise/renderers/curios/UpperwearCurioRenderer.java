// Stand-in for Weaver's Paradise's upperwear curio renderer (a Curios ICurioRenderer): draws its model and chest text for the entity.
package xox.labvorty.weaversparadise.renderers.curios;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import xox.labvorty.weaversparadise.model.UpperWearModel;
import xox.labvorty.weaversparadise.renderers.models.UpperwearModelRenderer;

public class UpperwearCurioRenderer {
    private final UpperWearModel<LivingEntity> model;
    private final String text;

    public UpperwearCurioRenderer(ModelPart root, String text) {
        model = new UpperWearModel<>(root);
        this.text = text;
    }

    public void render(LivingEntity entity, PoseStack poseStack, MultiBufferSource buffer, int light) {
        UpperwearModelRenderer.renderModel(model, text, poseStack, buffer, light);
    }
}
