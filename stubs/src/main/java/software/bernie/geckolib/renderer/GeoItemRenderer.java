// Stand-in for GeckoLib's GeoItemRenderer: draws an animated item with its model, after running its controllers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

import java.util.List;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    protected final GeoModel<T> model;
    /** The animations playing in the last frame drawn. */
    public List<String> playing = List.of();

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    /** Each stack is its own instance: its controllers run with the stack as data, then the model is drawn with its texture
     *  (the models here have no bones, so no vertices). */
    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        T animatable = (T) stack.m_41720_();
        AnimationState<T> state = new AnimationState<>(animatable);
        state.setData(DataTickets.ITEMSTACK, stack);
        // The instance here is keyed by the stack object's identity; GeckoLib uses an id kept in
        // the stack's tag, which copies of the stack share.
        playing = model.handleAnimations(animatable, System.identityHashCode(stack), state);
        buffers.getBuffer(getRenderType(animatable, model.getTextureResource(animatable), buffers, 0f));
    }
}
