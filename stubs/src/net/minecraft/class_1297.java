package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's Entity (intermediary class_1297): a UUID, its world, position,
 * velocity and rotation. A tick moves it by its velocity, with gravity unless no-gravity is set.
 */
public class class_1297 {
    private final class_1299<?> type;
    protected final class_1937 world;
    protected String name;
    private UUID uuid = UUID.randomUUID();
    private Vec3d pos = new Vec3d(0, 0, 0);
    private Vec3d velocity = new Vec3d(0, 0, 0);
    private float yaw;
    private int fireTicks;
    private int frozenTicks;
    public boolean noGravity;
    public boolean onGround;
    public boolean sneaking;
    public boolean removed;
    public boolean field_64356;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.name = class_7923.field_41177.method_10221(type).path();
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_73183() {
        return world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_30163(name);
    }

    public double method_23317() {
        return pos.x();
    }

    public double method_23318() {
        return pos.y();
    }

    public double method_23321() {
        return pos.z();
    }

    public void method_5814(double x, double y, double z) {
        pos = new Vec3d(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(pos);
    }

    public double distanceTo(class_1297 other) {
        return Math.sqrt(Math.pow(pos.x() - other.pos.x(), 2) + Math.pow(pos.y() - other.pos.y(), 2) + Math.pow(pos.z() - other.pos.z(), 2));
    }

    public Vec3d method_18798() {
        return velocity;
    }

    public void method_18799(Vec3d velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        velocity = new Vec3d(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean method_5740() {
        return noGravity;
    }

    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean method_5715() {
        return sneaking;
    }

    /** Puts out fire. */
    public void method_5646() {
        fireTicks = 0;
    }

    public void method_32317(int frozenTicks) {
        this.frozenTicks = frozenTicks;
    }

    public void method_31472() {
        removed = true;
        world.entities.remove(this);
    }

    /** Where problems met while loading this entity are reported against. */
    public String method_71370() {
        return name + " " + uuid;
    }

    /** The registries the entity's data is read with: the server holds them. */
    public Object method_56673() {
        return world.method_8503();
    }

    /**
     * Here every entity gains 0.04 downward speed per tick with no drag, and it lands only by
     * testing the block at its destination, so a fast entity can skip through blocks; in Minecraft
     * each entity type applies its own gravity and drag, and movement collides along the whole
     * path.
     */
    public void method_5773() {
        if (!noGravity) velocity = velocity.add(0, -0.04, 0);
        Vec3d next = pos.add(velocity.x(), velocity.y(), velocity.z());
        onGround = velocity.y() < 0 && !world.method_8320(class_2338.ofFloored(next)).isAir();
        if (onGround) {
            next = new Vec3d(next.x(), Math.floor(next.y()) + 1, next.z());
            velocity = new Vec3d(velocity.x(), 0, velocity.z());
        }
        pos = next;
    }

    public void writeNbt(class_2487 nbt) {
        nbt.put("Pos", pos);
        nbt.put("Motion", velocity);
        // Only yaw is saved, as one float, while Minecraft saves yaw and pitch as a two-float
        // list.
        nbt.put("Rotation", yaw);
        nbt.put("UUID", uuid);
        nbt.put("NoGravity", noGravity);
        nbt.put("Fire", fireTicks);
        nbt.put("TicksFrozen", frozenTicks);
    }

    public void method_5651(class_11368 view) {
        pos = view.get("Pos", Vec3d.class, pos);
        velocity = view.get("Motion", Vec3d.class, velocity);
        yaw = view.get("Rotation", Float.class, yaw);
        uuid = view.get("UUID", UUID.class, uuid);
        noGravity = view.get("NoGravity", Boolean.class, false);
        fireTicks = view.get("Fire", Integer.class, 0);
        frozenTicks = view.get("TicksFrozen", Integer.class, 0);
    }
}
