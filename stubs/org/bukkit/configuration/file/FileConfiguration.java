// Stand-in for the Minecraft server API (stubs/): a configuration that is saved as a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    /**
     * This stand-in keeps no defaults, so there are none to copy.
     */
    public record Options(boolean copyDefaults) {
    }

    public FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    public Options options() {
        return new Options(false);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Bukkit creates missing parent folders first; this does not.
        Files.writeString(file.toPath(), new Yaml(options).dump(map));
    }
}
