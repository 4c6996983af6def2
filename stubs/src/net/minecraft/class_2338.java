package net.minecraft;

/** Stand-in for Minecraft's BlockPos (intermediary class_2338), immutable. */
public record class_2338(int x, int y, int z) {

    public static class_2338 ofFloored(Vec3d pos) {
        return new class_2338((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }

    public class_2338 method_10062() {
        return this;
    }

    public class_2338 down() {
        return new class_2338(x, y - 1, z);
    }
}
