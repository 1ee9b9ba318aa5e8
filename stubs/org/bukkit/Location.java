// Stand-in for the Bukkit API, which no registry here serves: only the members that MEGAnim and the
// stand-in server call.
package org.bukkit;

import org.bukkit.util.Vector;

/**
 * A point in a world, with the yaw and pitch (degrees) of whoever stands there.
 */
public class Location {

    public final double x, y, z;
    public final float yaw, pitch;
    private final World world;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    public double distance(Location other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    /**
     * The unit vector that yaw and pitch face: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down.
     */
    public Vector getDirection() {
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        double horizontal = Math.cos(pitchRadians);
        return new Vector(-horizontal * Math.sin(yawRadians), -Math.sin(pitchRadians), horizontal * Math.cos(yawRadians));
    }
}
