// Stand-in for Minecraft's LivingEntityRenderer, with playerAnimator's part of it: while the
// entity's animation plays, each upper-part layer is drawn inside the entity's body bend.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.impl.Helper;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import dev.kosmx.playerAnim.impl.animation.IBendHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity> {
    protected final List<RenderLayer<T>> layers = new ArrayList<>();

    public final boolean addLayer(RenderLayer<T> layer) {
        return layers.add(layer);
    }

    /**
     * Unlike Minecraft's LivingEntityRenderer, this draws only the layers, with no model, no body
     * rotation or scaling, and no render events.
     */
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        AnimationApplier animation = entity instanceof IAnimatedPlayer player ? player.playerAnimator_getAnimation() : null;
        boolean bending = Helper.isBendEnabled() && animation != null && animation.isActive();
        for (RenderLayer<T> layer : layers) {
            poseStack.pushPose();
            if (bending && layer.isUpperPart()) IBendHelper.rotateMatrixStack(poseStack, animation.getBend("body"));
            layer.render(poseStack, buffer, packedLight, entity);
            poseStack.popPose();
        }
    }
}
