// Stand-in for Minecraft's MultiBufferSource: hands out the consumer a draw writes to.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer();
}
