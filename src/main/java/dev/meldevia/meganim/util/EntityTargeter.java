/*
 * Resolves which modeled entities a command acts on, either by a ray cast from a player's eyes, by
 * UUID, or by scanning a box around a location. Each scan looks up every nearby Bukkit entity in
 * ModelEngine by its UUID and skips entities with no modeled entity. The single-target methods
 * return null when nothing matches, and the list methods return an empty list.
 */
package dev.meldevia.meganim.util;

import com.ticxo.modelengine.api.ModelEngineAPI;
import com.ticxo.modelengine.api.model.ModeledEntity;

import dev.meldevia.meganim.MEGAnim;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.RayTraceResult;

public class EntityTargeter {

    private final MEGAnim plugin;

    public EntityTargeter(MEGAnim plugin) {
        this.plugin = plugin;
    }

    public ModeledEntity getRaycastTarget(Player player) {
        double range = plugin.getConfigManager().getRaycastRange();
        // The filter excludes the player so the ray does not stop on the caster's own body; a miss
        // within range yields null.
        RayTraceResult rayTraceResult = player.getWorld().rayTraceEntities(
                player.getEyeLocation(),
                player.getEyeLocation().getDirection(),
                range,
                entity -> entity != player
        );

        if (rayTraceResult != null && rayTraceResult.getHitEntity() != null) {
            // Only the first entity hit is looked up; the ray does not continue past it to a
            // modeled entity further along.
            return ModelEngineAPI.getModeledEntity(rayTraceResult.getHitEntity().getUniqueId());
        }

        return null;
    }

    public ModeledEntity getNearestTarget(Location location, double radius) {
        // The search box extends radius blocks along each axis, so it is a cube while distance
        // below is a straight line; with radius 10 an entity in a corner can be about 17.3 blocks
        // away.
        List<Entity> nearbyEntities = new ArrayList<>(location.getWorld().getNearbyEntities(location, radius, radius, radius));
        ModeledEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        for (Entity entity : nearbyEntities) {
            ModeledEntity modeledEntity = ModelEngineAPI.getModeledEntity(entity.getUniqueId());
            if (modeledEntity != null) {
                double distance = location.distance(entity.getLocation());
                // Strict less-than keeps the first entity found when two lie at the same distance.
                if (distance < nearestDistance) {
                    nearest = modeledEntity;
                    nearestDistance = distance;
                }
            }
        }

        return nearest;
    }

    public List<ModeledEntity> getModelIdTargets(Location location, String modelId, double radius) {
        List<Entity> nearbyEntities = new ArrayList<>(location.getWorld().getNearbyEntities(location, radius, radius, radius));
        List<ModeledEntity> targets = new ArrayList<>();

        for (Entity entity : nearbyEntities) {
            ModeledEntity modeledEntity = ModelEngineAPI.getModeledEntity(entity.getUniqueId());
            if (modeledEntity != null) {
                // An entity qualifies if any one of its models has a blueprint name equal to
                // modelId, ignoring case.
                boolean hasModel = modeledEntity.getModels().values().stream()
                        .anyMatch(model -> model.getBlueprint().getName().equalsIgnoreCase(modelId));
                if (hasModel) {
                    targets.add(modeledEntity);
                }
            }
        }

        return targets;
    }

    public List<ModeledEntity> getNametagTargets(Location location, String nametag, double radius) {
        List<Entity> nearbyEntities = new ArrayList<>(location.getWorld().getNearbyEntities(location, radius, radius, radius));
        List<ModeledEntity> targets = new ArrayList<>();

        for (Entity entity : nearbyEntities) {
            ModeledEntity modeledEntity = ModelEngineAPI.getModeledEntity(entity.getUniqueId());
            // Entities without a custom name are skipped; colour codes are stripped from both
            // names before the case-insensitive compare, so a red "Boss" matches "boss".
            if (modeledEntity != null && entity.getCustomName() != null) {
                String entityName = ChatColor.stripColor(entity.getCustomName());
                if (entityName.equalsIgnoreCase(ChatColor.stripColor(nametag))) {
                    targets.add(modeledEntity);
                }
            }
        }

        return targets;
    }

    public ModeledEntity getUuidTarget(UUID uuid) {
        // A direct lookup with no distance limit and no world check.
        return ModelEngineAPI.getModeledEntity(uuid);
    }
}
