// Stand-in for the ModelEngine API, which no registry here serves: only the members that MEGAnim and
// the stand-in server call.
package com.ticxo.modelengine.api.model;

public class ActiveModel {

    private final Blueprint blueprint;
    private final AnimationHandler animationHandler;

    public ActiveModel(Blueprint blueprint) {
        this.blueprint = blueprint;
        this.animationHandler = new AnimationHandler(blueprint.getName());
    }

    public Blueprint getBlueprint() {
        return blueprint;
    }

    public AnimationHandler getAnimationHandler() {
        return animationHandler;
    }
}
