// Stand-in for the Bukkit API, which no registry here serves: only the members that MEGAnim and the
// stand-in server call.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    /**
     * The console and command blocks hold every permission; a player holds them while op.
     */
    default boolean hasPermission(String permission) {
        return true;
    }
}
