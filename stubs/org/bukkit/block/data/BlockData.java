// Stand-in for the Minecraft server API (stubs/): a block's material with its "minecraft:name[properties]" text.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData {

    private final Material material;
    private final String data;

    public BlockData(Material material, String data) {
        this.material = material;
        this.data = data;
    }

    public Material getMaterial() {
        return material;
    }

    public String getAsString() {
        return data;
    }
}
