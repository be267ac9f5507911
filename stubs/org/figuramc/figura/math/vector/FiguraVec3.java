// Stand-in for Figura's FiguraVec3: add and subtract give new vectors.
package org.figuramc.figura.math.vector;

public class FiguraVec3 {
    public final double x, y, z;

    private FiguraVec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static FiguraVec3 of(double x, double y, double z) {
        return new FiguraVec3(x, y, z);
    }

    /**
     * Figura's add and subtract change the vector they are called on; these stub versions return a
     * new vector and leave both operands as they were.
     */
    public FiguraVec3 add(FiguraVec3 other) {
        return of(x + other.x, y + other.y, z + other.z);
    }

    public FiguraVec3 subtract(FiguraVec3 other) {
        return of(x - other.x, y - other.y, z - other.z);
    }
}
