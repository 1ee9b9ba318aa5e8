/*
 * Before each test, a fresh Server registers a plugin named ModelEngine and loads MEGAnim from
 * plugin.yml into a temporary folder, where the plugin writes its config.yml. Commands run as the
 * server's op player, command block or console. What each sender is told is gathered in
 * server.told, and records of the "MEGAnim" logger are gathered in log. Settings change by
 * replacing exact text in config.yml and then running /meganim reload. Assertions compare replies
 * and the animations each model reports as playing.
 */
package dev.meldevia.meganim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ticxo.modelengine.api.model.ModeledEntity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of /meganim, run through the stand-in server as it loads the plug-in from plugin.yml,
 * then the rules those jobs rest on.
 */
class MEGAnimTest {

    /**
     * JUnit gives each test a new folder, so every test starts from the default config.yml.
     */
    @TempDir
    File plugins;

    private Server server;
    /**
     * Each entry is "LEVEL message", for example "INFO MEGAnim has been disabled!", the form the
     * assertions match.
     */
    private final List<String> log = new ArrayList<>();
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getLevel() + " " + record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void start() throws Exception {
        // Attached before the plugin loads, so records written while it enables are captured too.
        Logger.getLogger("MEGAnim").addHandler(logHandler);
        server = new Server();
        server.registerModelEngine();
        server.loadPlugin(plugins);
    }

    @AfterEach
    void stopLogging() {
        // The logger is global, so without this, handlers from finished tests would keep appending
        // to their own lists.
        Logger.getLogger("MEGAnim").removeHandler(logHandler);
    }

    private String say(CommandSender sender, String commandLine) {
        // Clearing first leaves only this command's replies, joined with newlines when there are
        // several.
        server.told.clear();
        server.dispatchCommand(sender, commandLine);
        return String.join("\n", server.told);
    }

    /** Edits config.yml on disk, then reloads it through /meganim reload. */
    private void configure(String from, String to) throws IOException {
        Path config = plugins.toPath().resolve("MEGAnim/config.yml");
        // A plain text replace: if the from text is absent, the file stays unchanged and nothing
        // fails here.
        Files.writeString(config, Files.readString(config).replace(from, to));
        // Also checks that the reload, sent by the op player, succeeded.
        assertEquals("§aConfiguration reloaded.", say(server.player, "meganim reload"));
    }

    private static UUID uuid(ModeledEntity modeledEntity) {
        // getOriginal returns Object, and the server's modeled entities wrap Entity instances.
        return ((Entity) modeledEntity.getBase().getOriginal()).getUniqueId();
    }

