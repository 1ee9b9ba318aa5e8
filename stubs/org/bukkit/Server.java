// Stand-in for the server that hosts a Bukkit plug-in; no real server runs here. It does the host's
// part only: loads the plug-in named by plugin.yml, enables it, and hands typed command lines to the
// command's executor or tab completer. main() starts it with a small world to try /meganim in.
package org.bukkit;

import com.ticxo.modelengine.api.ModelEngineAPI;
import com.ticxo.modelengine.api.model.ActiveModel;
import com.ticxo.modelengine.api.model.Blueprint;
import com.ticxo.modelengine.api.model.ModeledEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    static {
        // One line per log record: [level] [logger] message.
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
    }

    private static final String USAGE = "Type 'player|block|console <command line>' to run it as that sender,"
            + " or 'tab <command line>' for the player's completions; for example: player meganim play wave";

    private final PluginManager pluginManager = new PluginManager();

    /** What every sender below is told, in order. */
    public final List<String> told = new ArrayList<>();
    public final World world = new World();
    /** An op looking straight at the robot, four blocks away. */
    public final Player player = new Player(at(0, 0), true, told::add);
    public final BlockCommandSender commandBlock = new BlockCommandSender(new Block(at(10, 0)), told::add);
    public final CommandSender console = told::add;
    public final ModeledEntity robot = spawn(0, 4, null, new Blueprint("robot", "idle", "walk", "wave"));
    public final ModeledEntity guard = spawn(12, 3, null, new Blueprint("guard", "idle", "salute"));
    public final ModeledEntity otherGuard = spawn(7, -5, null, new Blueprint("guard", "idle", "salute"));
    public final ModeledEntity bob = spawn(-6, 2, ChatColor.COLOR_CHAR + "6Bob", new Blueprint("villager", "idle", "wave", "nod"));
    public final ModeledEntity knight = spawn(-3, -6, null,
            new Blueprint("knight", "idle", "attack"), new Blueprint("cape", "idle", "flutter"));
    public final Entity plain = new Entity(at(-2, -2), null);

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    private Location at(double x, double z) {
        return new Location(world, x, 64, z, 0, 0);
    }

    private ModeledEntity spawn(double x, double z, String customName, Blueprint... blueprints) {
        ModeledEntity modeledEntity = ModelEngineAPI.createModeledEntity(new Entity(at(x, z), customName));
        for (Blueprint blueprint : blueprints) {
            modeledEntity.addModel(new ActiveModel(blueprint));
        }
        return modeledEntity;
    }

    /**
     * Registers and enables a plugin named ModelEngine, which stands for ModelEngine.
     */
    public void registerModelEngine() {
        JavaPlugin modelEngine = new JavaPlugin();
        modelEngine.init(this, "ModelEngine", null, List.of());
        pluginManager.enablePlugin(modelEngine);
    }

    /**
     * Reads plugin.yml from the class path, creates its main class and enables it, with its data
     * folder under pluginsFolder.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        plugin.init(this, name, new File(pluginsFolder, name), commands.keySet());
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    private PluginCommand findCommand(String label) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (plugin.isEnabled() && plugin.getCommand(label) != null) {
                return plugin.getCommand(label);
            }
        }
        return null;
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = findCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * A trailing space asks for the next argument.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.stripLeading().replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = findCommand(words[0]);
        if (words.length < 2 || command == null || command.getTabCompleter() == null) {
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The server as a person starts it: ModelEngine registered, then MEGAnim enabled with its data
     * folder under ./plugins, then command lines read from standard input until it ends.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.registerModelEngine();
        server.loadPlugin(new File("plugins"));
        System.out.println(USAGE);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.stripLeading().split(" ", 2);
            String commandLine = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "player" -> server.dispatchCommand(server.player, commandLine);
                case "block" -> server.dispatchCommand(server.commandBlock, commandLine);
                case "console" -> server.dispatchCommand(server.console, commandLine);
                case "tab" -> System.out.println(server.tabComplete(server.player, commandLine));
                default -> System.out.println(USAGE);
            }
            server.told.forEach(System.out::println);
            server.told.clear();
        }
    }
}
