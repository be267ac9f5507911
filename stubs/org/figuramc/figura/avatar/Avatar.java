// Stand-in for Figura's Avatar: the mode it is being rendered in.
package org.figuramc.figura.avatar;

import org.figuramc.figura.model.rendering.EntityRenderMode;

public class Avatar {
    public EntityRenderMode renderMode = EntityRenderMode.RENDER;
}
