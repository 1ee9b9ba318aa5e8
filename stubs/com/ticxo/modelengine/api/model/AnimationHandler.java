// Stand-in for the ModelEngine API, which no registry here serves: only the members that MEGAnim and
// the stand-in server call.
package com.ticxo.modelengine.api.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Keeps and logs what plays on one model, in place of what a renderer would show.
 */
public class AnimationHandler {

    public record Playing(double speed, double lerpIn, double lerpOut, boolean loop) {
    }

    private static final Logger LOGGER = Logger.getLogger("ModelEngine");

    private final String modelName;
    private final Map<String, Playing> playing = new LinkedHashMap<>();

    AnimationHandler(String modelName) {
        this.modelName = modelName;
    }

    public void playAnimation(String animation, double speed, double lerpIn, double lerpOut, boolean loop) {
        playing.put(animation, new Playing(speed, lerpIn, lerpOut, loop));
        LOGGER.info("Model '" + modelName + "' plays '" + animation + "' (speed " + speed + ", lerp " + lerpIn
                + ", loop " + loop + ")");
    }

    public void forceStopAllAnimations() {
        LOGGER.info("Model '" + modelName + "' stops " + playing.keySet());
        playing.clear();
    }

    /**
     * Animation name to how it was asked to play.
     */
    public Map<String, Playing> getPlaying() {
        return playing;
    }
}
