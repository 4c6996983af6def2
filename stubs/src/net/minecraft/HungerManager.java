package net.minecraft;

/** Stand-in for Minecraft's HungerManager: food and saturation. */
public class HungerManager {
    public int foodLevel = 20;
    public float saturationLevel = 5f;

    public void method_7584(class_11368 view) {
        foodLevel = view.method_71424("foodLevel", 20);
        saturationLevel = view.method_71423("foodSaturationLevel", 5f);
    }

    /**
     * Minecraft also saves food exhaustion and tick timer.
     */
    public void writeNbt(class_2487 nbt) {
        nbt.put("foodLevel", foodLevel);
        nbt.put("foodSaturationLevel", saturationLevel);
    }
}
