// Stand-in for Figura's EntityRenderMode: where an avatar is being rendered.
package org.figuramc.figura.model.rendering;

public enum EntityRenderMode {
    RENDER,
    FIRST_PERSON,
    FIRST_PERSON_WORLD
}
