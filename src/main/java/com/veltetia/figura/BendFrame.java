package com.veltetia.figura;

import dev.kosmx.playerAnim.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.figuramc.figura.model.rendering.Vertex;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3d;
import org.joml.Matrix4d;
import org.joml.Vector3d;

/**
 * One entry of the renderer's frame stack. Active frames cut faces at the joint plane t = tMid and
 * bend each half; passive ones leave faces alone.
 */
public final class BendFrame {
    public static final double EPSILON = 1e-4;

    public final Object owner; // the FiguraModelPart this frame belongs to, for the pop at RETURN
    @Nullable public final Limb limb;

    private final boolean active; // inactive frames don't deform, they only shield their children from the frames below

    // A frame that deforms nothing
    public static BendFrame passive(Object owner, @Nullable Limb limb) {
        return new BendFrame(owner, limb, false);
    }

    public static BendFrame of(Object owner, Limb limb, Matrix4d groupToView, Vector3d pivot, @Nullable Pair<Float, Float> bend) {
        // The head (no bend name), a missing bend or an angle under 1e-4 gives a passive frame,
        // whose matrices and numbers stay unset and are never read.
        if (limb.bendName == null || bend == null || Math.abs(bend.getRight()) < EPSILON) return passive(owner, limb);

        BendFrame frame = new BendFrame(owner, limb, true);

        frame.groupToView = new Matrix4d(groupToView);
        // Inverted once here and reused for every vertex and pivot test.
        frame.viewToGroup = new Matrix4d(groupToView).invert();

        // Group space to the limb's local space: flip x and y and move the pivot to the origin
        frame.groupToLocal = new Matrix4d()
                .scaling(-1, -1, 1)
                .translate(-pivot.x, -pivot.y, -pivot.z);

        float axisAngle = bend.getLeft();
        float angle = bend.getRight();

        frame.sign = limb.bendsUp ? 1.0 : -1.0;
        frame.dir = new Vector3d(0, frame.sign, 0); // direction along the bone toward the rotated end
        Vector3d axis = new Vector3d(Math.cos(axisAngle), 0, frame.sign * Math.sin(axisAngle)); // horizontal bend axis, turned by the bend's axis angle

        frame.fix = new Vector3d(limb.fixX, (limb.minY + limb.maxY) / 2.0, 0); // the bend pivot, halfway along the limb
        // Normal of the plane spanned by the bone direction and the bend axis;
        // a vertex's distance from it scales its shift
        frame.bendPlaneNormal = new Vector3d(frame.dir).cross(axis).normalize();

        frame.rotation = new Matrix3d().rotation(angle, axis);

        // A vertex's shift is tan(angle / 2) times its distance from the bend plane, e.g. angle
        // π/2 gives tan = 1, so a vertex 2 units off the plane moves 2 units.
        frame.tanHalf = Math.tan(angle / 2.0);
        // Arm (bendsUp, y -2..10): tBase 10, tOther -2, tMid 4, half 6. Body (y 0..12): tBase 0,
        // tOther -12, tMid -6, half 6, so y < 6 is the rotated side.
        frame.tBase = limb.bendsUp ? limb.maxY : -limb.minY; // far end of the rotated half
        frame.tOther = limb.bendsUp ? limb.minY : -limb.maxY; // far end of the fixed half
        frame.tMid = (frame.tBase + frame.tOther) / 2.0;
        frame.half = (limb.maxY - limb.minY) / 2.0;

        return frame;
    }

    private Matrix4d groupToView;
    private Matrix4d viewToGroup;
    private Matrix4d groupToLocal;

    private Vector3d dir;
    private Vector3d fix;
    private Vector3d bendPlaneNormal;
    private Matrix3d rotation;

    private double tanHalf;
    private double sign;
    private double tBase;
    private double tOther;
    private double tMid;
    private double half;

    private BendFrame(Object owner, @Nullable Limb limb, boolean active) {
        this.owner = owner;
        this.limb = limb;
        this.active = active;
    }

    public boolean active() {
        return active;
    }

    // Coordinate along the bone, growing toward the rotated end
    private double along(Vector3d local) {
        return sign * local.y;
    }

    public boolean isOnRotatedSide(Vector3d viewPoint) {
        Vector3d local = viewToGroup.transformPosition(new Vector3d(viewPoint));
        groupToLocal.transformPosition(local);
        // Strict >, so a point exactly on the joint counts as fixed, the same rule deformFaces
        // uses.
        return along(local) > tMid;
    }
    /**
     * Rotation around the pivot, carried from limb-local space into view space so it can
     * premultiply a part matrix and turn that part whole.
     */
    public Matrix4d rigidRotationInView() {
        Matrix4d localToGroup = new Matrix4d(groupToLocal).invert();
        Matrix4d rotateAroundFix = new Matrix4d()
                .translation(fix)
                .mul(new Matrix4d().set(rotation))
                .translate(-fix.x, -fix.y, -fix.z);
        return new Matrix4d(groupToView)
                .mul(localToGroup)
                .mul(rotateAroundFix)
                .mul(groupToLocal)
                .mul(viewToGroup);
    }

