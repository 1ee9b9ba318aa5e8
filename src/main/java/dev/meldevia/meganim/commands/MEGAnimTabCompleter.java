/*
 * Supplies tab-completion suggestions for the plugin's command, picking a fixed word list by
 * argument position and by the subcommand typed first. Only players get suggestions; any other
 * sender gets an empty list. For "play", the second argument lists animation names from every
 * model on the entity the player is looking at, found through the targeter, and later positions
 * offer selection words, target modes or sample ranges. Most lists are narrowed by a
 * case-insensitive prefix match against the word currently being typed.
 */
package dev.meldevia.meganim.commands;

import com.ticxo.modelengine.api.model.ModeledEntity;

import dev.meldevia.meganim.MEGAnim;
import dev.meldevia.meganim.util.EntityTargeter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class MEGAnimTabCompleter implements TabCompleter {

    private final MEGAnim plugin;
    private final EntityTargeter targeter;

    public MEGAnimTabCompleter(MEGAnim plugin) {
        this.plugin = plugin;
        this.targeter = new EntityTargeter(plugin);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Senders that are not players get nothing, which also keeps the raycast below supplied
        // with a player.
        if (!(sender instanceof Player player)) {
            return new ArrayList<>();
        }

        // At the first position only subcommands are offered; for example "st" leaves just "stop".
        if (args.length == 1) {
            return Arrays.asList("play", "stop", "list", "info", "reload").stream()
                    .filter(cmd -> cmd.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }

        String subCommand = args[0].toLowerCase();

        // Once "reload" is typed, no further arguments are suggested at any position.
        if (subCommand.equals("reload")) {
            return new ArrayList<>();
        }

        if (args.length == 2) {
            if (subCommand.equals("play")) {
                // Suggest animations based on currently targeted entity
                ModeledEntity target = targeter.getRaycastTarget(player);
                if (target != null) {
                    return target.getModels().values().stream()
                            .flatMap(model -> model.getBlueprint().getAnimations().keySet().stream())
                            .distinct()
                            .filter(anim -> anim.toLowerCase().startsWith(args[1].toLowerCase()))
                            .collect(Collectors.toList());
                }
                return new ArrayList<>();
            } else {
                // Target mode suggestions
                return Arrays.asList("nearest", "model", "name", "nametag", "uuid").stream()
                        .filter(mode -> mode.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
        }

        if (args.length == 3) {
            if (subCommand.equals("play")) {
                // At the third position "play" mixes the selection words "single" and "multiple"
                // with the target modes.
                return Arrays.asList("single", "multiple", "nearest", "model", "name", "nametag", "uuid").stream()
                        .filter(mode -> mode.toLowerCase().startsWith(args[2].toLowerCase()))
                        .collect(Collectors.toList());
            } else {
                return new ArrayList<>();
            }
        }

        // For play multiple, suggest target mode and range
        if (args.length == 4 && subCommand.equals("play")) {
            // After "single" or "multiple" a target mode follows; after a mode other than "uuid" a
            // range follows, while "uuid" and other words fall through to the empty list.
            String arg2 = args[2].toLowerCase();
            if (arg2.equals("single") || arg2.equals("multiple")) {
                // This is "play animation multiple/single <mode>"
                return Arrays.asList("nearest", "model", "name", "nametag", "uuid").stream()
                        .filter(mode -> mode.toLowerCase().startsWith(args[3].toLowerCase()))
                        .collect(Collectors.toList());
            } else if (arg2.equals("nearest") || arg2.equals("model") ||
                       arg2.equals("name") || arg2.equals("nametag")) {
                // This is "play animation <mode> <range>"
                return Arrays.asList("10", "20", "50");
            }
        }

        if (args.length == 5 && subCommand.equals("play")) {
            String arg2 = args[2].toLowerCase();
            String arg3 = args[3].toLowerCase();
            // Covers "play <animation> single|multiple <mode> <range>" where the mode is anything
            // but "uuid".
            if ((arg2.equals("single") || arg2.equals("multiple")) &&
                (arg3.equals("nearest") || arg3.equals("model") ||
                 arg3.equals("name") || arg3.equals("nametag"))) {
                // This is "play animation multiple/single <mode> <range>"
                return Arrays.asList("10", "20", "50");
            }
        }

        // Any other length, such as extra trailing arguments, gets no suggestions.
        return new ArrayList<>();
    }
}
