// Stand-in for the Minecraft server API (stubs/): something in a world that can be pushed.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public interface Entity {

    Location getLocation();

    void setVelocity(Vector velocity);
}
