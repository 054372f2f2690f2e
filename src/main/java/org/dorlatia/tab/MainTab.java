/*
 * Supplies tab completions for /dorlatia in three levels. The first argument offers the top-level
 * subcommands. A second argument after "structures" offers its five actions. A third argument
 * after "structures load" or "structures delete" offers saved structure names from
 * RegionSelection. Any other input, another command, or a sender that is not a player returns
 * null, which Bukkit treats as a fall back to its default suggestions.
 */
package org.dorlatia.tab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.dorlatia.structures.RegionSelection;

/**
 * Suggests subcommands for /dorlatia by case-insensitive prefix. For example, "St"
 * matches "structures".
 */
public class MainTab implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("dorlatia")) {
            if (sender instanceof Player) {
                if (args.length == 1) {
                    if (args[0] == null) {
                        List<String> completions = new ArrayList<>();
                        Collections.addAll(completions,
                                "reload", "tag", "structures");
                        return completions;
                    } else {
                        List<String> completions = new ArrayList<>();
                        Collections.addAll(completions,
                                "reload", "tag", "structures");
                        // An empty typed argument upper-cases to "" and matches every entry, so
                        // typing nothing lists all three subcommands, while "RE" keeps only
                        // "reload".
                        completions = completions.stream()
                                .filter(completion ->
                                        completion.toUpperCase().startsWith(args[0].toUpperCase()))
                                .collect(Collectors.toList());
                        return completions;
                    }
                } else if (args.length == 2 &&
                        (args[0].equalsIgnoreCase("structures"))) {
                    if (args[1] == null) {
                        List<String> completions = new ArrayList<>();
                        Collections.addAll(completions,
                                "pos1", "pos2", "save", "load", "delete");
                        return completions;
                    } else {
                        List<String> completions = new ArrayList<>();
                        Collections.addAll(completions,
                                "pos1", "pos2", "save", "load", "delete");
                        completions = completions.stream()
                                .filter(completion ->
                                        completion.toUpperCase().startsWith(args[1].toUpperCase()))
                                .collect(Collectors.toList());
                        return completions;
                    }
                } else if (args.length == 3 &&
                        (args[0].equalsIgnoreCase("structures"))) {
                    // Only load and delete take a structure name; pos1, pos2 and save fall through
                    // and return null.
                    if (args[1].equalsIgnoreCase("delete") ||
                    args[1].equalsIgnoreCase("load")) {
                        if (args[2] == null) {
                            // getStructures builds a new list from the storage keys, so filtering
                            // it below never removes entries from the stored map. Names are those
                            // keys, e.g. "jump" for a file loaded as "jump.str".
                            List<String> completions = RegionSelection.getStructures();
                            return completions;
                        } else {
                            List<String> completions = RegionSelection.getStructures();
                            completions = completions.stream()
                                    .filter(completion ->
                                            completion.toUpperCase().startsWith(args[2].toUpperCase()))
                                    .collect(Collectors.toList());
                            return completions;
                        }
                    }
                }
            }
        }
        return null;
    }
}
