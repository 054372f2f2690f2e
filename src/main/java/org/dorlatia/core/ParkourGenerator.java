/*
 * Keeps an in-memory list of tagged player UUIDs and reads the active profile's generation
 * settings from the plugin config. Every profile lookup first checks that the active-profile value
 * is one of the keys under structures.trail-path. If not, it logs a notice and reads the default
 * profile's keys instead. getRandomBlockType picks a random material from the profile's block
 * list, getGenerativeStructureToLoad makes a weighted choice between four trail piece types, and
 * the list getters return the structure names for each type. The config is re-read on every call,
 * so a reload takes effect at once.
 */
package org.dorlatia.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.dorlatia.DorlaTia;

public class ParkourGenerator {

    /**
     * Kept free of duplicates by the contains check in tag; held only in memory for the life of
     * the plugin.
     */
    private static List<UUID> taggedPlayers = new ArrayList<>();


    /**
     * Sets the provided player as 'tagged'.
     */
    public static void tag(Player player){
        if (!taggedPlayers.contains(player.getUniqueId())){
            taggedPlayers.add(player.getUniqueId());
        }
    }

    /**
     * Sets the provided player as 'untagged'.
     */
    public static void untag(Player player){
        if (taggedPlayers.contains(player.getUniqueId())){
            // remove with a UUID argument uses remove(Object), so it removes by equality rather
            // than by index.
            taggedPlayers.remove(player.getUniqueId());
        }
    }

    /**
     * Checks if the provided player is 'tagged'.
     */
    public static Boolean isTagged(Player player){
        // Main compares this boxed result with equals(false).
        return taggedPlayers.contains(player.getUniqueId());
    }


    /**
     * Returns a BlockData object from the list of block names in the configuration for the active
     * profile.
     * */
    public static BlockData getRandomBlockType(){
        // A profile counts as valid only if it is a trail-path key, even though this branch reads
        // block-materials.
        if (getAllProfiles().contains(getActiveProfile())){
            if (!DorlaTia.getPlugin().getConfig().getStringList("block-materials." + getActiveProfile() + ".list").isEmpty()){
                List<String> blockList = DorlaTia.getPlugin().getConfig().getStringList("block-materials." + getActiveProfile() + ".list");
                Random random = new Random();
                // nextInt(0, size) picks an index from 0 to size minus 1, e.g. a list of stone and
                // dirt gives index 0 or 1 and then STONE or DIRT after upper-casing; a name that
                // is not a Material makes valueOf throw IllegalArgumentException.
                return Material.valueOf(blockList.get(random.nextInt(0, blockList.size())).toUpperCase()).createBlockData();
            } else {
                Bukkit.getLogger().info(ChatColor.RED + "[DorlaTia] WARNING; The list of block materials in the configuration for the profile " + getActiveProfile().toUpperCase() + " is empty! We would highly recommend fixing this as soon as possible.");
                // Falls back to grass when the profile's block list is missing or empty, so
                // generation keeps going.
                return Material.GRASS_BLOCK.createBlockData();
            }
        } else if (!DorlaTia.getPlugin().getConfig().getStringList("block-materials.default.list").isEmpty()) {
            // Reached when the active profile is not a trail-path key but the default block list
            // has entries.
            Bukkit.getLogger().info(ChatColor.RED + "[DorlaTia] The profile provided does not exist. Defaulting to the DEFAULT profile.");
            List<String> blockList = DorlaTia.getPlugin().getConfig().getStringList("block-materials.default.list");
            Random random = new Random();
            return Material.valueOf(blockList.get(random.nextInt(0, blockList.size())).toUpperCase()).createBlockData();
        } else {
            Bukkit.getLogger().info(ChatColor.RED + "[DorlaTia] WARNING; The list of block materials in the configuration for the profile DEFAULT is empty! We would highly recommend fixing this as soon as possible.");
            // Last resort when the active profile is unknown and the default block list is empty
            // or missing.
            return Material.GRASS_BLOCK.createBlockData();
        }
    }

