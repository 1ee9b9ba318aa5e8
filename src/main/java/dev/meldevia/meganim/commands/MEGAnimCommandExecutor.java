/*
 * Handles /meganim subcommands sent by players or command blocks and applies animation actions to
 * ModelEngine modeled entities. onCommand works out the sender and a source location, sends
 * reload, info, list and stop to their own paths, and treats everything else as play. Targets are
 * found through the targeter's raycast, nearest, model, nametag and UUID lookups. Playing and
 * stopping go through the animation player, and both helpers are built once per executor. Each
 * successful play by a player stamps the per-player cooldown map, and checkCooldown reads that map
 * before the next play is allowed.
 */
package dev.meldevia.meganim.commands;

import com.ticxo.modelengine.api.model.ModeledEntity;

import dev.meldevia.meganim.MEGAnim;
import dev.meldevia.meganim.util.AnimationPlayer;
import dev.meldevia.meganim.util.EntityTargeter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class MEGAnimCommandExecutor implements CommandExecutor {

    private final MEGAnim plugin;
    private final EntityTargeter targeter;
    private final AnimationPlayer animationPlayer;
    /**
     * Holds the epoch-millisecond time of each player's last successful play, keyed by player
     * UUID. It is written only while the configured cooldown is positive, and no entry is ever
     * removed in this class.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public MEGAnimCommandExecutor(MEGAnim plugin) {
        this.plugin = plugin;
        this.targeter = new EntityTargeter(plugin);
        this.animationPlayer = new AnimationPlayer(plugin);
    }

    /**
     * Every path returns true, so Bukkit never prints the command's usage text. All feedback,
     * including errors, goes out as messages.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = null;
        Location sourceLocation;
        boolean isPlayer = false;

        // A player uses their own location and may use raycast targeting. A command block uses its
        // block's location and gets isPlayer false, which rules out info, list and raycasting and
        // skips cooldowns. Any other sender, such as the console, is refused here.
        if (sender instanceof Player p) {
            player = p;
            sourceLocation = p.getLocation();
            isPlayer = true;
        } else if (sender instanceof BlockCommandSender block) {
            sourceLocation = block.getBlock().getLocation();
        } else {
            sender.sendMessage("This command can only be used by players or command blocks!");
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return true;
        }

        // Subcommands are matched case-insensitively. Anything that is not reload, info, list or
        // stop falls through to the play path below.
        String subCommand = args[0];

        // Handle reload command
        if (subCommand.equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("meganim.reload")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }
            // Reload checks only the permission, so a command block with that permission can run
            // it too.
            plugin.getConfigManager().reload();
            sender.sendMessage(plugin.getConfigManager().getMessage("config-reloaded"));
            return true;
        }

        // Handle info command
        if (subCommand.equalsIgnoreCase("info")) {
            if (!sender.hasPermission("meganim.info")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }
            if (!isPlayer) {
                sender.sendMessage("Info command requires a player!");
                return true;
            }
            // player is non-null here because isPlayer was checked just above.
            return handleInfoCommand(player, args);
        }

        // Handle list command
        if (subCommand.equalsIgnoreCase("list")) {
            if (!sender.hasPermission("meganim.list")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }
            if (!isPlayer) {
                sender.sendMessage("List command requires a player!");
                return true;
            }
            return handleListCommand(player, args);
        }

        // Handle stop command
        if (subCommand.equalsIgnoreCase("stop")) {
            if (!sender.hasPermission("meganim.stop")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }
            // The stop handler gets the raw args, so its targeting keyword sits at args[1]. Play
            // reads its keyword at 2 + argOffset instead, and stop has no mode argument.
            return handleStopCommand(sender, sourceLocation, player, isPlayer, args);
        }

        // Handle play command
        if (!subCommand.equalsIgnoreCase("play")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return true;
        }

        if (!sender.hasPermission("meganim.play")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return true;
        }

        // Play needs an animation name at args[1].
        if (args.length < 2) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
            return true;
        }

        // Check cooldown for players
        if (isPlayer && !checkCooldown(player)) {
            int cooldown = plugin.getConfigManager().getCooldown();
            // Gives the seconds left, rounded down by integer division. With a 5 s cooldown, a
            // last use at 10000 ms and now at 12500 ms, (10000 + 5000 - 12500) / 1000 = 2, and
            // less than one second left prints 0. The map lookup is non-null here because
            // checkCooldown returns false only when the key exists.
            long remaining = ((cooldowns.get(player.getUniqueId()) + (cooldown * 1000L)) - System.currentTimeMillis()) / 1000;
            sender.sendMessage(plugin.getConfigManager().getMessage("cooldown", java.util.Map.of("time", String.valueOf(remaining))));
            return true;
        }

        // The name as typed is checked against the configured blacklist before any target lookup.
        String animationName = args[1];

        // Check if animation is blacklisted
        if (plugin.getConfigManager().getBlacklistedAnimations().contains(animationName)) {
            sender.sendMessage(plugin.getConfigManager().getMessage("animation-blacklisted"));
            return true;
        }

        // Determine animation mode (override from command)
        String mode = plugin.getConfigManager().getAnimationMode();
        // An optional third argument of single or multiple overrides the configured mode, and
        // argOffset then shifts every later argument right by one. For example, "play wave single
        // nearest 8" reads the keyword at args[3] and the radius at args[4].
        int argOffset = 0;

        if (args.length >= 3 && (args[2].equalsIgnoreCase("single") || args[2].equalsIgnoreCase("multiple"))) {
            mode = args[2].toLowerCase();
            argOffset = 1;
        }

        // The configured mode is compared exactly, so only the lowercase value single makes each
        // target stop before playing. Any other value plays without stopping first.
        boolean stopFirst = mode.equals("single");

        // Handle UUID targeting
        if (args.length >= 4 + argOffset && args[2 + argOffset].equalsIgnoreCase("uuid")) {
            if (!sender.hasPermission("meganim.play.uuid")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }

            UUID uuid;
            try {
                uuid = UUID.fromString(args[3 + argOffset]);
            } catch (IllegalArgumentException e) {
                sender.sendMessage(plugin.getConfigManager().getMessage("invalid-uuid"));
                return true;
            }

            // The lookup takes only the UUID, so no radius or source location applies to it.
            ModeledEntity target = targeter.getUuidTarget(uuid);
            if (target == null) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-target"));
                return true;
            }

            // Check if animation exists
            boolean hasAnimation = target.getModels().values().stream()
                    .anyMatch(model -> model.getBlueprint().getAnimations().containsKey(animationName));

            // The name must exist in at least one of the entity's model blueprints. This check
            // runs before any stop, so a missing animation leaves running ones untouched.
            if (!hasAnimation) {
                sender.sendMessage(plugin.getConfigManager().getMessage("animation-not-found", java.util.Map.of("animation", animationName)));
                return true;
            }

            // Play animation
            if (stopFirst) {
                animationPlayer.stopAnimations(target);
            }

            // The cooldown and the success message follow only a true result. A false result sends
            // no message at all.
            boolean success = animationPlayer.playAnimation(target, animationName);
            if (success) {
                if (isPlayer) applyCooldown(player);
                sender.sendMessage(plugin.getConfigManager().getMessage("animation-played", java.util.Map.of("animation", animationName, "count", "1")));
            }
            return true;
        }

        // Handle nametag targeting
        if (args.length >= 4 + argOffset && (args[2 + argOffset].equalsIgnoreCase("nametag") || args[2 + argOffset].equalsIgnoreCase("name"))) {
            if (!sender.hasPermission("meganim.play.nametag")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }

            String nametag = args[3 + argOffset];
            // The radius defaults to the configured nametag radius. An explicit value must parse
            // as a double in 1..maxRadius: with a max of 32.5, a value of 40 is refused and the
            // message shows the max cast to int as 32. Text that does not parse gets the
            // no-permission message.
            double radius = plugin.getConfigManager().getNametagRadius();

            if (args.length >= 5 + argOffset) {
                try {
                    radius = Double.parseDouble(args[4 + argOffset]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                    return true;
                }

                // Validate radius
                double maxRadius = plugin.getConfigManager().getMaxRadius();
                if (radius < 1 || radius > maxRadius) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("invalid-radius", java.util.Map.of("max", String.valueOf((int)maxRadius))));
                    return true;
                }
            }

            // Every entity matched by nametag within the radius around the source location is
            // returned. An empty list ends the command here.
            List<ModeledEntity> targets = targeter.getNametagTargets(sourceLocation, nametag, radius);
            if (targets.isEmpty()) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-target"));
                return true;
            }

            // Each target is tried on its own, and entities whose blueprints lack the animation
            // are skipped silently. The count reports only successful plays, so 3 matches with 2
            // successes prints count 2.
            int successCount = 0;
            for (ModeledEntity target : targets) {
                // Check if animation exists
                boolean hasAnimation = target.getModels().values().stream()
                        .anyMatch(model -> model.getBlueprint().getAnimations().containsKey(animationName));

                if (hasAnimation) {
                    if (stopFirst) {
                        animationPlayer.stopAnimations(target);
                    }

                    if (animationPlayer.playAnimation(target, animationName)) {
                        successCount++;
                    }
                }
            }

            // The cooldown is applied only if at least one target played. Otherwise the
            // animation-not-found message is sent, whether names were missing or plays returned
            // false.
            if (successCount > 0) {
                if (isPlayer) applyCooldown(player);
                sender.sendMessage(plugin.getConfigManager().getMessage("animation-played", java.util.Map.of("animation", animationName, "count", String.valueOf(successCount))));
            } else {
                sender.sendMessage(plugin.getConfigManager().getMessage("animation-not-found", java.util.Map.of("animation", animationName)));
            }
            return true;
        }

        // Handle model ID targeting
        if (args.length >= 4 + argOffset && args[2 + argOffset].equalsIgnoreCase("model")) {
            if (!sender.hasPermission("meganim.play.model")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }

            String modelId = args[3 + argOffset];

            // Check if model is blacklisted
            if (plugin.getConfigManager().getBlacklistedModels().contains(modelId)) {
                sender.sendMessage(plugin.getConfigManager().getMessage("model-blacklisted"));
                return true;
            }

            // Same radius rules as the nametag branch, but the default comes from the configured
            // model radius.
            double radius = plugin.getConfigManager().getModelRadius();

            if (args.length >= 5 + argOffset) {
                try {
                    radius = Double.parseDouble(args[4 + argOffset]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                    return true;
                }

                // Validate radius
                double maxRadius = plugin.getConfigManager().getMaxRadius();
                if (radius < 1 || radius > maxRadius) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("invalid-radius", java.util.Map.of("max", String.valueOf((int)maxRadius))));
                    return true;
                }
            }

            List<ModeledEntity> targets = targeter.getModelIdTargets(sourceLocation, modelId, radius);
            if (targets.isEmpty()) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-target"));
                return true;
            }

            int successCount = 0;
            // Same per-target loop and counting as the nametag branch: only entities carrying the
            // animation are played, and only true results are counted.
            for (ModeledEntity target : targets) {
                // Check if animation exists
                boolean hasAnimation = target.getModels().values().stream()
                        .anyMatch(model -> model.getBlueprint().getAnimations().containsKey(animationName));

                if (hasAnimation) {
                    if (stopFirst) {
                        animationPlayer.stopAnimations(target);
                    }

                    if (animationPlayer.playAnimation(target, animationName)) {
                        successCount++;
                    }
                }
            }

            if (successCount > 0) {
                if (isPlayer) applyCooldown(player);
                sender.sendMessage(plugin.getConfigManager().getMessage("animation-played", java.util.Map.of("animation", animationName, "count", String.valueOf(successCount))));
            } else {
                sender.sendMessage(plugin.getConfigManager().getMessage("animation-not-found", java.util.Map.of("animation", animationName)));
            }
            return true;
        }

        // Handle nearest targeting or raycast targeting
        ModeledEntity target;
        // nearest needs only its keyword, so its optional radius sits at 3 + argOffset, one slot
        // earlier than for model or nametag.
        if (args.length >= 3 + argOffset && args[2 + argOffset].equalsIgnoreCase("nearest")) {
            if (!sender.hasPermission("meganim.play.nearest")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }
            double radius = plugin.getConfigManager().getNearestRadius();

            if (args.length >= 4 + argOffset) {
                try {
                    radius = Double.parseDouble(args[3 + argOffset]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                    return true;
                }

                // Validate radius
                double maxRadius = plugin.getConfigManager().getMaxRadius();
                if (radius < 1 || radius > maxRadius) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("invalid-radius", java.util.Map.of("max", String.valueOf((int)maxRadius))));
                    return true;
                }
            }

            // A single entity at most, or null when nothing in range qualifies.
            target = targeter.getNearestTarget(sourceLocation, radius);
        } else {
            // Default to raycast targeting (player only)
            if (!isPlayer) {
                sender.sendMessage("Raycast targeting requires a player! Use 'nearest', 'model', 'nametag', or 'uuid' targeting.");
                return true;
            }
            // Any other word at the keyword position, or none at all, means raycasting from the
            // player's view, and any extra words are ignored.
            target = targeter.getRaycastTarget(player);
        }

        if (target == null) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-target"));
            return true;
        }

        // Check if animation exists
        boolean hasAnimation = target.getModels().values().stream()
                .anyMatch(model -> model.getBlueprint().getAnimations().containsKey(animationName));

        // The single-target flow matches the uuid branch: check the animation exists, optionally
        // stop, play, then stamp the cooldown only on success.
        if (!hasAnimation) {
            sender.sendMessage(plugin.getConfigManager().getMessage("animation-not-found", java.util.Map.of("animation", animationName)));
            return true;
        }

        // Stop existing animations if needed
        if (stopFirst) {
            animationPlayer.stopAnimations(target);
        }

        // Play animation
        boolean success = animationPlayer.playAnimation(target, animationName);
        if (success) {
            if (isPlayer) applyCooldown(player);
            sender.sendMessage(plugin.getConfigManager().getMessage("animation-played", java.util.Map.of("animation", animationName, "count", "1")));
        }

        return true;
    }

    /**
     * Mirrors play's targeting without a mode argument or argOffset: the keyword is args[1] and
     * its value is args[2]. Stopping never reads or sets the cooldown, and no animation name is
     * involved.
     */
    private boolean handleStopCommand(CommandSender sender, Location sourceLocation, Player player, boolean isPlayer, String[] args) {
        // /meganim stop uuid <uuid>
        if (args.length >= 3 && args[1].equalsIgnoreCase("uuid")) {
            if (!sender.hasPermission("meganim.stop.uuid") && sender instanceof Player) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }

            UUID uuid;
            try {
                uuid = UUID.fromString(args[2]);
            } catch (IllegalArgumentException e) {
                sender.sendMessage(plugin.getConfigManager().getMessage("invalid-uuid"));
                return true;
            }

            ModeledEntity target = targeter.getUuidTarget(uuid);
            if (target == null) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-target"));
                return true;
            }

            animationPlayer.stopAnimations(target);
            // The count is always 1 for a found target, whatever was running on it.
            sender.sendMessage(plugin.getConfigManager().getMessage("animation-stopped", java.util.Map.of("count", "1")));
            return true;
        }

        // /meganim stop nametag <name> [radius]
        if (args.length >= 3 && (args[1].equalsIgnoreCase("nametag") || args[1].equalsIgnoreCase("name"))) {
            if (!sender.hasPermission("meganim.stop.nametag") && sender instanceof Player) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }

            String nametag = args[2];
            double radius = plugin.getConfigManager().getNametagRadius();

            // Same radius parsing and 1..maxRadius rule as play, with the optional radius at
            // args[3].
            if (args.length >= 4) {
                try {
                    radius = Double.parseDouble(args[3]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                    return true;
                }

                // Validate radius
                double maxRadius = plugin.getConfigManager().getMaxRadius();
                if (radius < 1 || radius > maxRadius) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("invalid-radius", java.util.Map.of("max", String.valueOf((int)maxRadius))));
                    return true;
                }
            }

            List<ModeledEntity> targets = targeter.getNametagTargets(sourceLocation, nametag, radius);
            if (targets.isEmpty()) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-target"));
                return true;
            }

            for (ModeledEntity target : targets) {
                animationPlayer.stopAnimations(target);
            }

            // The count is the number of matched entities, not the number of animations that were
            // actually running.
            sender.sendMessage(plugin.getConfigManager().getMessage("animation-stopped", java.util.Map.of("count", String.valueOf(targets.size()))));
            return true;
        }

        // /meganim stop model <modelId> [radius]
        if (args.length >= 3 && args[1].equalsIgnoreCase("model")) {
            if (!sender.hasPermission("meganim.stop.model") && sender instanceof Player) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }

            String modelId = args[2];
            double radius = plugin.getConfigManager().getModelRadius();

            if (args.length >= 4) {
                try {
                    radius = Double.parseDouble(args[3]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                    return true;
                }

                // Validate radius
                double maxRadius = plugin.getConfigManager().getMaxRadius();
                if (radius < 1 || radius > maxRadius) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("invalid-radius", java.util.Map.of("max", String.valueOf((int)maxRadius))));
                    return true;
                }
            }

            // Matches by model id within the radius. Unlike play, no model blacklist check is made
            // before stopping.
            List<ModeledEntity> targets = targeter.getModelIdTargets(sourceLocation, modelId, radius);
            if (targets.isEmpty()) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-target"));
                return true;
            }

            for (ModeledEntity target : targets) {
                animationPlayer.stopAnimations(target);
            }

            sender.sendMessage(plugin.getConfigManager().getMessage("animation-stopped", java.util.Map.of("count", String.valueOf(targets.size()))));
            return true;
        }

        // /meganim stop nearest [radius]
        if (args.length >= 2 && args[1].equalsIgnoreCase("nearest")) {
            if (!sender.hasPermission("meganim.stop.nearest") && sender instanceof Player) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                return true;
            }

            double radius = plugin.getConfigManager().getNearestRadius();

            if (args.length >= 3) {
                try {
                    radius = Double.parseDouble(args[2]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("no-permission"));
                    return true;
                }

                // Validate radius
                double maxRadius = plugin.getConfigManager().getMaxRadius();
                if (radius < 1 || radius > maxRadius) {
                    sender.sendMessage(plugin.getConfigManager().getMessage("invalid-radius", java.util.Map.of("max", String.valueOf((int)maxRadius))));
                    return true;
                }
            }

            ModeledEntity target = targeter.getNearestTarget(sourceLocation, radius);
            if (target == null) {
                sender.sendMessage(plugin.getConfigManager().getMessage("no-target"));
                return true;
            }

            animationPlayer.stopAnimations(target);
            sender.sendMessage(plugin.getConfigManager().getMessage("animation-stopped", java.util.Map.of("count", "1")));
            return true;
        }

        // Default: raycast targeting for players
        if (!isPlayer) {
            sender.sendMessage("Raycast targeting requires a player! Use 'nearest', 'model', 'nametag', or 'uuid' targeting.");
            return true;
        }

        ModeledEntity target = targeter.getRaycastTarget(player);
        if (target == null) {
            sender.sendMessage(plugin.getConfigManager().getMessage("no-target"));
            return true;
        }

        animationPlayer.stopAnimations(target);
        sender.sendMessage(plugin.getConfigManager().getMessage("animation-stopped", java.util.Map.of("count", "1")));
        return true;
    }

    /**
     * Raycasts from the player and gathers animation names from every model on the entity into a
     * set. A name found in two blueprints is listed once. The set's order is unspecified, so the
     * listed order can vary, and an entity with no animations gives an empty string.
     */
    private boolean handleListCommand(Player player, String[] args) {
        // List command shows all available animations for a targeted entity
        ModeledEntity target = targeter.getRaycastTarget(player);
        if (target == null) {
            player.sendMessage(plugin.getConfigManager().getMessage("no-target"));
            return true;
        }

        // Collect all animations from all active models
        Set<String> animations = target.getModels().values().stream()
                .flatMap(model -> model.getBlueprint().getAnimations().keySet().stream())
                .collect(Collectors.toSet());

        player.sendMessage(plugin.getConfigManager().getMessage("animations-list", java.util.Map.of("animations", String.join(", ", animations))));
        return true;
    }

    /**
     * Reports the entity UUID, the blueprint names in the model map's iteration order, and the
     * number of distinct animation names. For example, models with {idle, walk} and {idle, run}
     * give a count of 3.
     */
    private boolean handleInfoCommand(Player player, String[] args) {
        ModeledEntity target = targeter.getRaycastTarget(player);
        if (target == null) {
            player.sendMessage(plugin.getConfigManager().getMessage("no-target"));
            return true;
        }

        String models = target.getModels().values().stream()
                .map(model -> model.getBlueprint().getName())
                .collect(Collectors.joining(", "));

        int animCount = (int) target.getModels().values().stream()
                .flatMap(model -> model.getBlueprint().getAnimations().keySet().stream())
                .distinct()
                .count();

        player.sendMessage(plugin.getConfigManager().getMessage("entity-info", java.util.Map.of(
                "uuid", ((Entity) target.getBase().getOriginal()).getUniqueId().toString(),
                "models", models,
                "count", String.valueOf(animCount)
        )));
        return true;
    }

    /**
     * Returns true when the cooldown is 0, when the player has no recorded use, or when at least
     * the cooldown in seconds has passed. For example, a cooldown of 3 with the last use 2000 ms
     * ago gives 2000 >= 3000, which is false.
     */
    private boolean checkCooldown(Player player) {
        int cooldown = plugin.getConfigManager().getCooldown();
        if (cooldown == 0) return true;

        if (cooldowns.containsKey(player.getUniqueId())) {
            long lastUse = cooldowns.get(player.getUniqueId());
            long now = System.currentTimeMillis();
            return (now - lastUse) >= (cooldown * 1000L);
        }
        return true;
    }

    /**
     * Records the current time only when the cooldown is positive, so with a cooldown of 0 the map
     * stays unchanged and checkCooldown returns early anyway.
     */
    private void applyCooldown(Player player) {
        int cooldown = plugin.getConfigManager().getCooldown();
        if (cooldown > 0) {
            cooldowns.put(player.getUniqueId(), System.currentTimeMillis());
        }
    }
}
