/*
 * Each getter reads its dotted key from the current FileConfiguration on every call, so no setting
 * is cached outside the config field. reload() swaps that field, and every later call sees the
 * edited file. getMessage builds player-facing text from the messages section. debug logs through
 * the plugin logger only while the debug key is true.
 */
package dev.meldevia.meganim.config;

import dev.meldevia.meganim.MEGAnim;

import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Reads the settings and messages of config.yml. reload() reads the file again from disk.
 */
public class ConfigManager {

    private final MEGAnim plugin;
    /**
     * Not final because reload() replaces it, so keeping an earlier FileConfiguration would miss
     * later edits.
     */
    private FileConfiguration config;

    public ConfigManager(MEGAnim plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
    }

    public void reload() {
        // reloadConfig must run before getConfig, or getConfig hands back the configuration
        // already held.
        plugin.reloadConfig();
        config = plugin.getConfig();
    }

    public double getAnimationSpeed() {
        return config.getDouble("animation.speed");
    }

    public double getAnimationLerp() {
        return config.getDouble("animation.lerp");
    }

    public boolean getAnimationLoop() {
        return config.getBoolean("animation.loop");
    }

    public String getAnimationMode() {
        return config.getString("animation.mode");
    }

    public double getRaycastRange() {
        return config.getDouble("targeting.raycast-range");
    }

    public double getNearestRadius() {
        return config.getDouble("targeting.nearest-radius");
    }

    public double getModelRadius() {
        return config.getDouble("targeting.model-radius");
    }

    public double getNametagRadius() {
        return config.getDouble("targeting.nametag-radius");
    }

    public double getMaxRadius() {
        return config.getDouble("targeting.max-radius");
    }

    /**
     * In seconds; 0 turns the cooldown off.
     */
    public int getCooldown() {
        return config.getInt("cooldown");
    }

    public List<String> getBlacklistedAnimations() {
        return config.getStringList("blacklist.animations");
    }

    public List<String> getBlacklistedModels() {
        return config.getStringList("blacklist.models");
    }

    public String getMessage(String key) {
        // With an empty map, any {placeholder} in the text is left as written.
        return getMessage(key, Map.of());
    }

    /**
     * Translates the &amp; colour codes of the message, then fills each {placeholder} of the map.
     */
    public String getMessage(String key, Map<String, String> placeholders) {
        // Colour codes are translated before placeholders are filled, so codes inside a value stay
        // literal: "&aHi {name}" with name "&bX" gives "§aHi &bX".
        String message = ChatColor.translateAlternateColorCodes('&', config.getString("messages." + key));
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            message = message.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        return message;
    }

    public void debug(String message) {
        // Read on every call, so switching debug on through reload takes effect at once.
        if (config.getBoolean("debug")) {
            plugin.getLogger().info("[Debug] " + message);
        }
    }
}
