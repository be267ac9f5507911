/*
 * Bends Figura avatar geometry to match the active playerAnimator bends. At the start of
 * commonRender the frame stack is cleared and the animation to follow is chosen; a null choice
 * turns every other hook into a no-op. After each part's customization is pushed, a vanilla-limb
 * part pushes a BendFrame, and upper parts get the body bend first. A pivot part on the rotated
 * side of an active frame gets that frame's rotation as a rigid transform. pushFaces then deforms
 * faces with the top frame and re-submits them, and at the end of renderPart the frame owned by
 * that part is popped.
 */
package com.veltetia.mixin.figura;

import com.veltetia.figura.BendFrame;
import com.veltetia.figura.Limb;

import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.impl.Helper;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

import java.util.ArrayDeque;
import java.util.List;

import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.math.matrix.FiguraMat3;
import org.figuramc.figura.math.matrix.FiguraMat4;
import org.figuramc.figura.math.vector.FiguraVec3;
import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.PartCustomization;
import org.figuramc.figura.model.rendering.AvatarRenderer;
import org.figuramc.figura.model.rendering.EntityRenderMode;
import org.figuramc.figura.model.rendering.ImmediateAvatarRenderer;
import org.figuramc.figura.model.rendering.Vertex;
import org.figuramc.figura.model.rendering.texture.FiguraTextureSet;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3d;
import org.joml.Matrix3f;
import org.joml.Matrix4d;
import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ImmediateAvatarRenderer.class)
public abstract class ImmediateAvatarRendererMixin extends AvatarRenderer {
    /**
     * The top entry's positionMatrix maps the current part into the space BendFrame calls view
     * space; it is read for deformation and overwritten by btb$premultiply.
     */
    @Shadow @Final protected PartCustomization.PartCustomizationStack customizationStack;

    @Shadow
    public abstract void pushFaces(int faceCount, int[] remainingComplexity, FiguraTextureSet textureSet, List<Vertex> vertices);

    /**
     * The innermost bending part's frame is on top, and each frame's owner ties it to the part
     * that pushed it.
     */
    @Unique private final ArrayDeque<BendFrame> btb$frames = new ArrayDeque<>();

    /**
     * Set once per commonRender.
     */
    @Unique @Nullable private AnimationApplier btb$animation;

    @Unique private boolean btb$pushingBent; // our own flush re-enters pushFaces, this lets it through

    private ImmediateAvatarRendererMixin(Avatar avatar) {
        super(avatar);
    }

    @Inject(method = "commonRender", at = @At("HEAD"))
    private void btb$beginRender(double vertOffset, CallbackInfoReturnable<Integer> cir) {
        // Clearing here keeps a frame left unpopped by an earlier render from reaching this one.
        btb$frames.clear();
        btb$animation = btb$findAnimation();
    }

    @Unique
    @Nullable
    private AnimationApplier btb$findAnimation() { // null when nothing should be bent
        // Null also when the rendered entity is not an animated player.
        if (!Helper.isBendEnabled() || !(entity instanceof IAnimatedPlayer player)) return null;

        // The first-person modes stay unbent
        EntityRenderMode mode = avatar.renderMode;
        if (mode == EntityRenderMode.FIRST_PERSON || mode == EntityRenderMode.FIRST_PERSON_WORLD) return null;

        AnimationApplier animation = player.playerAnimator_getAnimation();
        if (animation == null || !animation.isActive()) return null;

        return animation;
    }

