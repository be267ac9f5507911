// Stand-in for playerAnimator's IBendHelper (its bendy-lib bridge): marks which end of a part
// bends, and turns a pose stack by a bend.
package dev.kosmx.playerAnim.impl.animation;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.core.util.Pair;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

import org.joml.Quaternionf;

public interface IBendHelper {
    IBendHelper INSTANCE = (modelPart, direction) -> modelPart.bendDirection = direction;

    void initBend(ModelPart modelPart, Direction direction);

    /** Turns by the bend's angle about the horizontal axis its axis angle picks, around y 0.375. */
    static void rotateMatrixStack(PoseStack matrices, Pair<Float, Float> pair) {
        float axisAngle = -pair.getLeft();
        matrices.translate(0, 0.375f, 0);
        matrices.mulPose(new Quaternionf().rotateAxis(pair.getRight(), (float) Math.cos(axisAngle), 0, (float) Math.sin(axisAngle)));
        matrices.translate(0, -0.375f, 0);
    }
}
