/*
 * Prepares the hand warmers model's two arm parts for the animator's bending when the model is
 * built. During renderToBuffer it then draws each part with the animated body bend rotated into
 * the pose stack. The curio renderer mixin removes that bend for the whole render call, so
 * together they let the bend be put back per part.
 */
package com.veltetia.mixin.weavers;

import com.veltetia.weavers.BendContext;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.kosmx.playerAnim.core.util.Pair;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xox.labvorty.weaversparadise.model.HandWarmersModel;

/**
 * Sets up the animator's bend on the arm parts, then draws each part with the
 * body bend applied.
 */
@Mixin(HandWarmersModel.class)
public class HandWarmersModelMixin {
    /**
     * RETURN is needed so that the RightArm and LeftArm fields have already been assigned from the
     * root part.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void btb$initBends(ModelPart root, CallbackInfo ci) {
        HandWarmersModel<?> self = (HandWarmersModel<?>) (Object) this;
        BendContext.initBend(self.RightArm, Direction.UP);
        BendContext.initBend(self.LeftArm, Direction.UP);
    }

    @WrapOperation(method = "renderToBuffer",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/model/geom/ModelPart;render("
                            + "Lcom/mojang/blaze3d/vertex/PoseStack;"
                            + "Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V"))
    private void btb$followBodyBend(ModelPart part, PoseStack poseStack, VertexConsumer consumer,
                                    int light, int overlay, int color,
                                    Operation<Void> original) {
        Pair<Float, Float> bend = BendContext.bodyBend();
        if (bend == null) {
            original.call(part, poseStack, consumer, light, overlay, color);
            return;
        }
        // The push and pop keep one part's rotation from adding onto the next part drawn in the
        // same call.
        poseStack.pushPose();
        BendContext.applyBend(poseStack, bend);
        original.call(part, poseStack, consumer, light, overlay, color);
        poseStack.popPose();
    }
}
