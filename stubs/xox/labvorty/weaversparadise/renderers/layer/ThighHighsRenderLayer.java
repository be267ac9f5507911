// Stand-in for Weaver's Paradise's thigh highs render layer: draws its model for the entity.
package xox.labvorty.weaversparadise.renderers.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import xox.labvorty.weaversparadise.model.ThighHighsModel;

public class ThighHighsRenderLayer<T extends LivingEntity> extends RenderLayer<T> {
    private final ThighHighsModel<T> model;

    /**
     * Minecraft's RenderLayer needs a parent renderer in its constructor; this stub passes none.
     */
    public ThighHighsRenderLayer(ModelPart root) {
        model = new ThighHighsModel<>(root);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, T entity) {
        model.renderToBuffer(poseStack, buffer.getBuffer(), light, 0, -1);
    }
}
