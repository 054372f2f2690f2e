package org.dorlatia.structures;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.dorlatia.files.FileStorage;
import org.dorlatia.files.StructureFile;
import org.dorlatia.utils.VectorUtils;

/**
 * Holds per-player corner selections and turns them into structure files. The offsets in those
 * files are measured from the player's standing block.
 */
public class RegionSelection {
    /**
     * Entries are keyed by the Player object and are never removed here.
     */
    private static Map<Player, Location> position1 = new HashMap<>();
    private static Map<Player, Location> position2 = new HashMap<>();

    // Sets a player-based reference stored of position 1
    public static void setPosition1(Player player, Location location) {
        position1.put(player, location);
    }

    // Sets a player-based reference stored of position 2
    public static void setPosition2(Player player, Location location) {
        position2.put(player, location);
    }

    // Returns if the player has a position 1 and position 2
    public static Boolean hasRegionSelections(Player player) {
        return position1.containsKey(player) && position2.containsKey(player);
    }

    // Returns position 1 of the player's selection
    public static Location getPosition1(Player player) {
        return position1.get(player);
    }

    // Returns position 2 of the player's selection
    public static Location getPosition2(Player player) {
        return position2.get(player);
    }

    // Returns the lowest location of the player's selection
    public static Location getLowestPosition(Player player) {
        // Callers must first check hasRegionSelections; a missing corner makes this throw. The
        // world is always taken from position 1.
        double x = Math.min(position1.get(player).getX(), position2.get(player).getX());
        double y = Math.min(position1.get(player).getY(), position2.get(player).getY());
        double z = Math.min(position1.get(player).getZ(), position2.get(player).getZ());
        Location location = new Location(position1.get(player).getWorld(), x, y, z);
        return location;
    }

    // Returns the highest location of the player's selection
    public static Location getHighestPosition(Player player) {
        double x =  Math.max(position1.get(player).getX(), position2.get(player).getX());
        double y = Math.max(position1.get(player).getY(), position2.get(player).getY());
        double z = Math.max(position1.get(player).getZ(), position2.get(player).getZ());
        Location location = new Location(position1.get(player).getWorld(), x, y, z);
        return location;
    }

    // X/Y/Z coordinate deviations between two locations (loc1 - loc2)
    private static Location getCoordinateDeviations(Location loc1, Location loc2) {
        // Uses block coordinates, so the result is a whole-block offset. For example, x 10.7 minus
        // x 7.2 gives 10 - 7 = 3.
        return new Location(loc1.getWorld(),
                loc1.getBlockX() - loc2.getBlockX(),
                loc1.getBlockY() - loc2.getBlockY(),
                loc1.getBlockZ() - loc2.getBlockZ());
    }

    // Round a given yaw value to the nearest 90-degree angle
    private static float roundYaw(float yaw) {
        // Snaps to a multiple of 90, for example 100 -> 90 and 135 -> 180. Math.round rounds
        // halves upward, so -135 -> -90.
        return Math.round(yaw / 90.0f) * 90.0f;
    }

    // Returns the amount of 90-degree deviations (+ or -) between two yaw values
    private static int getDirectionalDeviations(float start, float end) {
        // The int cast applies to the difference before the division. For example, end 170 rounds
        // to 180; with start 0 that is 180 / 90 = 2.
        return (int) (roundYaw(end) - start) / 90;
    }

    // Returns if the number is positive or not
    private static boolean isPositive(int number) {
        return number >= 0;
    }

    // Returns the direction the player faces, based on their location
    private static String getDirectionalRepresentation(int degree) {
        // Only the four exact values are mapped; anything else, such as 270, falls to the last
        // branch.
        if (degree == 90) {
            return "west";
        } else if (degree == 180) {
            return "north";
        } else if (degree == -90) {
            return "east";
        } else if (degree == 0) {
            return "south";
        } else {
            return "You Fucked Up Somewhere";
        }
    }

    // Returns a facing direction degree, using a start point and a number to deviate from
    private static int getFacingDegree(int start, int deviations) {
        // Adds or subtracts 90 once per deviation. For example, start 0 with -2 gives -180; no
        // wrap to the -180..180 range is done.
        if (isPositive(deviations)) {
            int end = start;
            for (int i = 0; i < Math.abs(deviations); i++) {
                end += 90;
            }
            return end;
        } else {
            int end = start;
            for (int i = 0; i < Math.abs(deviations); i++) {
                end -= 90;
            }
            return end;
        }
    }

