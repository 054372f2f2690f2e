// Stand-in for the Minecraft server API (stubs/): the particles the plug-in spawns.
package org.bukkit;

public enum Particle {
    CLOUD
}
