/*
 * Registers the pants model's body part to bend with Direction.DOWN and both leg parts with
 * Direction.UP, once the constructor has assigned those fields; drawing is left unchanged.
 */
package com.veltetia.mixin.weavers;

import com.veltetia.weavers.BendContext;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xox.labvorty.weaversparadise.model.PantsModel;

/**
 * Sets up the animator's bend on the body and leg parts.
 */
@Mixin(PantsModel.class)
public class PantsModelMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void btb$initBends(ModelPart root, CallbackInfo ci) {
        PantsModel<?> self = (PantsModel<?>) (Object) this;
        BendContext.initBend(self.Body, Direction.DOWN);
        BendContext.initBend(self.RightLeg, Direction.UP);
        BendContext.initBend(self.LeftLeg, Direction.UP);
    }
}
