package org.dorlatia.setup;

import java.io.File;

import org.dorlatia.DorlaTia;
import org.dorlatia.commands.Main;
import org.dorlatia.events.PlayerJumpEvents;
import org.dorlatia.files.FileStorage;
import org.dorlatia.files.StructureFile;
import org.dorlatia.tab.MainTab;

public class Setup {
    private static DorlaTia plugin = DorlaTia.getPlugin();

    // Sets the plugin config
    public static void config() {
        // Marks the bundled defaults to be copied into the loaded config where keys are missing.
        plugin.getConfig().options().copyDefaults();
        // Writes config.yml from the jar only when no file exists yet, so edits by the server
        // owner are kept.
        plugin.saveDefaultConfig();
        // Rereads the file from disk so the in-memory config matches what was just written.
        plugin.reloadConfig();
    }

    // Loads the plugin files and defines them in the FileStorage class
    public static void files() {
        // Every file in the structures folder is loaded, whatever its extension.
        for (File file : FileStorage.getStructureFolder().getFile().listFiles()) {
            // The key is the file name without a final ".str", so "jump.v2.str" is stored as
            // "jump.v2".
            String name = file.getName().replaceFirst("\\.str$", "");
            StructureFile structureFile = new StructureFile("DorlaTia", file.getName(), "structures");
            structureFile.load("minecraft:air");
            FileStorage.getStructureFiles().put(name, structureFile);
        }
    }

    // Sets the plugin command and tab completion
    public static void commands() {
        // Bukkit returns null here if the command is not declared in plugin.yml, so that
        // declaration must exist.
        plugin.getCommand("dorlatia").setExecutor(new Main());
        plugin.getCommand("dorlatia").setTabCompleter(new MainTab());
    }

    // Registers all events that are used by the plugin
    public static void events() {
        plugin.getServer().getPluginManager().registerEvents(new PlayerJumpEvents(), plugin);
    }
}
