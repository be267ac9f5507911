// Stand-in for Minecraft's ModelPart: its points (x, y, z in a row) and children, drawn through the
// pose in force; keeps the bend direction that playerAnimator's initBend set.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public final class ModelPart {
    private final Map<String, ModelPart> children;
    private final float[] points;
    @Nullable public Direction bendDirection;

    public ModelPart(Map<String, ModelPart> children, float... points) {
        this.children = children;
        this.points = points;
    }

    public ModelPart getChild(String name) {
        return children.get(name);
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        for (int i = 0; i + 2 < points.length; i += 3) {
            Vector3f point = poseStack.last().transformPosition(points[i], points[i + 1], points[i + 2], new Vector3f());
            consumer.addVertex(point.x, point.y, point.z);
        }
        for (ModelPart child : children.values()) child.render(poseStack, consumer, light, overlay, color);
    }
}
