/*
 * Removes the animated body bend from the pose stack while each listed curio renderer runs, so the
 * clothing models can put the bend back part by part instead of getting it twice. The HEAD
 * injection pushes a pose and undoes the bend only when an active animation reports one. It
 * records this in a boolean shared with the RETURN injection, which pops only when that flag is
 * set, so pushes and pops stay paired.
 */
package com.veltetia.mixin.weavers;

import com.veltetia.weavers.BendContext;
import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalBooleanRef;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.core.util.Pair;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xox.labvorty.weaversparadise.renderers.curios.CottonSkirtCurioRenderer;
import xox.labvorty.weaversparadise.renderers.curios.HandWarmersCurioRenderer;
import xox.labvorty.weaversparadise.renderers.curios.LeatherGlovesRenderer;
import xox.labvorty.weaversparadise.renderers.curios.PantsCurioRenderer;
import xox.labvorty.weaversparadise.renderers.curios.ThighHighsCurioRenderer;
import xox.labvorty.weaversparadise.renderers.curios.UpperwearCurioRenderer;

/**
 * Lifts the animator's body bend for the duration of these curio renderers; the
 * clothing models put it back on per part when they draw.
 */
@Mixin(value = {
        UpperwearCurioRenderer.class,
        PantsCurioRenderer.class,
        ThighHighsCurioRenderer.class,
        HandWarmersCurioRenderer.class,
        LeatherGlovesRenderer.class,
        CottonSkirtCurioRenderer.class
})
public class ClothingCurioRendererMixin {
    @Inject(method = "render", at = @At("HEAD"))
    private void btb$undoLayerBend(CallbackInfo ci,
                                   @Local(argsOnly = true) PoseStack poseStack,
                                   @Share("pushed") LocalBooleanRef pushed) {
        // This is null when bending is disabled, when the current entity is not an animated
        // player, or when it has no active animation; in that case nothing is pushed and the flag
        // stays false.
        Pair<Float, Float> bend = BendContext.bodyBend();
        if (bend != null) {
            poseStack.pushPose();
            BendContext.undoBend(poseStack, bend);
            pushed.set(true);
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void btb$restore(CallbackInfo ci,
                             @Local(argsOnly = true) PoseStack poseStack,
                             @Share("pushed") LocalBooleanRef pushed) {
        if (pushed.get()) poseStack.popPose();
    }
}