    // deform one vertex, in limb-local space, to the bent shape
    private void deform(Vector3d local, boolean rotated) {
        double distFromBend = bendPlaneNormal.x * (local.x - fix.x)
                + bendPlaneNormal.y * (local.y - fix.y)
                + bendPlaneNormal.z * (local.z - fix.z);
        // Flipped so the shift has the same sense for both bend directions.
        if (limb.bendsUp) distFromBend = -distFromBend;
        double shift = tanHalf * distFromBend;
        double t = along(local);

        if (rotated) {
            // Rotated half: shift along the bone, fading out toward its far end, then rotate around the pivot
            double factor = sign * clamp(-(t - tBase) / half, 0.0, 1.0);
            local.fma(factor * shift, dir);
            local.sub(fix);
            rotation.transform(local);
            local.add(fix);
        } else {
            // Fixed half: shift only, fading out toward its far end
            double factor = sign * clamp(-(t - tOther) / half, -1.0, 0.0);
            local.fma(factor * shift, dir);
        }
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public List<Vertex> deformFaces(Matrix4d partToView, List<Vertex> vertices, int faceCount) {
        // Part space to view, group, then limb-local space; fromLocal undoes all of it.
        Matrix4d toLocal = new Matrix4d(groupToLocal).mul(viewToGroup).mul(partToView);
        Matrix4d fromLocal = new Matrix4d(toLocal).invert();
        Matrix3d normalToLocal = toLocal.normal(new Matrix3d());
        Matrix3d normalFromLocal = fromLocal.normal(new Matrix3d());
        // Normals go into local space, turn with the bend, and come back out; only rotated-side
        // points use this.
        Matrix3d rotateNormal = new Matrix3d(normalFromLocal).mul(rotation).mul(normalToLocal);

        // A split face yields up to two quads per half, so the list can exceed four vertices per
        // face.
        List<Vertex> out = new ArrayList<>(faceCount * 4 + 8);
        Point[] quad = new Point[4];
        List<Point> rotatedPart = new ArrayList<>(6); // a quad cut once can come out pentagonal
        List<Point> fixedPart = new ArrayList<>(6);

        for (int face = 0; face < faceCount; face++) {
            int rotatedCount = 0;
            for (int i = 0; i < 4; i++) {
                // Needs at least faceCount * 4 vertices, four per quad in order.
                Vertex vertex = vertices.get(face * 4 + i);
                Vector3d local = toLocal.transformPosition(new Vector3d(vertex.x, vertex.y, vertex.z));
                quad[i] = new Point(local, along(local), vertex.u, vertex.v, vertex.nx, vertex.ny, vertex.nz);
                if (quad[i].t > tMid) rotatedCount++;
            }

            // A face wholly on one side is not cut but its points are still deformed.
            if (rotatedCount == 0 || rotatedCount == 4) {
                emit(out, List.of(quad), rotatedCount == 4, fromLocal, rotateNormal);
                continue;
            }

            // The face crosses the joint, split it in two along the plane t = tMid
            rotatedPart.clear();
            fixedPart.clear();
            for (int i = 0; i < 4; i++) {
                Point a = quad[i];
                Point b = quad[(i + 1) % 4];
                boolean aRotated = a.t > tMid;
                (aRotated ? rotatedPart : fixedPart).add(a);
                if (aRotated != b.t > tMid) {
                    // Cut point on the joint plane, shared by both halves
                    Point cut = Point.lerp(a, b, (tMid - a.t) / (b.t - a.t), tMid);
                    rotatedPart.add(cut);
                    fixedPart.add(cut);
                }
            }
            emit(out, rotatedPart, true, fromLocal, rotateNormal);
            emit(out, fixedPart, false, fromLocal, rotateNormal);
        }

        return out;
    }

    private void emit(List<Vertex> out, List<Point> polygon, boolean rotated, Matrix4d fromLocal, Matrix3d rotateNormal) {
        int n = polygon.size();
        // Fewer than three points make no face and emit nothing.
        if (n < 3) return;
        Vertex[] converted = new Vertex[n];
        for (int i = 0; i < n; i++) converted[i] = toVertex(polygon.get(i), rotated, fromLocal, rotateNormal);

        // Fan the polygon into quads; the last quad repeats a vertex when the count is odd
        for (int i = 1; i + 1 < n; i += 2) {
            out.add(converted[0]);
            out.add(converted[i]);
            out.add(converted[i + 1]);
            out.add(converted[Math.min(i + 2, n - 1)]);
        }
    }

    // Deforms a point and converts it back to part space
    private Vertex toVertex(Point point, boolean rotated, Matrix4d fromLocal, Matrix3d rotateNormal) {
        Vector3d pos = new Vector3d(point.local);
        deform(pos, rotated);
        fromLocal.transformPosition(pos);

        Vector3d normal = new Vector3d(point.nx, point.ny, point.nz);
        if (rotated) {
            rotateNormal.transform(normal);
            if (normal.lengthSquared() > 1e-12) normal.normalize(); // re-normalise defensively
        }
        return new Vertex((float) pos.x, (float) pos.y, (float) pos.z, point.u, point.v, (float) normal.x, (float) normal.y, (float) normal.z);
    }

    /**
     * t caches along(local) so the side test isn't recomputed.
     */
    private record Point(Vector3d local, double t, float u, float v, float nx, float ny, float nz) {
        static Point lerp(Point a, Point b, double k, double t) {
            return new Point(new Vector3d(a.local).lerp(b.local, k), t, (float) (a.u + (b.u - a.u) * k), (float) (a.v + (b.v - a.v) * k), (float) (a.nx + (b.nx - a.nx) * k), (float) (a.ny + (b.ny - a.ny) * k), (float) (a.nz + (b.nz - a.nz) * k));
        }
    }
}
