// Stand-in for GeckoLib's GeoEntityRenderer: draws an animated entity with its model, after running its controllers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

import java.util.List;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;
    /** The animations playing in the last frame drawn. */
    public List<String> playing = List.of();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    public float shadowRadius() {
        return f_114477_;
    }

    /** Runs the entity's controllers (its id is the instance), then draws the model with its texture (no bones, no vertices). */
    public void render(T entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        playing = model.handleAnimations(entity, entity.m_19879_(), new AnimationState<>(entity));
        buffers.getBuffer(RenderType.m_110473_(model.getTextureResource(entity)));
    }
}
