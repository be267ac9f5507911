// Stand-in for Minecraft's PoseStack: a stack of model-to-view matrices, the top one in force.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public void pushPose() {
        poses.push(new Matrix4f(poses.getFirst()));
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        poses.getFirst().translate(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        poses.getFirst().rotate(rotation);
    }

    /** The pose in force. */
    public Matrix4f last() {
        return poses.getFirst();
    }

    /** True when only the first pose is left, so every push has been popped. */
    public boolean clear() {
        return poses.size() == 1;
    }
}
