// Stand-in for the Minecraft server API (stubs/): whoever sends a command.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
