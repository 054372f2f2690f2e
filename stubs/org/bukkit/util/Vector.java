// Stand-in for the Minecraft server API (stubs/): a mutable 3D vector.
package org.bukkit.util;

/**
 * Unlike Bukkit's Vector, this stub defines no equals or hashCode, so vectors compare by identity.
 */
public class Vector {

    private double x;
    private double y;
    private double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector subtract(Vector vector) {
        x -= vector.x;
        y -= vector.y;
        z -= vector.z;
        return this;
    }

    public Vector multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    public double length() {
        return Math.sqrt(dot(this));
    }

    public Vector normalize() {
        return multiply(1 / length());
    }

    public double dot(Vector vector) {
        return x * vector.x + y * vector.y + z * vector.z;
    }
}