    /** Model id to the animations that the ModelEngine stand-in keeps as playing on it. */
    private static Map<String, Set<String>> playing(ModeledEntity modeledEntity) {
        // Set.copyOf snapshots the keys, so later commands can't change a result; a model with
        // nothing playing maps to an empty set.
        return modeledEntity.getModels().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                model -> Set.copyOf(model.getValue().getAnimationHandler().getPlaying().keySet())));
    }

    @Test
    void enablesWithModelEngineAndDisablesWithItsLine() {
        JavaPlugin plugin = server.getPluginManager().getPlugin("MEGAnim");
        assertTrue(plugin.isEnabled());
        assertTrue(new File(plugins, "MEGAnim/config.yml").isFile());
        // Any reply other than "Unknown command." shows the executor is wired.
        assertEquals("§cYou don't have permission to do that.", say(server.player, "meganim"));

        server.getPluginManager().disablePlugin(plugin);
        assertTrue(log.contains("INFO MEGAnim has been disabled!"));
        // findCommand skips disabled plugins, so the command is no longer found.
        assertEquals("Unknown command.", say(server.player, "meganim info"));
    }

    @Test
    void withoutModelEngineLogsSevereAndWiresNoCommand() throws Exception {
        // This server never registers ModelEngine, which is what makes the plugin log SEVERE and
        // stay disabled.
        Server bare = new Server();
        JavaPlugin plugin = bare.loadPlugin(new File(plugins, "bare"));

        assertTrue(log.contains("SEVERE ModelEngine not found! This plugin requires ModelEngine 4.0+"));
        assertFalse(plugin.isEnabled());
        assertNull(plugin.getCommand("meganim").getExecutor());
        // findCommand skips the disabled plugin, so dispatch answers "Unknown command.".
        bare.dispatchCommand(bare.player, "meganim play wave");
        assertEquals(List.of("Unknown command."), bare.told);
    }

    @Test
    void reloadTakesEditedSettingsAndMessages() throws IOException {
        configure("speed: 1.0", "speed: 2.5");
        // Only the leading "&a" is swapped, so the reply becomes "§bDone: " followed by the rest
        // of the default text.
        configure("animation-played: \"&a", "animation-played: \"&bDone: ");

        assertEquals("§bDone: Played 'wave' on 1 entity(s).", say(server.player, "meganim play wave"));
        // The 2.5 from config.yml is the speed that reached the model's animation handler.
        assertEquals(2.5, server.robot.getModels().get("robot").getAnimationHandler().getPlaying().get("wave").speed());
    }

    @Test
    void infoAndListDescribeTheEntityInTheCrosshair() {
        // The player stands at x 0, z 0 with yaw 0, facing +z, so the ray meets the robot at z 4;
        // the robot has three animations.
        assertEquals("§eEntity §f" + uuid(server.robot) + "§e, models: §frobot§e, animations: §f3",
                say(server.player, "meganim info"));
        String list = say(server.player, "meganim list");
        assertTrue(list.startsWith("§eAnimations: §f"));
        // substring(16) drops the 16 characters of "§eAnimations: §f"; the sets are compared, so
        // order doesn't matter.
        assertEquals(Set.of("idle", "walk", "wave"), Set.of(list.substring(16).split(", ")));

        // Yaw 180 faces -z, away from the robot.
        Player lookingAway = new Player(new Location(server.world, 0, 64, 0, 180, 0), true, server.told::add);
        assertEquals("§cNo modeled entity found.", say(lookingAway, "meganim info"));
        assertEquals("§cNo modeled entity found.", say(lookingAway, "meganim list"));
    }

    @Test
    void playsOnEachTarget() {
        assertEquals("§aPlayed 'wave' on 1 entity(s).", say(server.player, "meganim play wave"));
        assertEquals(Map.of("robot", Set.of("wave")), playing(server.robot));
        // The radius of 10 reaches the robot four blocks away; walk is added beside wave.
        say(server.player, "meganim play walk nearest 10");
        assertEquals(Map.of("robot", Set.of("wave", "walk")), playing(server.robot));
        say(server.player, "meganim play idle single");
        // After single, only idle plays, with wave and walk gone.
        assertEquals(Map.of("robot", Set.of("idle")), playing(server.robot));

        // Both guard entities share model id "guard", hence two entities.
        assertEquals("§aPlayed 'salute' on 2 entity(s).", say(server.player, "meganim play salute model guard"));
        assertEquals(Map.of("guard", Set.of("salute")), playing(server.otherGuard));
        // Lower-case "bob" is expected to match the coloured custom name "§6Bob".
        assertEquals("§aPlayed 'nod' on 1 entity(s).", say(server.player, "meganim play nod nametag bob"));
        assertEquals(Map.of("villager", Set.of("nod")), playing(server.bob));
        assertEquals("§aPlayed 'idle' on 1 entity(s).", say(server.player, "meganim play idle uuid " + uuid(server.knight)));
        // The knight carries two models, and idle starts on each while the count stays one entity.
        assertEquals(Map.of("knight", Set.of("idle"), "cape", Set.of("idle")), playing(server.knight));
    }

    @Test
    void stopsEachTarget() {
        // Every target first plays idle, so each stop below has something to clear.
        for (ModeledEntity modeledEntity : List.of(server.robot, server.guard, server.otherGuard, server.bob, server.knight)) {
            say(server.player, "meganim play idle uuid " + uuid(modeledEntity));
        }

        // With no target, the ray from the player picks the robot.
        assertEquals("§aStopped animations on 1 entity(s).", say(server.player, "meganim stop"));
        assertEquals(Map.of("robot", Set.of()), playing(server.robot));
        assertEquals("§aStopped animations on 2 entity(s).", say(server.player, "meganim stop model guard"));
        assertEquals(Map.of("guard", Set.of()), playing(server.otherGuard));
        say(server.player, "meganim stop nametag bob");
        assertEquals(Map.of("villager", Set.of()), playing(server.bob));
        say(server.player, "meganim stop uuid " + uuid(server.knight));
        assertEquals(Map.of("knight", Set.of(), "cape", Set.of()), playing(server.knight));

        say(server.player, "meganim play idle");
        // Bob (about 6.3 blocks), the knight (6.7) and the other guard (8.6) are also within 10,
        // yet only the robot at 4 is stopped, so nearest takes one entity.
        assertEquals("§aStopped animations on 1 entity(s).", say(server.player, "meganim stop nearest 10"));
        assertEquals(Map.of("robot", Set.of()), playing(server.robot));
    }

    @Test
    void commandBlockTargetsFromItsLocationAndConsoleIsRefused() {
        // The block is at x 10, z 0; guard is about 3.6 blocks away and otherGuard about 5.8, so
        // only guard plays.
        assertEquals("§aPlayed 'salute' on 1 entity(s).", say(server.commandBlock, "meganim play salute nearest"));
        assertEquals(Map.of("guard", Set.of("salute")), playing(server.guard));
        assertEquals(Map.of("guard", Set.of()), playing(server.otherGuard));
        assertEquals("§aStopped animations on 1 entity(s).", say(server.commandBlock, "meganim stop uuid " + uuid(server.guard)));
        assertEquals(Map.of("guard", Set.of()), playing(server.guard));

        // A command block has no facing, so the crosshair default is refused.
        assertTrue(say(server.commandBlock, "meganim play wave").startsWith("Raycast targeting requires a player!"));
        assertEquals("Info command requires a player!", say(server.commandBlock, "meganim info"));
        assertEquals("List command requires a player!", say(server.commandBlock, "meganim list"));
        // The console is neither a player nor a block sender.
        assertEquals("This command can only be used by players or command blocks!",
                say(server.console, "meganim play wave nearest"));
        // None of the refused commands touched the robot.
        assertEquals(Map.of("robot", Set.of()), playing(server.robot));
    }

    @Test
    void tabCompletesEachArgument() {
        assertEquals(List.of("play", "stop", "list", "info", "reload"), server.tabComplete(server.player, "meganim "));
        assertEquals(List.of("idle", "walk", "wave"), server.tabComplete(server.player, "meganim play "));
        assertEquals(List.of("single", "multiple", "nearest", "model", "name", "nametag", "uuid"),
                server.tabComplete(server.player, "meganim play wave "));
        // Typed text filters the options by prefix.
        assertEquals(List.of("nearest"), server.tabComplete(server.player, "meganim play wave single ne"));
        assertEquals(List.of("10", "20", "50"), server.tabComplete(server.player, "meganim play wave nearest "));
        // The console gets no completions at all.
        assertEquals(List.of(), server.tabComplete(server.console, "meganim "));
    }

    @Test
    void debugLogsEachPlayAndStopOnlyWhileOn() throws IOException {
        say(server.player, "meganim play wave");
        // The default config has debug off, so nothing carries the [Debug] prefix.
        assertTrue(log.stream().noneMatch(line -> line.contains("[Debug]")));

        configure("debug: false", "debug: true");
        say(server.player, "meganim play wave");
        say(server.player, "meganim stop");
        // One debug line per model, for the play and for the stop.
        assertTrue(log.contains("INFO [Debug] Playing animation 'wave' on model 'robot'"));
        assertTrue(log.contains("INFO [Debug] Stopped animations on model 'robot'"));
    }

    @Test
    void cooldownAndBlacklistsRefuseAPlay() throws IOException {
        configure("cooldown: 0", "cooldown: 30");
        say(server.player, "meganim play wave");
        // The remaining time may show 29 or 30, depending on elapsed time and rounding.
        assertTrue(say(server.player, "meganim play walk").matches("§cPlease wait (29|30)s before playing another animation\\."));
        // The refused play leaves wave as the only animation playing.
        assertEquals(Map.of("robot", Set.of("wave")), playing(server.robot));

        configure("animations: []", "animations: [salute]");
        // "villager" is bob's model id, and the guards' blueprint holds "salute".
        configure("models: []", "models: [villager]");
        assertEquals("§cThat animation is blacklisted.", say(server.commandBlock, "meganim play salute model guard"));
        assertEquals("§cThat model is blacklisted.", say(server.commandBlock, "meganim play wave model villager"));
        assertEquals(Map.of("guard", Set.of()), playing(server.guard));
        assertEquals(Map.of("villager", Set.of()), playing(server.bob));
    }

    @Test
    void badArgumentsAndMissingAnimationsAreRefused() {
        // Zero and 51 both fall outside the 1 to 50 range.
        assertEquals("§cThe radius must be between 1 and 50.", say(server.player, "meganim play wave nearest 0"));
        assertEquals("§cThe radius must be between 1 and 50.", say(server.player, "meganim stop model guard 51"));
        assertEquals("§cThat is not a valid UUID.", say(server.player, "meganim stop uuid not-a-uuid"));
        // The robot is 4 blocks away, beyond the radius of 3.
        assertEquals("§cNo modeled entity found.", say(server.player, "meganim play wave nearest 3"));
        assertEquals("§cAnimation 'flutter' was not found on the target.", say(server.player, "meganim play flutter"));
        // The guard blueprint has idle and salute but no wave.
        assertEquals("§cAnimation 'wave' was not found on the target.", say(server.player, "meganim play wave model guard"));
        // Every refused play left the robot untouched.
        assertEquals(Map.of("robot", Set.of()), playing(server.robot));
    }

    @Test
    void playerWithoutPermissionIsRefused() {
        // Faces the robot like the op player but has op false, so only permission can refuse it.
        Player guest = new Player(new Location(server.world, 0, 64, 0, 0, 0), false, server.told::add);
        assertEquals("§cYou don't have permission to do that.", say(guest, "meganim play wave"));
        assertEquals("§cYou don't have permission to do that.", say(guest, "meganim stop nearest"));
        assertEquals(Map.of("robot", Set.of()), playing(server.robot));
    }
}
