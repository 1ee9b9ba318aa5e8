// Stand-in for the ModelEngine API, which no registry here serves: only the members that MEGAnim and
// the stand-in server call.
package com.ticxo.modelengine.api;

import com.ticxo.modelengine.api.model.ModeledEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;

public final class ModelEngineAPI {

    private static final Map<UUID, ModeledEntity> MODELED_ENTITIES = new ConcurrentHashMap<>();

    private ModelEngineAPI() {
    }

    /**
     * Null for an entity that carries no model.
     */
    public static ModeledEntity getModeledEntity(UUID uuid) {
        return MODELED_ENTITIES.get(uuid);
    }

    public static ModeledEntity createModeledEntity(Entity entity) {
        ModeledEntity modeledEntity = new ModeledEntity(entity);
        MODELED_ENTITIES.put(entity.getUniqueId(), modeledEntity);
        return modeledEntity;
    }
}
