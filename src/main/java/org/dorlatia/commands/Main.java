/*
 * Routes /dorlatia subcommands by argument count: one argument for reload, two for toggling a
 * player's tag in ParkourGenerator, and two or more for structure work through RegionSelection and
 * FileStorage. Save goes ahead only when RegionSelection reports selections for the sender, which
 * pos1 and pos2 record from the sender's location. Load pastes at the sender's location, and
 * delete removes the file and then its FileStorage entry. Each reply starts with the configured
 * prefix, with & color codes translated.
 */
package org.dorlatia.commands;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.dorlatia.DorlaTia;
import org.dorlatia.core.ParkourGenerator;
import org.dorlatia.files.FileStorage;
import org.dorlatia.files.StructureFile;
import org.dorlatia.structures.RegionSelection;

/**
 * Handles /dorlatia; only players get replies, and console senders fall through to return
 * true silently.
 */
public class Main implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (command.getName().equalsIgnoreCase("dorlatia")){

            if (sender instanceof Player){
                Player player = (Player) sender;
                // Read from the loaded config on each command, so a successful reload changes the
                // prefix immediately.
                String prefix = ChatColor.translateAlternateColorCodes('&', DorlaTia.getPlugin().getConfig().getString("prefix"));

                // reload command
                if (args.length == 1){
                    if (args[0].equalsIgnoreCase("reload")){
                        // Reload is refused unless all three structure sections of the file on disk
                        // have a default profile, since the generator falls back to default when
                        // the active profile is unknown; the loaded configuration then stays.
                        YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(DorlaTia.getPlugin().getDataFolder(), "config.yml"));
                        if (file.isSet("structures.trail-path.default")
                            && file.isSet("structures.trail-decorations.default")
                            && file.isSet("structures.checkpoints.default")){
                            // Only here does the disk copy replace the in-memory config; after
                            // this the prefix, active profile, chances and lists all come from the
                            // new values.
                            DorlaTia.getPlugin().reloadConfig();
                            player.sendMessage(prefix + " Reloaded the configuration.");
                        } else {
                            player.sendMessage(prefix + ChatColor.RED + " Unable to reload the configuration file; DEFAULT Is missing.");
                        }
                    }
                }

                // tag command
                if (args.length == 2){
                    if (args[0].equalsIgnoreCase("tag")){
                        // getPlayer returns null when no online player matches, hence the null
                        // check before the target is used.
                        Player target = Bukkit.getPlayer(args[1]);

                        if (target != null && target.isOnline()){
                            // isTagged returns a boxed Boolean, compared with equals; the command
                            // toggles, so an untagged target is tagged and a tagged one untagged.
                            if (ParkourGenerator.isTagged(target).equals(false)){
                                ParkourGenerator.tag(target);
                                player.sendMessage(prefix + ChatColor.GREEN + " " + target.getName() + ChatColor.RESET + " has been tagged.");
                            } else {
                                ParkourGenerator.untag(target);
                                player.sendMessage(prefix + ChatColor.GREEN + " " + target.getName() + ChatColor.RESET + " has been untagged.");
                            }
                        } else {
                            player.sendMessage(prefix + " That player is offline");
                        }

                    }
                }

                // structures commands
                if (args.length > 1){
                    // With exactly two arguments both this block and the tag block are checked,
                    // but their first-argument tests differ, so at most one of them acts.
                    if (args[0].equalsIgnoreCase("structures")){
                        // pos1 command
                        if (args[1].equalsIgnoreCase("pos1")){
                            RegionSelection.setPosition1(player, player.getLocation());
                            player.sendMessage(prefix + " Set position 1.");
                        }

                        // pos2 command
                        if (args[1].equalsIgnoreCase("pos2")){
                            RegionSelection.setPosition2(player, player.getLocation());
                            player.sendMessage(prefix + " Set position 2.");
                        }

                        // save command
                        // save, load and delete need the name as a third argument; without it
                        // they do nothing.
                        if (args[1].equalsIgnoreCase("save") && args.length > 2){
                            // The name is checked against the FileStorage keys, so save refuses a
                            // name already in use instead of overwriting that structure.
                            if (!FileStorage.getStructureFiles().keySet().contains(args[2])){
                                if (RegionSelection.hasRegionSelections(player)){
                                    // Writes the selection under the third argument's name; the
                                    // reply shows it with the .str extension.
                                    RegionSelection.saveStructure(player, args[2]);
                                    player.sendMessage(prefix + " Saved structure as " + ChatColor.GREEN + args[2] + ".str");

                                } else {
                                    player.sendMessage(prefix + " Missing region selections");
                                }
                            } else {
                                player.sendMessage(prefix + " A structure with that name already exists");
                            }
                        }

                        // load command
                        if (args[1].equalsIgnoreCase("load") && args.length > 2){
                            // Existence here is judged by RegionSelection.getStructures, not by
                            // the FileStorage keys that save checks.
                            if (RegionSelection.getStructures().contains(args[2])){
                                // Pastes the structure with the sender's current location as the
                                // target point.
                                RegionSelection.loadStructure(player.getLocation(), player, args[2], false, true);
                                player.sendMessage(prefix + " Loaded the structure " + ChatColor.GREEN + args[2] + ChatColor.RESET + ".");
                            } else {
                                player.sendMessage(prefix + " A structure with that name could not be found");
                            }
                        }

                        // delete command
                        if (args[1].equalsIgnoreCase("delete") && args.length > 2){
                            if (RegionSelection.getStructures().contains(args[2])){
                                StructureFile structureFile = FileStorage.getStructureFiles().get(args[2]);
                                // The file is deleted first, then its entry leaves FileStorage, so
                                // DorlaTia.save no longer meets it on shutdown and logs it as
                                // missing.
                                structureFile.delete();
                                FileStorage.getStructureFiles().remove(args[2]);
                                player.sendMessage(prefix + " Deleted the structure " + ChatColor.GREEN + args[2] + ChatColor.RESET + ".");
                            } else {
                                player.sendMessage(prefix + " A structure with that name could not be found");
                            }
                        }
                    }
                }
            }
        }

        // Returning true tells Bukkit the command was handled, so the plugin descriptor's usage
        // text is never shown, even for unknown or incomplete arguments.
        return true;
    }
}
