// Stand-in for the ModelEngine API, which no registry here serves: only the members that MEGAnim and
// the stand-in server call.
package com.ticxo.modelengine.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Entity;

/**
 * An entity with the models it carries, keyed by model id.
 */
public class ModeledEntity {

    private final Base base;
    private final Map<String, ActiveModel> models = new LinkedHashMap<>();

    public ModeledEntity(Entity entity) {
        this.base = new Base(entity);
    }

    public Map<String, ActiveModel> getModels() {
        return models;
    }

    public void addModel(ActiveModel model) {
        models.put(model.getBlueprint().getName(), model);
    }

    public Base getBase() {
        return base;
    }

    /**
     * What the models are attached to.
     */
    public static class Base {

        private final Object original;

        Base(Object original) {
            this.original = original;
        }

        public Object getOriginal() {
            return original;
        }
    }
}
