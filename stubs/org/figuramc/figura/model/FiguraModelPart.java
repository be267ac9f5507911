// Stand-in for Figura's FiguraModelPart: a group or cube, its faces (four vertices each) and children.
package org.figuramc.figura.model;

import java.util.ArrayList;
import java.util.List;

import org.figuramc.figura.model.rendering.Vertex;

public class FiguraModelPart {
    public final ParentType parentType;
    public final PartCustomization customization = new PartCustomization();
    public final List<FiguraModelPart> children = new ArrayList<>();
    public final List<Vertex> vertices;

    public FiguraModelPart(ParentType parentType, List<Vertex> vertices) {
        this.parentType = parentType;
        this.vertices = vertices;
    }
}
