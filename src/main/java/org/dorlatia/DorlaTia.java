/*
 * Bukkit plugin entry point: on enable it stores itself in a static field for other classes, then
 * runs Setup's config, files, commands and events steps in that order. On disable it writes back
 * every structure file in FileStorage that still exists on disk.
 */
package org.dorlatia;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.dorlatia.files.FileStorage;
import org.dorlatia.files.StructureFile;
import org.dorlatia.setup.Setup;

public final class DorlaTia extends JavaPlugin {

    /**
     * Holds the running instance from onEnable onward; getPlugin returns null before that.
     */
    private static DorlaTia plugin;

    @Override
    public void onEnable() {
        // Plugin startup logic
        plugin = this;

        Bukkit.getLogger().info("[DorlaTia] Plugin has started.");

        // Run these methods in order
        Setup.config();
        Setup.files();
        Setup.commands();
        Setup.events();
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        Bukkit.getLogger().info("[DorlaTia] Plugin has stopped.");

        save();
    }


    /**
     * Saves all loaded structure files.
     */
    public static void save(){
        for (StructureFile structureFile : FileStorage.getStructureFiles().values()){
            if (structureFile.exists()){
                structureFile.save();
            } else {
                Bukkit.getLogger().info("[DorlaTia] Unable to save " + structureFile + "; File is missing.");
            }
        }
    }


    public static DorlaTia getPlugin(){
        return plugin;
    }

}
