// Stand-in for Figura's FiguraTextureSet: the textures faces are drawn with (none here).
package org.figuramc.figura.model.rendering.texture;

public class FiguraTextureSet {
}
