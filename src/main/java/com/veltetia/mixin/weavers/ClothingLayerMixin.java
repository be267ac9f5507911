/*
 * Runs after each listed clothing layer's constructor and sets the animator's upper-part flag to
 * false on the new layer instance.
 */
package com.veltetia.mixin.weavers;

import dev.kosmx.playerAnim.impl.IUpperPartHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xox.labvorty.weaversparadise.renderers.layer.CottonSkirtRenderLayer;
import xox.labvorty.weaversparadise.renderers.layer.HandWarmersRenderLayer;
import xox.labvorty.weaversparadise.renderers.layer.PantsRenderLayer;
import xox.labvorty.weaversparadise.renderers.layer.ThighHighsRenderLayer;
import xox.labvorty.weaversparadise.renderers.layer.UpperwearRenderLayer;

/**
 * Marks these clothing layers as not being upper-part layers once they are constructed.
 */
@Mixin(value = {
        UpperwearRenderLayer.class,
        PantsRenderLayer.class,
        ThighHighsRenderLayer.class,
        HandWarmersRenderLayer.class,
        CottonSkirtRenderLayer.class
})
public class ClothingLayerMixin {
    // Injecting at RETURN sets the flag after the constructor body has run, so the constructor
    // cannot overwrite it. The cast succeeds only if the target class implements IUpperPartHelper
    // at runtime.
    @Inject(method = "<init>", at = @At("RETURN"))
    private void btb$markLowerLayer(CallbackInfo ci) {
        ((IUpperPartHelper) this).setUpperPart(false);
    }
}
