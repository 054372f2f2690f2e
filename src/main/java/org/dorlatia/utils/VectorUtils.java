/*
 * Geometry helpers over Bukkit Location and Vector: unit directions between points, points along a
 * direction or gaze, angles, knockback velocities, block-centre snapping and a downward scan for
 * the first non-air block. The endLocation overloads and setDirection move the Location passed to
 * them rather than a copy, so callers that need the original must clone it first.
 */
package org.dorlatia.utils;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class VectorUtils {
    /**
     * If both points coincide the length is zero and normalize leaves NaN components.
     */
    public static Vector vectorBetween(Location loc1, Location loc2) {
        Vector vector = loc2.toVector().subtract(loc1.toVector());
        return vector.normalize();
    }

    public static Location endLocation(Location loc1, Location loc2) {
        Vector vector = vectorBetween(loc1, loc2);
        // location is loc1 itself, so add moves the caller's Location one block towards loc2 and
        // returns it.
        Location location = loc1;
        location.add(vector);
        return location;
    }

    public static Location endLocation(Location loc1, Location loc2, int distance) {
        Vector vector = vectorBetween(loc1, loc2);
        vector.multiply(distance);
        Location location = loc1;
        location.add(vector);
        return location;
    }

    public static Location endLocation(Location loc1, Location loc2, double distance) {
        Vector vector = vectorBetween(loc1, loc2);
        vector.multiply(distance);
        Location location = loc1;
        location.add(vector);
        return location;
    }

    public static Location locationAtEnd(Player player, double distance) {
        Location base = player.getEyeLocation();
        // With yaw 0 and pitch 0 the direction is (0,0,1), so distance 2 moves the eye point 2
        // blocks along +Z.
        base.add(player.getEyeLocation().getDirection().normalize().multiply(distance));
        return base;
    }

    public static Location locationAtEnd(Location location, double distance) {
        Location base = location.clone();
        base.add(base.getDirection().normalize().multiply(distance));
        return base;
    }

    public static Location locationAtEndCurved(Location location, double distance, double curveOffset) {
        Location base = location.clone();

        // Calculate the direction vector
        Vector direction = base.getDirection();
        double x = direction.getX();
        // The offset bends the unit direction's Y before scaling: direction (0,0,1), offset 0.5
        // and distance 4 move the point by (0,2,4).
        double y = direction.getY() + curveOffset;
        double z = direction.getZ();
        Vector curve = new Vector(x, y, z);
        base.add(curve.multiply(distance));
        base.setYaw(location.getYaw());
        return base;
    }

    public static double calculateRotationAngle(Location location) {
        // Calculate the direction vector from the yaw and pitch
        Vector lineDirection = location.getDirection().normalize();

        // Calculate the rotation angle relative to the Y-axis (up direction)
        double angle = Math.toDegrees(Math.acos(lineDirection.dot(new Vector(0, 1, 0))));

        // Adjust for the direction (left or right)
        if (lineDirection.getX() < 0) {
            angle = -angle;
        }

        return angle;
    }

    public static void knockback(Entity entity, Location direction, double strength) {
        Location location = direction.clone();
        // Negative pitch tilts the direction upward, so this push always rises slightly.
        location.setPitch(-12.1f);
        Vector newDirection = location.getDirection().normalize();
        entity.setVelocity(newDirection.multiply(strength));
    }

    public static void knockback(Entity entity, Location direction, double strength, float pitch) {
        Location location = direction.clone();
        // Pitch 20 becomes -20.1, lifting the push more steeply.
        location.setPitch(-0.1f - pitch);
        Vector newDirection = location.getDirection().normalize();
        entity.setVelocity(newDirection.multiply(strength));
    }

    public static double getRandomYaw() {
        Random random = new Random();
        double yaw = random.nextDouble(-180, 179.9);
        return yaw;
    }

    public static Location setDirection(Location location, Location from, Location to) {
        Vector vector = to.toVector().subtract(from.toVector());
        location.setDirection(vector);
        return location;
    }

    public static Location center(Location location) {
        // x -3.2 floors to -4 and becomes -3.5; Y drops to the block base, and yaw and pitch are
        // not kept.
        double x = Math.floor(location.getX()) + 0.5;
        double y = location.getBlockY();
        double z = Math.floor(location.getZ()) + 0.5;
        return new Location(location.getWorld(), x, y, z);
    }

    public static Location groundBlock(Location start, int iterations) {
        // Tests iterations blocks from one above start downward: blockY 64 with iterations 5
        // checks Y 65 to 61.
        for (int y = start.getBlockY() + 1; y > start.getBlockY() - (iterations - 1); y -= 1) {
            Location check = new Location(start.getWorld(), start.getBlockX(), y, start.getBlockZ());
            if (!check.getBlock().getType().isAir()) {
                return check;
            }
        }
        return start.getWorld().getHighestBlockAt(start).getRelative(BlockFace.UP).getLocation();
    }

    public static Location groundBlockReverse(Location start, int iterations) {
        for (int y = start.getBlockY() + 1; y > start.getBlockY() - (iterations - 1); y -= 1) {
            Location check = new Location(start.getWorld(), start.getBlockX(), y, start.getBlockZ());
            if (!check.getBlock().getType().isAir()) {
                return check;
            }
        }
        // Unlike groundBlock, an all-air range yields null.
        return null;
    }
}
