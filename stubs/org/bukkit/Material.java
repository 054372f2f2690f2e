// Stand-in for the Minecraft server API (stubs/): air and the solid blocks that config.yml and the tests name.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, STONE, COBBLESTONE, OAK_PLANKS, OAK_LOG, GRASS_BLOCK, GLASS;

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isSolid() {
        return !isAir();
    }

    public BlockData createBlockData() {
        return Bukkit.createBlockData(name().toLowerCase());
    }
}
