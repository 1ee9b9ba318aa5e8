/*
 * Plays or stops animations on every model attached to a modeled entity, reporting each model's
 * outcome through the config manager's debug output or the plugin logger. The short playAnimation
 * form reads speed, lerp and loop from the config manager and hands them to the full form.
 */
package dev.meldevia.meganim.util;

import com.ticxo.modelengine.api.model.ActiveModel;
import com.ticxo.modelengine.api.model.ModeledEntity;

import dev.meldevia.meganim.MEGAnim;

public class AnimationPlayer {

    private final MEGAnim plugin;

    public AnimationPlayer(MEGAnim plugin) {
        this.plugin = plugin;
    }

    public boolean playAnimation(ModeledEntity modeledEntity, String animationName) {
        return playAnimation(modeledEntity, animationName,
                plugin.getConfigManager().getAnimationSpeed(),
                plugin.getConfigManager().getAnimationLerp(),
                plugin.getConfigManager().getAnimationLoop());
    }

    /**
     * Returns true if at least one model started the animation; models whose blueprint lacks the
     * name are skipped, so false means no model has it or every attempt threw.
     */
    public boolean playAnimation(ModeledEntity modeledEntity, String animationName, double speed, double lerp, boolean loop) {
        boolean success = false;

        for (ActiveModel model : modeledEntity.getModels().values()) {
            if (model.getBlueprint().getAnimations().containsKey(animationName)) {
                try {
                    // The fourth argument is fixed at 1.0 rather than read from configuration.
                    model.getAnimationHandler().playAnimation(animationName, speed, lerp, 1.0, loop);
                    success = true;
                    plugin.getConfigManager().debug("Playing animation '" + animationName +
                            "' on model '" + model.getBlueprint().getName() + "'");
                } catch (Exception e) {
                    plugin.getLogger().warning("Failed to play animation '" + animationName +
                            "' on model '" + model.getBlueprint().getName() + "': " + e.getMessage());
                }
            }
        }

        return success;
    }

    /**
     * Failures are logged per model and not reported back to the caller, so the loop still reaches
     * every model.
     */
    public void stopAnimations(ModeledEntity modeledEntity) {
        for (ActiveModel model : modeledEntity.getModels().values()) {
            try {
                model.getAnimationHandler().forceStopAllAnimations();
                plugin.getConfigManager().debug("Stopped animations on model '" +
                        model.getBlueprint().getName() + "'");
            } catch (Exception e) {
                plugin.getLogger().warning("Failed to stop animations on model '" +
                        model.getBlueprint().getName() + "': " + e.getMessage());
            }
        }
    }
}
