// Stand-in for the Minecraft server API (stubs/): an item's metadata, as a configuration may hold it.
package org.bukkit.inventory.meta;

/**
 * No methods here, unlike Bukkit's.
 */
public interface ItemMeta {
}
