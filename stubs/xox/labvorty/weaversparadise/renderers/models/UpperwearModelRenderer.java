// Stand-in for Weaver's Paradise's UpperwearModelRenderer: draws an upperwear model and the text on
// its chest.
package xox.labvorty.weaversparadise.renderers.models;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Vector3f;

import xox.labvorty.weaversparadise.model.UpperWearModel;

public final class UpperwearModelRenderer {
    private UpperwearModelRenderer() {
    }

    public static void renderModel(UpperWearModel<?> model, String text, PoseStack poseStack, MultiBufferSource buffer, int light) {
        model.renderToBuffer(poseStack, buffer.getBuffer(), light, 0, -1);
        renderText(buffer, poseStack, text, light, -1, 0, 0.25f, -0.13f, 0.05f);
    }

    /** Draws each character's position, scale apart along x from (x, y, z). */
    public static void renderText(MultiBufferSource buffer, PoseStack poseStack, String text, int light, int color, float x, float y, float z, float scale) {
        VertexConsumer consumer = buffer.getBuffer();
        for (int i = 0; i < text.length(); i++) {
            Vector3f glyph = poseStack.last().transformPosition(x + i * scale, y, z, new Vector3f());
            consumer.addVertex(glyph.x, glyph.y, glyph.z);
        }
    }
}
