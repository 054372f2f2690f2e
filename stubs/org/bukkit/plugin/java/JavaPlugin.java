// Stand-in for the Minecraft server API (stubs/): the base of a plug-in's main class, described by the plugin.yml on
// its class path.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private final Server server = Bukkit.getServer();
    private final Map<String, Object> description = server.getPluginDescription();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    @SuppressWarnings("unchecked")
    protected JavaPlugin() {
        Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        declared.keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return (String) description.get("name");
    }

    public Server getServer() {
        return server;
    }

    /**
     * plugins/NAME under the server's folder.
     */
    @Override
    public File getDataFolder() {
        return new File(server.getWorldContainer(), "plugins" + File.separator + getName());
    }

    /**
     * The command declared in plugin.yml under that name, or null.
     */
    public PluginCommand getCommand(String name) {
        // Exact name only; Bukkit lowercases it and also matches aliases.
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // No defaults are loaded; Bukkit sets them from the bundled config.yml.
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
    }

    /**
     * Copies the bundled config.yml into the data folder when no file is there yet.
     */
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (file.exists()) {
            return;
        }
        getDataFolder().mkdirs();
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(bundled, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