    // After a part's customization is pushed: open a bend frame for vanilla limbs, and rigidly
    // rotate pivot parts that sit on the rotated side of an active bend.
    @Inject(method = "renderPart", at = @At(value = "INVOKE", target = "Lorg/figuramc/figura/model/PartCustomization$PartCustomizationStack;push(Lorg/figuramc/figura/model/PartCustomization;)V", ordinal = 0, shift = At.Shift.AFTER))
    private void btb$afterPush(FiguraModelPart part, int[] remainingComplexity, boolean prevPredicate, CallbackInfoReturnable<Boolean> cir) {
        AnimationApplier animation = btb$animation;
        if (animation == null) return;
        PartCustomization peek = customizationStack.peek();

        // Limb.of is null for any parent type without a Limb entry, so those parts take the
        // pivot-part branch.
        Limb limb = Limb.of(part.parentType);
        if (limb != null) {
            // If an upper limb's frame is already on the stack, the body bend is skipped, so it is
            // premultiplied at most once along a chain of nested upper parts.
            if (limb.upper && !btb$insideUpperPart()) btb$applyBodyBend(peek, animation.getBend("body"));
            // BendFrame.of yields a passive frame for the head (no bend name) or a bend below
            // EPSILON; it is still pushed, so an outer active frame does not deform this part's
            // faces.
            btb$frames.push(BendFrame.of(part, limb, btb$toJoml(peek.positionMatrix), btb$toJoml(part.customization.getPivot()), btb$bendOf(animation, limb)));
        } else {
            // Pivot parts inside a bent limb follow the rotated half as a whole
            BendFrame frame = btb$frames.peek();
            // Non-pivot parts, and parts with no active frame above them, keep their matrix and
            // push nothing.
            if (!part.parentType.isPivot || frame == null || !frame.active()) return;

            PartCustomization custom = part.customization;
            // The pivot in part coordinates: pivot plus offset pivot minus offset position, then
            // taken to view space by the pushed matrix.
            FiguraVec3 pivot = custom.getPivot().add(custom.getOffsetPivot()).subtract(custom.getOffsetPos());
            Vector3d viewPoint = btb$toJoml(peek.positionMatrix).transformPosition(btb$toJoml(pivot));

            // On the fixed side nothing is pushed, so this part's faces are still deformed vertex
            // by vertex by the limb's frame.
            if (frame.isOnRotatedSide(viewPoint)) {
                btb$premultiply(peek, frame.rigidRotationInView());
                // Children already follow the rotated matrix, so stop deforming their faces
                btb$frames.push(BendFrame.passive(part, null));
            }
        }
    }

    @Inject(method = "renderPart", at = @At("RETURN"))
    private void btb$afterPart(FiguraModelPart part, int[] remainingComplexity, boolean prevPredicate, CallbackInfoReturnable<Boolean> cir) {
        BendFrame frame = btb$frames.peek(); // pop only the frame this part pushed
        // A part that pushed nothing finds another part's frame on top and leaves it for that
        // part.
        if (frame != null && frame.owner == part) btb$frames.pop();
    }

    @Inject(method = "pushFaces", at = @At("HEAD"), cancellable = true)
    private void btb$bendFaces(int faceCount, int[] remainingComplexity, FiguraTextureSet textureSet, List<Vertex> vertices, CallbackInfo ci) {
        // The flag lets the re-entrant call below run Figura's own pushFaces body.
        if (btb$pushingBent || faceCount <= 0) return;
        BendFrame frame = btb$frames.peek();
        // Passive frames stop here, so faces under the head or a rigidly rotated pivot part go
        // through unchanged.
        if (frame == null || !frame.active()) return;

        // Only whole quads are deformed
        int faces = Math.min(faceCount, vertices.size() / 4);
        // Example: faceCount 5 with 18 vertices gives 4 faces. Quads crossing the joint are split,
        // so the list returned can hold more quads than it was given.
        List<Vertex> bent = frame.deformFaces(btb$toJoml(customizationStack.peek().positionMatrix), vertices, faces);

        btb$pushingBent = true;
        try {
            // emit adds vertices only in groups of four, so size / 4 is an exact quad count.
            pushFaces(bent.size() / 4, remainingComplexity, textureSet, bent);
        } finally {
            btb$pushingBent = false;
        }

        // Cancelling keeps the original, unbent vertices from being pushed as well.
        ci.cancel();
    }

