/*
 * Renders small Figura avatars built from cube groups through
 * ImmediateAvatarRenderer.commonRender, recording each part's vertices as its own list. It
 * compares a player whose animation bends chosen parts against a plain LivingEntity drawn unbent.
 * The tests cover joint cuts, summed bends, cases that switch bending off, body-turned upper
 * groups and pivot parts turned whole.
 */
package com.veltetia.figura;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.impl.Helper;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import dev.kosmx.playerAnim.impl.animation.IBendHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.ParentType;
import org.figuramc.figura.model.rendering.EntityRenderMode;
import org.figuramc.figura.model.rendering.ImmediateAvatarRenderer;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AvatarBendTest {
    private static final Pair<Float, Float> NONE = new Pair<>(0f, 0f);

    private static AbstractClientPlayer player(boolean active, Pair<Float, Float> body, String limb, Pair<Float, Float> bend) {
        // getBend returns (0, 0) for parts missing from the map; Map.of rejects duplicate keys, so
        // passing "body" as limb would throw IllegalArgumentException.
        return new AbstractClientPlayer(new AnimationApplier(active, Map.of("body", body, limb, bend)));
    }

    // An avatar of these groups; the right arm's cube spans y 12..24, its joint at y 18
    private static FiguraModelPart avatar(FiguraModelPart... groups) {
        FiguraModelPart root = new FiguraModelPart(ParentType.None, List.of());
        root.children.addAll(List.of(groups));
        return root;
    }

    private static FiguraModelPart rightArm() {
        return Main.group(ParentType.RightArm, 5, 22, Main.cube(4, 12, -2, 8, 24, 2));
    }

    private static FiguraModelPart head() {
        return Main.group(ParentType.Head, 0, 24, Main.cube(-4, 24, -4, 4, 32, 4));
    }

    // The vertices each part drew, in render order (the root first)
    private static List<List<Vector3f>> render(FiguraModelPart root, LivingEntity entity, EntityRenderMode mode) {
        Avatar avatar = new Avatar();
        avatar.renderMode = mode;
        ImmediateAvatarRenderer renderer = new ImmediateAvatarRenderer(avatar);
        renderer.entity = entity;
        renderer.root = root;
        List<List<Vector3f>> parts = new ArrayList<>();
        // Each getBuffer call on this source opens a fresh list, which is how every part's
        // vertices end up separate.
        renderer.bufferSource = Main.recording(parts);
        renderer.commonRender(0);
        return parts;
    }

    private static List<List<Vector3f>> render(FiguraModelPart root, LivingEntity entity) {
        return render(root, entity, EntityRenderMode.RENDER);
    }

    private static boolean contains(List<Vector3f> points, Vector3f point) {
        return points.stream().anyMatch(other -> other.distance(point) < 1e-5);
    }

    private static void assertSame(List<Vector3f> expected, List<Vector3f> actual) {
        // Unlike JUnit's identity check of the same name, this compares point lists in order, each
        // pair within 1e-5.
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) assertTrue(expected.get(i).distance(actual.get(i)) < 1e-5, expected.get(i) + " != " + actual.get(i));
    }

    @Test
    void limbFacesAreCutAtTheJointAndBent() {
        FiguraModelPart root = avatar(rightArm(), head());
        List<List<Vector3f>> still = render(root, new LivingEntity());
        // Bend (0, 1) gives axis angle 0, so rotateMatrixStack turns 1 radian about the x axis
        // (cos 0, 0, sin 0) around y 0.375.
        List<Vector3f> arm = render(root, player(true, NONE, "rightArm", new Pair<>(0f, 1f))).get(1);
        // An unbent cube draws 24 vertices, four per face, so more means faces were split.
        assertTrue(arm.size() > 24, "the four side faces crossing the joint are cut");
        for (Vector3f point : still.get(1)) {
            // the shoulder end (model y 0) stays, the hand end (model y 0.75) moves
            if (point.y < 0.01) assertTrue(contains(arm, point), "shoulder end moved: " + point);
            if (point.y > 0.74) assertTrue(!contains(arm, point), "hand end stayed: " + point);
        }
        // the halves meet at the joint: 8 corners and 4 cut points on the edges
        List<Vector3f> distinct = new ArrayList<>();
        arm.stream().filter(point -> !contains(distinct, point)).forEach(distinct::add);
        // The cut points are shared by both halves, so the bent halves close without a gap and add
        // only four distinct points.
        assertEquals(12, distinct.size());
        assertSame(still.get(2), render(root, player(true, NONE, "head", new Pair<>(0f, 1f))).get(2));

        FiguraModelPart body = avatar(Main.group(ParentType.Body, 0, 24, Main.cube(-4, 12, -2, 4, 24, 2)));
        // Body (0.1, 0.3) plus torso (0.2, 0.5) must draw like torso (0.3, 0.8) alone: 0.1 + 0.2 =
        // 0.3 and 0.3 + 0.5 = 0.8, so bends add component-wise.
        List<Vector3f> summed = render(body, player(true, new Pair<>(0.1f, 0.3f), "torso", new Pair<>(0.2f, 0.5f))).get(1);
        assertSame(render(body, player(true, NONE, "torso", new Pair<>(0.3f, 0.8f))).get(1), summed);
        // still.get(1) is the unbent arm, a 24-vertex cube like the body, so a different count
        // shows the summed bend cut the body's faces.
        assertNotEquals(still.get(1).size(), summed.size());
    }

    @Test
    void firstPersonBendingOffAndInactiveAnimationsLeaveTheAvatarUnbent() {
        FiguraModelPart root = avatar(rightArm());
        List<Vector3f> still = render(root, new LivingEntity()).get(1);
        Pair<Float, Float> bend = new Pair<>(0f, 1f);
        assertSame(still, render(root, player(true, bend, "rightArm", bend), EntityRenderMode.FIRST_PERSON).get(1));
        assertSame(still, render(root, player(true, bend, "rightArm", bend), EntityRenderMode.FIRST_PERSON_WORLD).get(1));
        assertSame(still, render(root, player(false, bend, "rightArm", bend)).get(1));
        // The flag is static and shared by every test, so the finally block restores its default
        // true before any later render.
        Helper.bendEnabled = false;
        try {
            assertSame(still, render(root, player(true, bend, "rightArm", bend)).get(1));
        } finally {
            Helper.bendEnabled = true;
        }
    }

    @Test
    void upperGroupsTurnWithTheBodyOnceEvenWhenNested() {
        FiguraModelPart nested = Main.group(ParentType.LeftArm, -5, 22, Main.cube(-8, 12, -2, -4, 24, 2));
        FiguraModelPart head = head();
        head.children.add(nested);
        FiguraModelPart root = avatar(rightArm(), head);
        Pair<Float, Float> body = new Pair<>(0.4f, 0.7f);
        List<List<Vector3f>> still = render(root, new LivingEntity());
        // Only the body is bent; the left arm's own bend is zero, so any movement comes from the
        // body bend alone.
        List<List<Vector3f>> bent = render(root, player(true, body, "leftArm", NONE));
        PoseStack bodyBend = new PoseStack();
        IBendHelper.rotateMatrixStack(bodyBend, body);
        for (int part = 1; part <= 3; part++) {
            // Each point of the three groups must equal its unbent position turned exactly once by
            // a 0.7 radian turn about (cos -0.4, 0, sin -0.4) around y 0.375, the nested arm
            // included.
            assertSame(still.get(part).stream().map(point -> bodyBend.last().transformPosition(point, new Vector3f())).toList(), bent.get(part));
        }
    }

    @Test
    void pivotPartsOnTheBentHalfTurnWhole() {
        FiguraModelPart arm = rightArm();
        // a face at the shoulder, pivot there; then a cube across the joint, pivot near the hand
        FiguraModelPart rotated = Main.group(ParentType.RightItemPivot, 6, 13, Main.cube(5, 14, -1, 7, 20, 1));
        // Vertices 16 to 19 are the fifth face, the min-z side at z 0, so this part is a single
        // quad on the shoulder half.
        FiguraModelPart fixed = Main.group(ParentType.RightItemPivot, 6, 23, Main.cube(5, 21, 0, 7, 23, 0).subList(16, 20));
        arm.children.addAll(List.of(fixed, rotated));
        FiguraModelPart root = avatar(arm);
        List<List<Vector3f>> still = render(root, new LivingEntity());
        List<List<Vector3f>> bent = render(root, player(true, NONE, "rightArm", new Pair<>(0f, 1f)));

        assertSame(still.get(2), bent.get(2));
        List<Vector3f> before = still.get(3);
        List<Vector3f> after = bent.get(3);
        assertEquals(24, after.size(), "a pivot part's own faces are not cut");
        assertTrue(before.get(0).distance(after.get(0)) > 0.01);
        // Every distance from the first vertex is kept while that vertex moves, so the part moved
        // rigidly as one piece rather than bending.
        for (int i = 1; i < 24; i++) assertEquals(before.get(0).distance(before.get(i)), after.get(0).distance(after.get(i)), 1e-5);
    }
}
