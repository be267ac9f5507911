// Stand-in for Figura's PartCustomization: a part's own matrices and pivot; and the stack whose top
// holds the matrices in force while that part renders.
package org.figuramc.figura.model;

import java.util.ArrayDeque;
import java.util.Deque;

import org.figuramc.figura.math.matrix.FiguraMat3;
import org.figuramc.figura.math.matrix.FiguraMat4;
import org.figuramc.figura.math.vector.FiguraVec3;

public class PartCustomization {
    public final FiguraMat4 positionMatrix = new FiguraMat4();
    public final FiguraMat3 normalMatrix = new FiguraMat3();
    private FiguraVec3 pivot = FiguraVec3.of(0, 0, 0);
    private final FiguraVec3 offsetPivot = FiguraVec3.of(0, 0, 0);
    private final FiguraVec3 offsetPos = FiguraVec3.of(0, 0, 0);

    public FiguraVec3 getPivot() {
        return pivot;
    }

    public void setPivot(FiguraVec3 pivot) {
        this.pivot = pivot;
    }

    public FiguraVec3 getOffsetPivot() {
        return offsetPivot;
    }

    public FiguraVec3 getOffsetPos() {
        return offsetPos;
    }

    public static class PartCustomizationStack {
        private final Deque<PartCustomization> stack = new ArrayDeque<>();

        public PartCustomizationStack() {
            stack.push(new PartCustomization());
        }

        /** A new top entry, the parent's matrices times the part's: editing it changes this draw only. */
        public void push(PartCustomization part) {
            PartCustomization parent = stack.getFirst();
            PartCustomization top = new PartCustomization();
            top.positionMatrix.set(parent.positionMatrix.toMatrix4d().mul(part.positionMatrix.toMatrix4d()));
            top.normalMatrix.set(parent.normalMatrix.toMatrix3f().mul(part.normalMatrix.toMatrix3f()));
            stack.push(top);
        }

        public PartCustomization peek() {
            return stack.getFirst();
        }

        public void pop() {
            stack.pop();
        }
    }
}
