package net.minecraft;

/** Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, death and hurt time, fall distance, pose. */
public class class_1309 extends class_1297 {
    /**
     * Every living entity has a fixed maximum health of 20, while in Minecraft it is the
     * max-health attribute, which differs by type.
     */
    private static final float MAX_HEALTH = 20f;
    private float health = MAX_HEALTH;
    private class_4050 pose = class_4050.field_18076;
    private float bodyYaw;
    private float headYaw;
    public int field_6213;
    public int field_6235;
    public double field_6017;
    public class_1799 activeItem = class_1799.EMPTY;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0f, Math.min(health, MAX_HEALTH));
    }

    public float method_6063() {
        return MAX_HEALTH;
    }

    public boolean method_29504() {
        return health <= 0f;
    }

    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    public void method_5636(float bodyYaw) {
        this.bodyYaw = bodyYaw;
    }

    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    /** Stops using the item in use. */
    public void method_6075() {
        method_6021();
    }

    /** Clears the item in use. */
    public void method_6021() {
        activeItem = class_1799.EMPTY;
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        nbt.put("Health", health);
        nbt.put("DeathTime", field_6213);
        nbt.put("HurtTime", field_6235);
        nbt.put("FallDistance", field_6017);
    }

    @Override
    public void method_5651(class_11368 view) {
        super.method_5651(view);
        health = view.method_71423("Health", MAX_HEALTH);
        field_6213 = view.method_71424("DeathTime", 0);
        field_6235 = view.method_71424("HurtTime", 0);
        field_6017 = view.get("FallDistance", Double.class, 0.0);
    }
}
