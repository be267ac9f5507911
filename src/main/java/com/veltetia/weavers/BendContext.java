package com.veltetia.weavers;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.impl.Helper;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import dev.kosmx.playerAnim.impl.animation.IBendHelper;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Tracks the entity currently being rendered and exposes the bend of its active
 * playerAnimator animation to the clothing mixins.
 */
public final class BendContext {
    /** Height of the pivot the bend is undone around. */
    private static final float BODY_PIVOT = 0.375f;

    private BendContext() {
    }

    /** The entity whose clothing is currently being rendered. */
    @Nullable
    private static LivingEntity current;


    /** Returns the entity that was current before, so it can be restored with {@link #exit}. */
    @Nullable
    public static LivingEntity enter(LivingEntity entity) {
        // Nested renders work by saving the previous entity and handing it back to exit. Calls
        // must pair last-in first-out, or current is left on the wrong entity.
        LivingEntity previous = current;
        current = entity;
        return previous;
    }

    public static void exit(@Nullable LivingEntity previous) {
        current = previous;
    }

    /** Sets up the animator's bend data on the given part. */
    public static void initBend(ModelPart part, Direction direction) {
        IBendHelper.INSTANCE.initBend(part, direction);
    }


    /** The current entity's animation, if bending is enabled and the animation is active. */
    @Nullable
    private static AnimationApplier activeAnimation() {
        // Disabled bending and any entity that is not an IAnimatedPlayer both yield null, so
        // callers skip all bend work.
        if (!Helper.isBendEnabled() || !(current instanceof IAnimatedPlayer player)) {
            return null;
        }
        AnimationApplier animation = player.playerAnimator_getAnimation();
        // An inactive animation is treated the same as having none.
        return animation == null || !animation.isActive() ? null : animation;
    }

    @Nullable
    public static Pair<Float, Float> bodyBend() {
        AnimationApplier animation = activeAnimation();
        return animation == null ? null : animation.getBend("body");
    }

    /** The sum of the "torso" and "body" bends. */
    @Nullable
    public static Pair<Float, Float> chestBend() {
        AnimationApplier animation = activeAnimation();
        if (animation == null) return null;
        // Unlike bodyBend, both results are dereferenced here, so getBend must return non-null for
        // "torso" and "body". For example, torso (0.2, 0.5) plus body (0.1, 0.3) gives (0.3, 0.8).
        Pair<Float, Float> torso = animation.getBend("torso");
        Pair<Float, Float> body = animation.getBend("body");
        return new Pair<>(torso.getLeft() + body.getLeft(),
                torso.getRight() + body.getRight());
    }

    /** Applies the bend to the pose stack through the animator's helper. */
    public static void applyBend(PoseStack poseStack, Pair<Float, Float> bend) {
        IBendHelper.rotateMatrixStack(poseStack, bend);
    }

    /** Rotates the pose stack back by the bend around the body pivot. */
    public static void undoBend(PoseStack poseStack, Pair<Float, Float> bend) {
        // Left picks the axis direction in the XZ plane, and right is the angle turned about it.
        // For example, left 0 gives axis (1, 0, 0), a pure X rotation by -right.
        float axisAngle = -bend.getLeft();
        Vector3f axis = new Vector3f((float) Math.cos(axisAngle), 0, (float) Math.sin(axisAngle));

        // Translate, rotate, translate back makes height BODY_PIVOT (0.375) the centre of rotation
        // instead of the origin. The two translations must stay mirrored around the rotation.
        poseStack.translate(0, BODY_PIVOT, 0);
        poseStack.mulPose(new Quaternionf().rotateAxis(-bend.getRight(), axis));
        poseStack.translate(0, -BODY_PIVOT, 0);
    }
}
