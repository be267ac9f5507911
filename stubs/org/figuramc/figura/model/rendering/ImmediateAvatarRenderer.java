// Stand-in for Figura's ImmediateAvatarRenderer: renders the part tree from posMat, each part's
// faces through the matrices its customization pushed.
package org.figuramc.figura.model.rendering;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.PartCustomization;
import org.figuramc.figura.model.rendering.texture.FiguraTextureSet;
import org.joml.Matrix4d;
import org.joml.Vector3d;

public class ImmediateAvatarRenderer extends AvatarRenderer {
    /** Model space (y down, in blocks) from the avatar's (y up, in pixels, feet at 0). */
    private static final Matrix4d AVATAR_TO_MODEL = new Matrix4d().translation(0, 1.5, 0).scale(-1 / 16.0, -1 / 16.0, 1 / 16.0);

    protected final PartCustomization.PartCustomizationStack customizationStack = new PartCustomization.PartCustomizationStack();

    public ImmediateAvatarRenderer(Avatar avatar) {
        super(avatar);
    }

    /** Returns the complexity left. */
    public int commonRender(double vertOffset) {
        PartCustomization model = new PartCustomization();
        model.positionMatrix.set(posMat.toMatrix4d().mul(AVATAR_TO_MODEL));
        customizationStack.push(model);
        int[] remainingComplexity = {Integer.MAX_VALUE};
        renderPart(root, remainingComplexity, true);
        customizationStack.pop();
        return remainingComplexity[0];
    }

    /**
     * Every part is drawn here: the stub runs no visibility test as Figura's renderPart does,
     * passes prevPredicate on unchanged and always returns true.
     */
    protected boolean renderPart(FiguraModelPart part, int[] remainingComplexity, boolean prevPredicate) {
        customizationStack.push(part.customization);
        pushFaces(part.vertices.size() / 4, remainingComplexity, null, part.vertices);
        for (FiguraModelPart child : part.children) renderPart(child, remainingComplexity, prevPredicate);
        customizationStack.pop();
        return true;
    }

    /**
     * Only positions are written: textureSet, texture coordinates, normals and light are unused,
     * where Figura's pushFaces also writes them.
     */
    public void pushFaces(int faceCount, int[] remainingComplexity, FiguraTextureSet textureSet, List<Vertex> vertices) {
        Matrix4d positionMatrix = customizationStack.peek().positionMatrix.toMatrix4d();
        VertexConsumer consumer = bufferSource.getBuffer();
        for (Vertex vertex : vertices.subList(0, faceCount * 4)) {
            Vector3d position = positionMatrix.transformPosition(vertex.x, vertex.y, vertex.z, new Vector3d());
            consumer.addVertex((float) position.x, (float) position.y, (float) position.z);
        }
        remainingComplexity[0] -= faceCount;
    }
}
