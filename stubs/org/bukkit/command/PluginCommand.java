// Stand-in for the Minecraft server API (stubs/): a command declared in plugin.yml, run through its executor.
package org.bukkit.command;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // Returns onCommand's result as is; Bukkit also checks permission and sends the usage
        // message when it is false.
        return executor.onCommand(sender, this, label, args);
    }

    /**
     * The completer's list; where it returns null, the online players' names that start with the last argument.
     */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        List<String> completions = completer.onTabComplete(sender, this, label, args);
        if (completions != null) {
            return completions;
        }
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        return Bukkit.getServer().getOnlinePlayers().stream().map(Player::getName)
                .filter(name -> name.toLowerCase().startsWith(last)).collect(Collectors.toList());
    }
}
