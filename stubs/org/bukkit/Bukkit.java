// Stand-in for the Minecraft server API (stubs/): static access to the one running stand-in Server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    /**
     * The online player with that name, ignoring case, or null.
     */
    public static Player getPlayer(String name) {
        // Only exact names match, unlike Bukkit, which also accepts a name's start.
        return server.getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Parses "minecraft:name[properties]"; the namespace may be left out. An unknown name throws
     * IllegalArgumentException.
     */
    public static BlockData createBlockData(String data) {
        String full = data.contains(":") ? data : "minecraft:" + data;
        return new BlockData(Material.valueOf(full.substring(full.indexOf(':') + 1).split("\\[")[0].toUpperCase()), full);
    }
}
