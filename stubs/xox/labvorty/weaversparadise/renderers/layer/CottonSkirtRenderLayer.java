// Stand-in for Weaver's Paradise's cotton skirt render layer: draws its model for the entity.
package xox.labvorty.weaversparadise.renderers.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class CottonSkirtRenderLayer<T extends LivingEntity> extends RenderLayer<T> {
    private final ModelPart model;

    public CottonSkirtRenderLayer(ModelPart model) {
        this.model = model;
    }

    /**
     * Minecraft's RenderLayer.render also takes head-angle floats, which this stub omits.
     */
    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, T entity) {
        model.render(poseStack, buffer.getBuffer(), light, 0, -1);
    }
}
