// Stand-in for the Minecraft server API (stubs/): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_BUBBLE_COLUMN_BUBBLE_POP
}