    @Unique
    private boolean btb$insideUpperPart() {
        for (BendFrame frame : btb$frames) {
            if (frame.limb != null && frame.limb.upper) return true;
        }
        return false;
    }

    // The torso bend is combined with the body bend
    @Unique
    @Nullable
    private static Pair<Float, Float> btb$bendOf(AnimationApplier animation, Limb limb) {
        // For the head this null makes BendFrame.of return a passive frame.
        if (limb.bendName == null) return null;

        Pair<Float, Float> bend = animation.getBend(limb.bendName);
        if (limb == Limb.BODY) {
            Pair<Float, Float> body = animation.getBend("body");
            // Both parts are summed: torso (0.2, 0.5) with body (0.1, 0.3) gives (0.3, 0.8).
            return new Pair<>(bend.getLeft() + body.getLeft(), bend.getRight() + body.getRight());
        }
        return bend;
    }

    @Unique
    private void btb$applyBodyBend(PartCustomization peek, Pair<Float, Float> bend) {
        // Same cut-off BendFrame uses for a bend too small to matter.
        if (Math.abs(bend.getRight()) < BendFrame.EPSILON) return;

        float axisAngle = -bend.getLeft();

        // posMat is read as the model-to-view matrix for this render.
        Matrix4d modelToView = btb$toJoml(posMat);
        // Rotates by the bend angle about a horizontal axis through (0, btb$BODY_PIVOT, 0) in
        // model space.
        Matrix4d bodyBend = new Matrix4d()
                .translation(0, btb$BODY_PIVOT, 0)
                .rotate(bend.getRight(), Math.cos(axisAngle), 0, Math.sin(axisAngle))
                .translate(0, -btb$BODY_PIVOT, 0);
        // The rotation is framed by view-to-model and model-to-view, so premultiplying it onto a
        // part's matrix applies the bend in model space, whatever that part's own transform is.
        Matrix4d inView = new Matrix4d(modelToView).mul(bodyBend).mul(new Matrix4d(modelToView).invert());

        btb$premultiply(peek, inView);
    }

    @Unique
    private static void btb$premultiply(PartCustomization peek, Matrix4d transform) {
        // The transform is applied after the existing mapping. The normal matrix gets the
        // transform's normal matrix (its inverse transpose) times the old one.
        peek.positionMatrix.set(new Matrix4d(transform).mul(btb$toJoml(peek.positionMatrix)));
        Matrix3d normal = transform.normal(new Matrix3d()).mul(btb$toJoml(peek.normalMatrix));
        // JOML's Matrix3f takes its arguments column-major with mRC as column R, row C, so this
        // order copies the matrix unchanged.
        peek.normalMatrix.set(new Matrix3f(
                (float) normal.m00, (float) normal.m01, (float) normal.m02,
                (float) normal.m10, (float) normal.m11, (float) normal.m12,
                (float) normal.m20, (float) normal.m21, (float) normal.m22
        ));
    }

    @Unique
    private static Matrix4d btb$toJoml(FiguraMat4 m) {
        // Column by column into JOML's column-major constructor
        return new Matrix4d(
                m.v11, m.v21, m.v31, m.v41,
                m.v12, m.v22, m.v32, m.v42,
                m.v13, m.v23, m.v33, m.v43,
                m.v14, m.v24, m.v34, m.v44
        );
    }

    @Unique
    private static Matrix3d btb$toJoml(FiguraMat3 m) {
        // Goes through Matrix3f, so the values carry float precision.
        return new Matrix3d(m.toMatrix3f());
    }

    @Unique
    private static Vector3d btb$toJoml(FiguraVec3 v) {
        return new Vector3d(v.x, v.y, v.z);
    }

    /**
     * The y offset of the rotation pivot in btb$applyBodyBend.
     */
    @Unique private static final double btb$BODY_PIVOT = 0.375;
}
