package net.minecraft;

/** Stand-in for Minecraft's Vec3d: a position or a velocity. */
public record Vec3d(double x, double y, double z) {

    public Vec3d add(double dx, double dy, double dz) {
        return new Vec3d(x + dx, y + dy, z + dz);
    }
}
