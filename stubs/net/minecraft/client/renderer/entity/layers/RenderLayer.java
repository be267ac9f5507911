// Stand-in for Minecraft's RenderLayer, with playerAnimator's IUpperPartHelper mixed in: every
// layer is an upper part, bent whole with the body, unless it is told otherwise.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.impl.IUpperPartHelper;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class RenderLayer<T extends LivingEntity> implements IUpperPartHelper {
    private boolean upperPart = true;

    public abstract void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity);

    @Override
    public boolean isUpperPart() {
        return upperPart;
    }

    @Override
    public void setUpperPart(boolean upperPart) {
        this.upperPart = upperPart;
    }
}
