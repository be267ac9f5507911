// Stand-in for Figura's FiguraMat3: a 3x3 matrix, here the normal matrix.
package org.figuramc.figura.math.matrix;

import org.joml.Matrix3f;

public class FiguraMat3 {
    private final Matrix3f matrix = new Matrix3f();

    public Matrix3f toMatrix3f() {
        return new Matrix3f(matrix);
    }

    public void set(Matrix3f matrix) {
        this.matrix.set(matrix);
    }
}
