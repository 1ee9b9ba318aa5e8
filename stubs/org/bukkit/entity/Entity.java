// Stand-in for the Bukkit API, which no registry here serves: only the members that MEGAnim and the
// stand-in server call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    /**
     * Every entity has a player's box: this wide and deep around its location, this tall above it.
     */
    public static final double WIDTH = 0.6, HEIGHT = 1.8;

    private final UUID uniqueId = UUID.randomUUID();
    private final Location location;
    private final String customName;

    /**
     * Spawns the entity into the location's world.
     */
    public Entity(Location location, String customName) {
        this.location = location;
        this.customName = customName;
        location.getWorld().addEntity(this);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getCustomName() {
        return customName;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }
}
