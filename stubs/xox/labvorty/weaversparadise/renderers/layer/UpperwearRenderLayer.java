// Stand-in for Weaver's Paradise's upperwear render layer: draws its model and chest text for the entity.
package xox.labvorty.weaversparadise.renderers.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import xox.labvorty.weaversparadise.model.UpperWearModel;
import xox.labvorty.weaversparadise.renderers.models.UpperwearModelRenderer;

public class UpperwearRenderLayer<T extends LivingEntity> extends RenderLayer<T> {
    private final UpperWearModel<T> model;
    private final String text;

    /**
     * Minecraft's RenderLayer constructor requires a parent renderer; this stub passes none to its
     * superclass.
     */
    public UpperwearRenderLayer(ModelPart root, String text) {
        model = new UpperWearModel<>(root);
        this.text = text;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, T entity) {
        UpperwearModelRenderer.renderModel(model, text, poseStack, buffer, light);
    }
}
