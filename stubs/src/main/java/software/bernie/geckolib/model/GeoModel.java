// Stand-in for GeckoLib's GeoModel: the model, texture and animation files of an animatable, and the running of its
// animation controllers.
package software.bernie.geckolib.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** Runs each controller of the instance with the frame's state; returns the animations they set that the animation
     *  file holds (the ones that play; a missing one plays nothing). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        // This stub returns the animation names set that the file holds, and reads the file on
        // each call; GeckoLib's version returns nothing and animates the bones.
        JsonObject file = readAnimations(getAnimationResource(animatable));
        List<String> playing = new ArrayList<>();
        for (AnimationController controller : animatable.getAnimatableInstanceCache().getManagerForId(instanceId).getAnimationControllers().values()) {
            controller.process(state);
            RawAnimation animation = controller.getCurrentRawAnimation();
            if (animation == null) continue;
            for (RawAnimation.Stage stage : animation.getAnimationStages())
                if (file.has(stage.animationName())) playing.add(stage.animationName());
        }
        return playing;
    }

    private static JsonObject readAnimations(ResourceLocation id) {
        String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing animation file " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("animations");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