    /**
     * Chooses the kind of trail piece to place next by a weighted roll over four chance values
     * from the config. A type whose structure list key is unset falls back to a regular trail.
     */
    public static TrailStructureType getGenerativeStructureToLoad(){
        if (getAllProfiles().contains(getActiveProfile())){
            // Regular Trail
            int chanceRT = DorlaTia.getPlugin().getConfig().getInt("block-materials." +getActiveProfile() + ".chance");
            // Structure Trail
            int chanceST = DorlaTia.getPlugin().getConfig().getInt("structures.trail-path." +getActiveProfile() + ".chance");
            // Trail Decoration
            int chanceTD = DorlaTia.getPlugin().getConfig().getInt("structures.trail-decorations." +getActiveProfile() + ".chance");
            // Checkpoint
            int chanceC = DorlaTia.getPlugin().getConfig().getInt("structures.checkpoints." +getActiveProfile() + ".chance");
            // getInt returns 0 for a missing key, so an absent chance simply drops that type out
            // of the roll.
            int finalChance = chanceRT + chanceST + chanceTD + chanceC;

            Random random = new Random();

            // With a total of 0 the roll is skipped and a regular trail is always returned.
            if (finalChance > 0){
                // Rolls 1 to finalChance; each range ends on its upper bound. Example: chances
                // 5,3,2,1 give total 11; a roll of 1 to 5 is regular, 6 to 8 structure trail, 9 to
                // 10 decoration, and 11 checkpoint.
                int chosenNumber = random.nextInt(1, finalChance + 1);

                // Each later branch also needs its chance above 0 and its list key set. A roll
                // that lands in a type with no list falls to the final else and yields a regular
                // trail; for example, with chances 5,3,2,1 and no checkpoint list, a roll of 11 is
                // regular.
                if (chosenNumber > 0 && chosenNumber <= chanceRT){
                    return TrailStructureType.REGULAR_TRAIL;
                } else if (chanceST > 0 && chosenNumber > chanceRT && chosenNumber <= (chanceRT + chanceST) && DorlaTia.getPlugin().getConfig().isSet("structures.trail-path." +getActiveProfile() + ".list")){
                    return TrailStructureType.STRUCTURE_TRAIL;
                } else if (chanceTD > 0 && chosenNumber > (chanceRT + chanceST) && chosenNumber <= (chanceRT + chanceST + chanceTD) && DorlaTia.getPlugin().getConfig().isSet("structures.trail-decorations." +getActiveProfile() + ".list")){
                    return TrailStructureType.TRAIL_DECORATION;
                } else if (chanceC > 0 && chosenNumber > (chanceRT + chanceST + chanceTD) && chosenNumber <= (chanceRT + chanceST + chanceTD + chanceC) && DorlaTia.getPlugin().getConfig().isSet("structures.checkpoints." +getActiveProfile() + ".list")){
                    return TrailStructureType.CHECKPOINT;
                } else {
                    return TrailStructureType.REGULAR_TRAIL;
                }
            } else {
                return TrailStructureType.REGULAR_TRAIL;
            }

        } else {
            // Same roll as the active-profile branch, except every chance and list key is read
            // from the default profile.
            Bukkit.getLogger().info(ChatColor.RED + "[DorlaTia] The profile provided does not exist. Defaulting to the DEFAULT profile.");
            // Regular Trail
            int chanceRT = DorlaTia.getPlugin().getConfig().getInt("block-materials.default.chance");
            // Structure Trail
            int chanceST = DorlaTia.getPlugin().getConfig().getInt("structures.trail-path.default.chance");
            // Trail Decoration
            int chanceTD = DorlaTia.getPlugin().getConfig().getInt("structures.trail-decorations.default.chance");
            // Checkpoint
            int chanceC = DorlaTia.getPlugin().getConfig().getInt("structures.checkpoints.default.chance");
            int finalChance = chanceRT + chanceST + chanceTD + chanceC;

            Random random = new Random();

            if (finalChance > 0){
                int chosenNumber = random.nextInt(1, finalChance + 1);

                if (chosenNumber > 0 && chosenNumber <= chanceRT){
                    return TrailStructureType.REGULAR_TRAIL;
                } else if (chanceST > 0 && chosenNumber > chanceRT && chosenNumber <= (chanceRT + chanceST) && DorlaTia.getPlugin().getConfig().isSet("structures.trail-path.default.list")){
                    return TrailStructureType.STRUCTURE_TRAIL;
                } else if (chanceTD > 0 && chosenNumber > (chanceRT + chanceST) && chosenNumber <= (chanceRT + chanceST + chanceTD) && DorlaTia.getPlugin().getConfig().isSet("structures.trail-decorations.default.list")){
                    return TrailStructureType.TRAIL_DECORATION;
                } else if (chanceC > 0 && chosenNumber > (chanceRT + chanceST + chanceTD) && chosenNumber <= (chanceRT + chanceST + chanceTD + chanceC) && DorlaTia.getPlugin().getConfig().isSet("structures.checkpoints.default.list")){
                    return TrailStructureType.CHECKPOINT;
                } else {
                    return TrailStructureType.REGULAR_TRAIL;
                }
            } else {
                return  TrailStructureType.REGULAR_TRAIL;
            }


        }
    }


