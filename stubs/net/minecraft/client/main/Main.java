// Stand-in for the game's start: constructs the mod as the loader does, then renders one frame of
// an animated player, once standing still and once posed, wearing Weaver's Paradise upperwear
// through its layer and hand warmers as a curio (called from Curios' layer, here a plain one), and
// its Figura avatar; prints where parts and text were drawn.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.veltetia.VelteTia;

import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.neoforged.fml.loading.LoadingModList;

import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.math.vector.FiguraVec3;
import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.ParentType;
import org.figuramc.figura.model.rendering.ImmediateAvatarRenderer;
import org.figuramc.figura.model.rendering.Vertex;
import org.joml.Vector3f;

import xox.labvorty.weaversparadise.renderers.curios.HandWarmersCurioRenderer;
import xox.labvorty.weaversparadise.renderers.layer.UpperwearRenderLayer;

public final class Main {
    private static final Map<String, Pair<Float, Float>> BENDS = Map.of(
            "body", new Pair<>(0f, 0.5f), "torso", new Pair<>(0f, 0.3f),
            "rightArm", new Pair<>(0f, 1.2f), "leftArm", new Pair<>(0.5f, 0.8f),
            "rightLeg", new Pair<>(0f, 0.6f), "leftLeg", new Pair<>(0f, -0.6f));
    private static final String[] CLOTHING = {"upperwear Body", "upperwear RightArm", "upperwear LeftArm", "chest text",
            "hand warmers RightArm", "hand warmers LeftArm"};
    private static final String[] AVATAR = {"root", "Head", "Body", "RightArm", "LeftArm", "RightLeg", "LeftLeg"};

    private Main() {
    }

    public static void main(String[] args) {
        new VelteTia();
        if (LoadingModList.get().getModFileById("playeranimator") == null) {
            System.out.println("No playerAnimator installed, so no animation plays: no frame to render");
            return;
        }
        List<List<Vector3f>> still = render(false);
        List<List<Vector3f>> posed = render(true);
        for (int i = 0; i < still.size(); i++) {
            String label = i < CLOTHING.length ? CLOTHING[i] : "avatar " + AVATAR[i - CLOTHING.length];
            System.out.printf("%-22s %3d points at %s -> %3d points at %s%n", label,
                    still.get(i).size(), centre(still.get(i)), posed.get(i).size(), centre(posed.get(i)));
        }
    }

    // Each point list is one draw: the clothing's parts and text, then the avatar's parts
    private static List<List<Vector3f>> render(boolean animating) {
        AbstractClientPlayer player = new AbstractClientPlayer(new AnimationApplier(animating, BENDS));
        List<List<Vector3f>> draws = new ArrayList<>();
        MultiBufferSource buffer = recording(draws);
        // every part and glyph is drawn alone, so each gets its own list
        MultiBufferSource perPoint = () -> (x, y, z) -> buffer.getBuffer().addVertex(x, y, z);

        HandWarmersCurioRenderer curio = new HandWarmersCurioRenderer(humanoid());
        LivingEntityRenderer<AbstractClientPlayer> renderer = new LivingEntityRenderer<>();
        renderer.addLayer(new UpperwearRenderLayer<>(humanoid(), "V"));
        renderer.addLayer(new RenderLayer<>() {
            @Override
            public void render(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer entity) {
                curio.render(entity, poseStack, buffer, light);
            }
        });
        renderer.render(player, 0, 1, new PoseStack(), perPoint, 0xF000F0);

        ImmediateAvatarRenderer avatar = new ImmediateAvatarRenderer(new Avatar());
        avatar.entity = player;
        avatar.bufferSource = buffer;
        avatar.root = avatar();
        avatar.commonRender(0);
        return draws;
    }

    /** A buffer source whose every buffer is a new list of the points drawn into it, added to draws. */
    public static MultiBufferSource recording(List<List<Vector3f>> draws) {
        return () -> {
            List<Vector3f> points = new ArrayList<>();
            draws.add(points);
            return (x, y, z) -> {
                points.add(new Vector3f(x, y, z));
                return null;
            };
        };
    }

    private static String centre(List<Vector3f> points) {
        Vector3f sum = new Vector3f();
        points.forEach(sum::add);
        return points.isEmpty() ? "-" : String.format("(%6.3f, %6.3f, %6.3f)", sum.x / points.size(), sum.y / points.size(), sum.z / points.size());
    }

    /** A player's body, arms and legs in model space (y down, in blocks), one point each at its far end. */
    public static ModelPart humanoid() {
        return new ModelPart(Map.of(
                "Body", new ModelPart(Map.of(), 0, 0.125f, -0.125f),
                "RightArm", new ModelPart(Map.of(), -0.375f, 0.6875f, 0),
                "LeftArm", new ModelPart(Map.of(), 0.375f, 0.6875f, 0),
                "RightLeg", new ModelPart(Map.of(), -0.125f, 1.5f, 0),
                "LeftLeg", new ModelPart(Map.of(), 0.125f, 1.5f, 0)));
    }

    // Head, body, arms and legs of the default player, in avatar space (y up, in pixels)
    private static FiguraModelPart avatar() {
        FiguraModelPart root = new FiguraModelPart(ParentType.None, List.of());
        root.children.add(group(ParentType.Head, 0, 24, cube(-4, 24, -4, 4, 32, 4)));
        root.children.add(group(ParentType.Body, 0, 24, cube(-4, 12, -2, 4, 24, 2)));
        root.children.add(group(ParentType.RightArm, 5, 22, cube(4, 12, -2, 8, 24, 2)));
        root.children.add(group(ParentType.LeftArm, -5, 22, cube(-8, 12, -2, -4, 24, 2)));
        root.children.add(group(ParentType.RightLeg, 2, 12, cube(0, 0, -2, 4, 12, 2)));
        root.children.add(group(ParentType.LeftLeg, -2, 12, cube(-4, 0, -2, 0, 12, 2)));
        return root;
    }

    public static FiguraModelPart group(ParentType type, float pivotX, float pivotY, List<Vertex> vertices) {
        FiguraModelPart group = new FiguraModelPart(type, vertices);
        group.customization.setPivot(FiguraVec3.of(pivotX, pivotY, 0));
        return group;
    }

    /** The six faces of a box, four vertices each. */
    public static List<Vertex> cube(float x0, float y0, float z0, float x1, float y1, float z1) {
        float[] min = {x0, y0, z0};
        float[] max = {x1, y1, z1};
        List<Vertex> vertices = new ArrayList<>();
        for (int face = 0; face < 6; face++) {
            int axis = face / 2;
            int a = (axis + 1) % 3;
            int b = (axis + 2) % 3;
            for (int corner = 0; corner < 4; corner++) {
                float[] position = new float[3];
                float[] normal = new float[3];
                position[axis] = face % 2 == 0 ? min[axis] : max[axis];
                position[a] = corner == 1 || corner == 2 ? max[a] : min[a];
                position[b] = corner >= 2 ? max[b] : min[b];
                normal[axis] = face % 2 == 0 ? -1 : 1;
                vertices.add(new Vertex(position[0], position[1], position[2], 0, 0, normal[0], normal[1], normal[2]));
            }
        }
        return vertices;
    }
}
