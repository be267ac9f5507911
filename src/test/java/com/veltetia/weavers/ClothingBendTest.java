/*
 * Renders Weaver's Paradise clothing through LivingEntityRenderer.render for a plain entity or for
 * a player whose animation bends body and torso. Every drawn point goes into one ordered list,
 * which is compared with unbent points turned by rotateMatrixStack. The tests cover the end each
 * model part is marked to bend from, and arm clothing that follows the body bend only while the
 * animation plays and bending is on. They also cover chest text taking torso plus body, curio
 * clothing, and which layers count as upper parts.
 */
package com.veltetia.weavers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.impl.Helper;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import dev.kosmx.playerAnim.impl.animation.IBendHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import xox.labvorty.weaversparadise.model.HandWarmersModel;
import xox.labvorty.weaversparadise.model.PantsModel;
import xox.labvorty.weaversparadise.model.ThighHighsModel;
import xox.labvorty.weaversparadise.model.UpperWearModel;
import xox.labvorty.weaversparadise.renderers.curios.UpperwearCurioRenderer;
import xox.labvorty.weaversparadise.renderers.layer.CottonSkirtRenderLayer;
import xox.labvorty.weaversparadise.renderers.layer.HandWarmersRenderLayer;
import xox.labvorty.weaversparadise.renderers.layer.PantsRenderLayer;
import xox.labvorty.weaversparadise.renderers.layer.ThighHighsRenderLayer;
import xox.labvorty.weaversparadise.renderers.layer.UpperwearRenderLayer;

