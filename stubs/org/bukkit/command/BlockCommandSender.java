// Stand-in for the Bukkit API, which no registry here serves: only the members that MEGAnim and the
// stand-in server call.
package org.bukkit.command;

import java.util.function.Consumer;

import org.bukkit.block.Block;

public class BlockCommandSender implements CommandSender {

    private final Block block;
    private final Consumer<String> output;

    public BlockCommandSender(Block block, Consumer<String> output) {
        this.block = block;
        this.output = output;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public void sendMessage(String message) {
        output.accept(message);
    }
}
