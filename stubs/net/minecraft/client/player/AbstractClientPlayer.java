// Stand-in for Minecraft's client player, with playerAnimator's IAnimatedPlayer mixed in.
package net.minecraft.client.player;

import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

import net.minecraft.world.entity.LivingEntity;

public class AbstractClientPlayer extends LivingEntity implements IAnimatedPlayer {
    private final AnimationApplier animation;

    /**
     * Takes only the animation; Minecraft's takes level and profile.
     */
    public AbstractClientPlayer(AnimationApplier animation) {
        this.animation = animation;
    }

    @Override
    public AnimationApplier playerAnimator_getAnimation() {
        return animation;
    }
}