    // Returns the most common orientation in a player's region selection
    private static float getMostCommonOrientation(Player player) {
        // Counts, for every block in the selection box, which 90-degree direction it lies in as
        // seen from the player. The direction with the most blocks wins.
        Map<Float, Integer> directions = new HashMap<>();

        // Get the player's location as the 'center' of the structure
        Location center = player.getLocation();

        // Get the bounds of the region selection
        int topX = getHighestPosition(player).getBlockX();
        int topY = getHighestPosition(player).getBlockY();
        int topZ = getHighestPosition(player).getBlockZ();
        int bottomX = getLowestPosition(player).getBlockX();
        int bottomY = getLowestPosition(player).getBlockY();
        int bottomZ = getLowestPosition(player).getBlockZ();

        // The whole box is visited, air included, so large selections cost width * height * depth
        // iterations.
        for (int x = topX; x >= bottomX; x--) {
            for (int y = topY; y >= bottomY; y--) {
                for (int z = topZ; z >= bottomZ; z--) {
                    Location location = new Location(getPosition1(player).getWorld(), x, y, z);
                    float yaw = VectorUtils.endLocation(center, location).getYaw();
                    float roundedYaw = roundYaw(yaw);

                    // Update the direction count map
                    int count = 0;
                    if (directions.containsKey(roundedYaw)) {
                        count = directions.get(roundedYaw);
                    }
                    directions.put(roundedYaw, count + 1);
                }
            }
        }

        // A strictly greater count is required, so on a tie the first key in HashMap order wins.
        // An empty map returns 0.
        int mostCommon = 0;
        float mostCommonOrientation = 0;

        // Find the direction with the highest count
        for (Float d : directions.keySet()) {
            if (directions.get(d) > mostCommon) {
                mostCommon = directions.get(d);
                mostCommonOrientation = d;
            }
        }

        return mostCommonOrientation;
    }

    // Saves a file, using a string name
    public static void saveStructure(Player player, String name) {

        // Create the structure file
        StructureFile structureFile = new StructureFile("DorlaTia", name + ".str", "structures");

        // Get the player's location as the 'center' of the structure
        Location center = player.getLocation();

        // Get the bounds of the region selection
        int topX = getHighestPosition(player).getBlockX();
        int topY = getHighestPosition(player).getBlockY();
        int topZ = getHighestPosition(player).getBlockZ();
        int bottomX = getLowestPosition(player).getBlockX();
        int bottomY = getLowestPosition(player).getBlockY();
        int bottomZ = getLowestPosition(player).getBlockZ();

        // Find the most common orientation
        float mostCommonOrientation = getMostCommonOrientation(player);

        // Go through the bounds of the building in reverse x, y, z order, saving only non-air blocks.
        for (int x = topX; x >= bottomX; x--) {
            for (int y = topY; y >= bottomY; y--) {
                for (int z = topZ; z >= bottomZ; z--) {
                    Location location = new Location(getPosition1(player).getWorld(), x, y, z);
                    if (!location.getBlock().getType().isAir()) {
                        // Get the deviations of the block from the 'center' of the structure
                        Location d = getCoordinateDeviations(location, center);
                        // Each line has the form "yaw, dx, dy, dz, blockdata". Readers split on ",
                        // ", so field 4 must be the full block data string.
                        structureFile.write(mostCommonOrientation + ", " + d.getBlockX() +
                                ", " + d.getBlockY() + ", " + d.getBlockZ()
                                + ", " + location.getBlock().getBlockData().getAsString());
                    }
                }
            }
        }

        // Finally, add the structure file to the structureFiles storage map
        FileStorage.getStructureFiles().put(name, structureFile);
    }

    // Loads a structure from a map reference. If air is false, air is not placed.
    public static void loadStructure(Location location, Player player, String name, boolean air, boolean overwrite) {
        // A name that is not in the map gives null, and the loop below then throws.
        StructureFile structureFile = FileStorage.getStructureFiles().get(name);
        Boolean canOverwrite = true;
        // The first pass only checks targets and places nothing. When overwrite is false, a single
        // taken (not air) target cancels the whole load.
        for (String line : Lists.reverse(structureFile.getMemory())) {
            // Parsing every line up front means malformed block data throws before any block is
            // changed.
            Bukkit.createBlockData(line.split(", ")[4]);
            int xd = Integer.valueOf(line.split(", ")[1]);
            int yd = Integer.valueOf(line.split(", ")[2]);
            int zd = Integer.valueOf(line.split(", ")[3]);

            Location placeLocation = new Location(location.getWorld(), location.getBlockX() + xd,
                    location.getBlockY() + yd, location.getBlockZ() + zd);
            if (!placeLocation.getBlock().getType().isAir() && !overwrite) {
                canOverwrite = false;
                break;
            }

        }
        if (canOverwrite) {
            // Reversing the saved order places lower x, y and z first, so supporting blocks go
            // down before the blocks above them.
            for (String line : Lists.reverse(structureFile.getMemory())) {
                BlockData blockData = Bukkit.createBlockData(line.split(", ")[4]);
                Float.valueOf(line.split(", ")[0]);
                // With air false, air entries are skipped and the existing blocks at those spots
                // are left as they are.
                if (air || !blockData.getMaterial().isAir()) {
                    int xd = Integer.valueOf(line.split(", ")[1]);
                    int yd = Integer.valueOf(line.split(", ")[2]);
                    int zd = Integer.valueOf(line.split(", ")[3]);

                    Location placeLocation = new Location(location.getWorld(), location.getBlockX() + xd,
                            location.getBlockY() + yd, location.getBlockZ() + zd);
                    placeLocation.getBlock().setBlockData(blockData);
                }
            }
        }
    }

    // Returns the list of structures
    public static List<String> getStructures() {
        // Returns a copy, so callers may filter or change it without touching the storage map.
        return new ArrayList<>(FileStorage.getStructureFiles().keySet());
    }
}
