// Stand-in for Figura's Vertex: a face corner's position, texture coordinates and normal.
package org.figuramc.figura.model.rendering;

public class Vertex {
    public final float x, y, z, u, v, nx, ny, nz;

    public Vertex(float x, float y, float z, float u, float v, float nx, float ny, float nz) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.u = u;
        this.v = v;
        this.nx = nx;
        this.ny = ny;
        this.nz = nz;
    }
}
