// Stand-in for the Bukkit API, which no registry here serves: only the members that MEGAnim and the
// stand-in server call.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.entity.Entity;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {

    private final List<Entity> entities = new ArrayList<>();

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /**
     * The entities whose location lies in the box of these half-sizes around the location.
     */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream()
                .filter(entity -> Math.abs(entity.getLocation().x - location.x) <= x
                        && Math.abs(entity.getLocation().y - location.y) <= y
                        && Math.abs(entity.getLocation().z - location.z) <= z)
                .toList();
    }

    /**
     * The nearest entity passing the filter whose box the ray from start along direction meets
     * within maxDistance, or null.
     */
    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, Predicate<Entity> filter) {
        double length = Math.sqrt(direction.x * direction.x + direction.y * direction.y + direction.z * direction.z);
        double[] from = {start.x, start.y, start.z};
        double[] step = {direction.x / length, direction.y / length, direction.z / length};
        Entity hit = null;
        double hitDistance = maxDistance;

        for (Entity entity : entities) {
            if (!filter.test(entity)) {
                continue;
            }
            Location at = entity.getLocation();
            double[] min = {at.x - Entity.WIDTH / 2, at.y, at.z - Entity.WIDTH / 2};
            double[] max = {at.x + Entity.WIDTH / 2, at.y + Entity.HEIGHT, at.z + Entity.WIDTH / 2};
            // Slab test: the ray is inside the box between the last entry and the first exit over
            // the three axes. An axis the ray runs along gives infinities, which leave it out when
            // the start lies between that axis' planes and rule the box out otherwise.
            double enter = 0;
            double exit = hitDistance;
            for (int axis = 0; axis < 3; axis++) {
                double toMin = (min[axis] - from[axis]) / step[axis];
                double toMax = (max[axis] - from[axis]) / step[axis];
                enter = Math.max(enter, Math.min(toMin, toMax));
                exit = Math.min(exit, Math.max(toMin, toMax));
            }
            if (enter <= exit) {
                hit = entity;
                hitDistance = enter;
            }
        }

        return hit == null ? null : new RayTraceResult(hit);
    }
}
