// Stand-in for the Bukkit API, which no registry here serves: only the members that MEGAnim and the
// stand-in server call.
package org.bukkit.entity;

import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {

    private final boolean op;
    private final Consumer<String> chat;

    public Player(Location location, boolean op, Consumer<String> chat) {
        super(location, null);
        this.op = op;
        this.chat = chat;
    }

    public Location getEyeLocation() {
        Location feet = getLocation();
        return new Location(feet.getWorld(), feet.x, feet.y + 1.62, feet.z, feet.yaw, feet.pitch);
    }

    @Override
    public void sendMessage(String message) {
        chat.accept(message);
    }

    /**
     * No plugin.yml here declares permissions, so every node defaults to op.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }
}
