// Stand-in for the Minecraft server API (stubs/): a world holding its blocks in memory, air where nothing was set.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public class World {

    /** The lowest block height of a world. */
    public static final int MIN_HEIGHT = -64;

    /** Block data by x, y, z; a missing entry is air. */
    public final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /**
     * The highest block that is not air in the location's column, or the bottom block if there is none.
     */
    public Block getHighestBlockAt(Location location) {
        int y = blocks.entrySet().stream()
                .filter(entry -> entry.getKey().get(0) == location.getBlockX() && entry.getKey().get(2) == location.getBlockZ() && !entry.getValue().getMaterial().isAir())
                .mapToInt(entry -> entry.getKey().get(1)).max().orElse(MIN_HEIGHT);
        return getBlockAt(location.getBlockX(), y, location.getBlockZ());
    }
}
