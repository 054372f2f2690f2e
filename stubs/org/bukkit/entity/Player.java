// Stand-in for the Minecraft server API (stubs/): a player who joined the stand-in Server; what the player gets is
// printed to the console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Player implements Entity, CommandSender {

    /** How far the eyes are above the feet. */
    private static final double EYE_HEIGHT = 1.62;

    private final String name;
    private final UUID uniqueId;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);

    public Player(String name, Location location) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(name) == this;
    }

    /**
     * A copy of where the player stands.
     */
    @Override
    public Location getLocation() {
        return location.clone();
    }

    public Location getEyeLocation() {
        return getLocation().add(new Vector(0, EYE_HEIGHT, 0));
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public Vector getVelocity() {
        return velocity;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    /**
     * The other online players within the box that reaches x, y and z from the player.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        // Only players are found; Bukkit returns every kind of entity.
        return Bukkit.getServer().getOnlinePlayers().stream()
                .filter(player -> player != this && Math.abs(player.location.getX() - location.getX()) <= x
                        && Math.abs(player.location.getY() - location.getY()) <= y
                        && Math.abs(player.location.getZ() - location.getZ()) <= z)
                .collect(Collectors.toList());
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        // Only prints; nothing reaches a client as in Bukkit.
        Bukkit.getServer().print("particle " + particle + " x" + count + " at " + location + " for " + name);
    }

    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("sound " + sound + " at " + entity.getLocation() + " for " + name);
    }
}
