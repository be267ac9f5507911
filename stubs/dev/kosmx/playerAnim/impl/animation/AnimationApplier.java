// Stand-in for playerAnimator's AnimationApplier: whether the animation plays, and the bend it
// gives each part as (axis angle, angle).
package dev.kosmx.playerAnim.impl.animation;

import dev.kosmx.playerAnim.core.util.Pair;

import java.util.Map;

public class AnimationApplier {
    private final boolean active;
    private final Map<String, Pair<Float, Float>> bends;

    public AnimationApplier(boolean active, Map<String, Pair<Float, Float>> bends) {
        this.active = active;
        this.bends = bends;
    }

    public boolean isActive() {
        return active;
    }

    /** (0, 0) for a part the animation doesn't bend. */
    public Pair<Float, Float> getBend(String modelName) {
        return bends.getOrDefault(modelName, new Pair<>(0f, 0f));
    }
}
