// Stand-in for the Minecraft server API (stubs/): loads a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /**
     * The file's contents; a missing or empty file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            // Malformed YAML throws here; Bukkit logs it and loads empty.
            Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
            if (loaded != null) {
                map.putAll(loaded);
            }
        } catch (IOException e) {
            // A missing file loads as empty.
        }
        return new YamlConfiguration(map);
    }
}
