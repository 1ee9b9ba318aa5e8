// Stand-in for the ModelEngine API, which no registry here serves: only the members that MEGAnim and
// the stand-in server call.
package com.ticxo.modelengine.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A model's design: its name (the model id) and its animations, keyed by name.
 */
public class Blueprint {

    public record Animation(String name) {
    }

    private final String name;
    private final Map<String, Animation> animations = new LinkedHashMap<>();

    public Blueprint(String name, String... animationNames) {
        this.name = name;
        for (String animationName : animationNames) {
            animations.put(animationName, new Animation(animationName));
        }
    }

    public String getName() {
        return name;
    }

    public Map<String, Animation> getAnimations() {
        return animations;
    }
}
