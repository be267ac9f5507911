// Stand-in for Figura's AvatarRenderer: what a render of an avatar starts from.
package org.figuramc.figura.model.rendering;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.math.matrix.FiguraMat4;
import org.figuramc.figura.model.FiguraModelPart;

public abstract class AvatarRenderer {
    public final Avatar avatar;
    public FiguraModelPart root;
    public LivingEntity entity;
    public FiguraMat4 posMat = new FiguraMat4(); // model space to view space
    public MultiBufferSource bufferSource;

    protected AvatarRenderer(Avatar avatar) {
        this.avatar = avatar;
    }
}
