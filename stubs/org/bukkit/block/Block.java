// Stand-in for the Minecraft server API (stubs/): one block position of a World; changes are printed to the console.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockData getBlockData() {
        return world.blocks.getOrDefault(List.of(x, y, z), Material.AIR.createBlockData());
    }

    public Material getType() {
        return getBlockData().getMaterial();
    }

    /**
     * Unlike Bukkit, this prints a "block X Y Z DATA" console line and applies no physics.
     */
    public void setBlockData(BlockData data) {
        world.blocks.put(List.of(x, y, z), data);
        Bukkit.getServer().print("block " + x + " " + y + " " + z + " " + data.getAsString());
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x, y + face.getModY(), z);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