    /**
     * Returns a STRING list containing the names of all stored trail structures for the active profile.
     */
    public static List<String> getTrailStructures(){
        // getStringList returns an empty list for a missing key, so callers get an empty list
        // rather than null.
        if (getAllProfiles().contains(getActiveProfile())){
            return DorlaTia.getPlugin().getConfig().getStringList("structures.trail-path." +getActiveProfile() + ".list");
        } else {
            // Logged on every call made while the profile is unknown, so repeated generation
            // repeats this line.
            Bukkit.getLogger().info(ChatColor.RED + "[DorlaTia] The profile provided does not exist. Defaulting to the DEFAULT profile.");
            return DorlaTia.getPlugin().getConfig().getStringList("structures.trail-path.default.list");
        }
    }

    /**
     * Returns a STRING list containing the names of all stored trail-side structures for the active profile.
     */
    public static List<String> getTrailDecorationStructures(){
        // Same profile check and fallback as getTrailStructures, reading the trail-decorations
        // section.
        if (getAllProfiles().contains(getActiveProfile())){
            return DorlaTia.getPlugin().getConfig().getStringList("structures.trail-decorations." +getActiveProfile() + ".list");
        } else {
            Bukkit.getLogger().info(ChatColor.RED + "[DorlaTia] The profile provided does not exist. Defaulting to the DEFAULT profile.");
            return DorlaTia.getPlugin().getConfig().getStringList("structures.trail-decorations.default.list");
        }
    }

    /**
     * Returns a STRING list containing the names of all stored checkpoint structures for the active profile.
     */
    public static List<String> getCheckpointsStructures(){
        // Same profile check and fallback, reading the checkpoints section.
        if (getAllProfiles().contains(getActiveProfile())){
            return DorlaTia.getPlugin().getConfig().getStringList("structures.checkpoints." +getActiveProfile() + ".list");
        } else {
            Bukkit.getLogger().info(ChatColor.RED + "[DorlaTia] The profile provided does not exist. Defaulting to the DEFAULT profile.");
            return DorlaTia.getPlugin().getConfig().getStringList("structures.checkpoints.default.list");
        }
    }

    /**
     * Returns the name of the profile currently set through the "active-profile"
     * section.
     * */
    public static String getActiveProfile() {
        // A missing key gives null, which getAllProfiles never contains, so callers then use
        // default.
        return DorlaTia.getPlugin().getConfig().getString("active-profile");
    }

    /**
     * Profile names are the direct child keys of structures.trail-path only; the other sections
     * are not consulted, and this section must be present in the loaded config.
     */
    public static List<String> getAllProfiles(){
        return DorlaTia.getPlugin().getConfig().getConfigurationSection("structures.trail-path").getKeys(false).stream().collect(Collectors.toList());
    }


}
