// Stand-in for Minecraft's VertexConsumer: where drawn vertices land, in view space.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
}
