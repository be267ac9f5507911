package com.veltetia.mixin.weavers;

import com.veltetia.weavers.BendContext;
import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes the rendered entity current in BendContext for the whole render, so its clothing can read
 * the entity's bends.
 */
@Mixin(LivingEntityRenderer.class)
public class LivingEntityRendererMixin {
    @Unique private static final String btb$RENDER = "render(Lnet/minecraft/world/entity/LivingEntity;FF"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V";

    // The entity that was current before is kept in the shared ref and handed back at RETURN, so
    // nested renders pair last-in first-out.
    @Inject(method = btb$RENDER, at = @At("HEAD"))
    private void btb$enter(CallbackInfo ci,
                           @Local(argsOnly = true) LivingEntity entity,
                           @Share("previous") LocalRef<LivingEntity> previous) {
        previous.set(BendContext.enter(entity));
    }

    @Inject(method = btb$RENDER, at = @At("RETURN"))
    private void btb$exit(CallbackInfo ci, @Share("previous") LocalRef<LivingEntity> previous) {
        BendContext.exit(previous.get());
    }
}
