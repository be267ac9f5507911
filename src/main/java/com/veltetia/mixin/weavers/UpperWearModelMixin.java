/*
 * Registers the upperwear model's body part with Direction.DOWN and its arms with Direction.UP at
 * construction, then wraps every ModelPart.render call inside renderToBuffer. Each part other than
 * Body is drawn inside its own pushed pose with the animated body bend applied. Body is drawn as
 * it is.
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

import xox.labvorty.weaversparadise.model.UpperWearModel;

/**
 * Sets up the animator's bend on the body and arm parts, then draws every part
 * except Body with the body bend applied.
 */
@Mixin(UpperWearModel.class)
public class UpperWearModelMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void btb$initBends(ModelPart root, CallbackInfo ci) {
        UpperWearModel<?> self = (UpperWearModel<?>) (Object) this;
        BendContext.initBend(self.Body, Direction.DOWN);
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
        UpperWearModel<?> self = (UpperWearModel<?>) (Object) this;
        // Body is compared by reference and given a null bend, so it takes the same path as when
        // no animation is active; any other part gets the current body bend, which is applied only
        // to that one draw.
        Pair<Float, Float> bend = part == self.Body ? null : BendContext.bodyBend();
        if (bend == null) {
            original.call(part, poseStack, consumer, light, overlay, color);
            return;
        }
        // Pushing first means popPose discards the rotation, so it does not carry into the next
        // part's draw.
        poseStack.pushPose();
        BendContext.applyBend(poseStack, bend);
        original.call(part, poseStack, consumer, light, overlay, color);
        poseStack.popPose();
    }
}
