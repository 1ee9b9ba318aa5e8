/*
 * Entry point of the plugin. On enable it writes the default config, builds the shared
 * ConfigManager, and disables itself if no plugin named ModelEngine is loaded. Otherwise it wires
 * the meganim command to its executor and tab completer, and a static field exposes the running
 * instance.
 */
package dev.meldevia.meganim;

import dev.meldevia.meganim.commands.MEGAnimCommandExecutor;
import dev.meldevia.meganim.commands.MEGAnimTabCompleter;
import dev.meldevia.meganim.config.ConfigManager;

import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

public final class MEGAnim extends JavaPlugin {

    /**
     * Set at the start of onEnable and never cleared here, so getInstance returns null before the
     * first enable.
     */
    private static MEGAnim instance;
    private ConfigManager configManager;

    @Override
    public void onEnable() {
        instance = this;

        // Save default config
        saveDefaultConfig();

        // Initialize config manager
        configManager = new ConfigManager(this);

        // Check for ModelEngine
        if (getServer().getPluginManager().getPlugin("ModelEngine") == null) {
            getLogger().severe("ModelEngine not found! This plugin requires ModelEngine 4.0+");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Register commands
        MEGAnimCommandExecutor commandExecutor = new MEGAnimCommandExecutor(this);
        MEGAnimTabCompleter tabCompleter = new MEGAnimTabCompleter(this);

        // getCommand returns null when the command is not declared in plugin.yml, and then
        // requireNonNull throws during enable.
        Objects.requireNonNull(getCommand("meganim")).setExecutor(commandExecutor);
        Objects.requireNonNull(getCommand("meganim")).setTabCompleter(tabCompleter);

        getLogger().info("MEGAnim has been enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("MEGAnim has been disabled!");
    }

    public static MEGAnim getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
