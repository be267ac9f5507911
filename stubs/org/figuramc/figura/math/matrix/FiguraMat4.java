// Stand-in for Figura's FiguraMat4: a 4x4 matrix, v<row><column>, identity when new.
package org.figuramc.figura.math.matrix;

import org.joml.Matrix4d;

public class FiguraMat4 {
    public double v11 = 1, v12, v13, v14;
    public double v21, v22 = 1, v23, v24;
    public double v31, v32, v33 = 1, v34;
    public double v41, v42, v43, v44 = 1;

    public void set(Matrix4d m) {
        v11 = m.m00(); v12 = m.m10(); v13 = m.m20(); v14 = m.m30();
        v21 = m.m01(); v22 = m.m11(); v23 = m.m21(); v24 = m.m31();
        v31 = m.m02(); v32 = m.m12(); v33 = m.m22(); v34 = m.m32();
        v41 = m.m03(); v42 = m.m13(); v43 = m.m23(); v44 = m.m33();
    }

    /** The same matrix in JOML, which is column-major. */
    public Matrix4d toMatrix4d() {
        return new Matrix4d(v11, v21, v31, v41, v12, v22, v32, v42, v13, v23, v33, v43, v14, v24, v34, v44);
    }
}
