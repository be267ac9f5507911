/*
 * Intercepts the renderText call inside UpperwearModelRenderer.renderModel. When an animation is
 * active, it draws that text under the summed torso and body bend so the text follows the bent
 * chest; otherwise the text is drawn exactly as before.
 */
package com.veltetia.mixin.weavers;

import com.veltetia.weavers.BendContext;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.core.util.Pair;

import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xox.labvorty.weaversparadise.renderers.models.UpperwearModelRenderer;

/**
 * Draws the text rendered by this renderer with the combined torso and body bend
 * applied.
 */
@Mixin(UpperwearModelRenderer.class)
public class UpperwearModelRendererMixin {
    /**
     * The handler is static, and its parameters follow renderText's descriptor in order, then the
     * Operation used to make the original call.
     */
    @WrapOperation(method = "renderModel",
            at = @At(value = "INVOKE",
                    target = "Lxox/labvorty/weaversparadise/renderers/models/"
                            + "UpperwearModelRenderer;renderText("
                            + "Lnet/minecraft/client/renderer/MultiBufferSource;"
                            + "Lcom/mojang/blaze3d/vertex/PoseStack;"
                            + "Ljava/lang/String;IIFFFF)V"))
    private static void btb$bendChestText(MultiBufferSource buffer, PoseStack poseStack,
                                          String text, int light, int color,
                                          float x, float y, float z, float scale,
                                          Operation<Void> original) {
        // For example, a torso bend of (0.1, 0.2) and a body bend of (0.0, 0.3) give a summed bend
        // of (0.1, 0.5).
        Pair<Float, Float> bend = BendContext.chestBend();
        if (bend == null) {
            original.call(buffer, poseStack, text, light, color, x, y, z, scale);
            return;
        }
        poseStack.pushPose();
        BendContext.applyBend(poseStack, bend);
        original.call(buffer, poseStack, text, light, color, x, y, z, scale);
        poseStack.popPose();
    }
}