import static net.minecraft.core.Direction.DOWN;
import static net.minecraft.core.Direction.UP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClothingBendTest {
    private static final Pair<Float, Float> BODY = new Pair<>(0.3f, 0.6f);
    private static final Pair<Float, Float> TORSO = new Pair<>(0.2f, 0.4f);

    private static AbstractClientPlayer player(boolean active) {
        // Limb parts are absent from the map, so their bends read as (0, 0).
        return new AbstractClientPlayer(new AnimationApplier(active, Map.of("body", BODY, "torso", TORSO)));
    }

    // The points drawn by the layers for the entity, in order; every pose pushed must be popped
    @SafeVarargs
    private static List<Vector3f> render(LivingEntity entity, RenderLayer<LivingEntity>... layers) {
        List<Vector3f> drawn = new ArrayList<>();
        // Every getBuffer call appends to the same list, so points from all layers keep one draw
        // order and can be indexed together.
        MultiBufferSource buffer = () -> into(drawn);
        LivingEntityRenderer<LivingEntity> renderer = new LivingEntityRenderer<>();
        Arrays.stream(layers).forEach(renderer::addLayer);
        PoseStack poseStack = new PoseStack();
        // LivingEntityRendererMixin wraps this render method, entering the entity into BendContext
        // at its start and handing back the earlier one at its return.
        renderer.render(entity, 0, 1, poseStack, buffer, 0);
        // A layer that pushes without popping, or pops too often, fails here.
        assertTrue(poseStack.clear(), "pose stack left deeper or shallower than before render");
        return drawn;
    }

    private static VertexConsumer into(List<Vector3f> drawn) {
        return (x, y, z) -> {
            drawn.add(new Vector3f(x, y, z));
            return null;
        };
    }

    private static Vector3f bent(Vector3f point, Pair<Float, Float> bend) {
        PoseStack poseStack = new PoseStack();
        IBendHelper.rotateMatrixStack(poseStack, bend);
        // For BODY this is a 0.6 radian turn about (cos -0.3, 0, sin -0.3), roughly (0.955, 0,
        // -0.296), around y 0.375.
        return poseStack.last().transformPosition(point, new Vector3f());
    }

    private static void assertDrawn(List<Vector3f> expected, List<Vector3f> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertTrue(expected.get(i).distance(actual.get(i)) < 1e-5, "point " + i + ": " + expected.get(i) + " != " + actual.get(i));
        }
    }

    @Test
    void modelsMarkWhichEndOfEachPartBends() {
        UpperWearModel<?> upperwear = new UpperWearModel<>(Main.humanoid());
        HandWarmersModel<?> handWarmers = new HandWarmersModel<>(Main.humanoid());
        PantsModel<?> pants = new PantsModel<>(Main.humanoid());
        ThighHighsModel<?> thighHighs = new ThighHighsModel<>(Main.humanoid());
        // Only the Body parts are marked DOWN; every arm and leg checked is marked UP.
        assertEquals(Arrays.asList(DOWN, UP, UP), Arrays.asList(upperwear.Body.bendDirection, upperwear.RightArm.bendDirection, upperwear.LeftArm.bendDirection));
        assertEquals(Arrays.asList(UP, UP), Arrays.asList(handWarmers.RightArm.bendDirection, handWarmers.LeftArm.bendDirection));
        assertEquals(Arrays.asList(DOWN, UP, UP), Arrays.asList(pants.Body.bendDirection, pants.RightLeg.bendDirection, pants.LeftLeg.bendDirection));
        assertEquals(Arrays.asList(UP, UP), Arrays.asList(thighHighs.RightLeg.bendDirection, thighHighs.LeftLeg.bendDirection));
    }

    @Test
    void upperwearArmsAndHandWarmersFollowTheBodyBendWhileTheAnimationPlays() {
        UpperwearRenderLayer<LivingEntity> upperwear = new UpperwearRenderLayer<>(Main.humanoid(), "");
        HandWarmersRenderLayer<LivingEntity> handWarmers = new HandWarmersRenderLayer<>(Main.humanoid());
        // Body, both arms of the upperwear, then both hand warmers
        List<Vector3f> still = render(new LivingEntity(), upperwear, handWarmers);
        List<Vector3f> expected = new ArrayList<>(List.of(still.get(0)));
        // The body point stays as drawn still, while the two arm points and both hand warmer
        // points are turned by BODY alone, with no torso bend added.
        still.subList(1, 5).forEach(point -> expected.add(bent(point, BODY)));
        assertDrawn(expected, render(player(true), upperwear, handWarmers));

        // An inactive animation draws exactly as the plain entity.
        assertDrawn(still, render(player(false), upperwear, handWarmers));
        // The flag is static and shared, so finally restores it before another test can render
        // with it off.
        Helper.bendEnabled = false;
        try {
            assertDrawn(still, render(player(true), upperwear, handWarmers));
        } finally {
            Helper.bendEnabled = true;
        }
        // after the entity's render no entity is current any more
        render(player(true), upperwear);
        List<Vector3f> outside = new ArrayList<>();
        // A model drawn outside any renderer call gives the same body and arm points as the unbent
        // run.
        new UpperWearModel<>(Main.humanoid()).renderToBuffer(new PoseStack(), into(outside), 0, 0, -1);
        assertDrawn(still.subList(0, 3), outside);
    }

    @Test
    void chestTextFollowsTorsoPlusBody() {
        UpperwearRenderLayer<LivingEntity> upperwear = new UpperwearRenderLayer<>(Main.humanoid(), "A");
        // Index 3 is the chest text, drawn after the body and both arms.
        Vector3f still = render(new LivingEntity(), upperwear).get(3);
        // The expected bend is (0.2 + 0.3, 0.4 + 0.6) = (0.5, 1.0).
        Vector3f expected = bent(still, new Pair<>(TORSO.getLeft() + BODY.getLeft(), TORSO.getRight() + BODY.getRight()));
        assertDrawn(List.of(expected), render(player(true), upperwear).subList(3, 4));
    }

    @Test
    void curioClothingTakesBackTheLayerBend() {
        UpperwearCurioRenderer curio = new UpperwearCurioRenderer(Main.humanoid(), "");
        // Curios' layer, an upper part that playerAnimator bends whole
        RenderLayer<LivingEntity> curios = new RenderLayer<>() {
            @Override
            public void render(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity) {
                curio.render(entity, poseStack, buffer, light);
            }
        };
        List<Vector3f> still = render(new LivingEntity(), curios);
        // The curio's body point draws unbent even inside this layer, while its arm points are
        // turned once by BODY.
        assertDrawn(List.of(still.get(0), bent(still.get(1), BODY), bent(still.get(2), BODY)), render(player(true), curios));
    }

    @Test
    void clothingLayersAreNotUpperParts() {
        for (RenderLayer<?> layer : List.of(new UpperwearRenderLayer<>(Main.humanoid(), ""), new PantsRenderLayer<>(Main.humanoid()),
                new ThighHighsRenderLayer<>(Main.humanoid()), new HandWarmersRenderLayer<>(Main.humanoid()),
                new CottonSkirtRenderLayer<>(Main.humanoid()))) {
            // The simple class name in the message names the failing layer.
            assertFalse(layer.isUpperPart(), layer.getClass().getSimpleName());
        }
    }
}
