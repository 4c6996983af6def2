package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (intermediary class_1657): inventory, hunger, experience and screen handlers. */
public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final HungerManager hungerManager = new HungerManager();
    public int field_7520;
    public int field_7495;
    public float field_7510;
    public final ScreenHandler field_7498 = new ScreenHandler(0, inventory);
    public ScreenHandler field_7512 = field_7498;

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public HungerManager method_7344() {
        return hungerManager;
    }

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.method_67532());
    }

    /** Sends a chat message, or an action-bar message when overlay is set. */
    public abstract void method_7353(class_2561 message, boolean overlay);

    /**
     * Saves just the inventory, selected slot, experience and hunger, unlike Minecraft's player,
     * which also saves abilities, score and ender chest.
     */
    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        nbt.put("Inventory", inventory.writeData());
        nbt.put("SelectedItemSlot", inventory.method_67532());
        nbt.put("XpLevel", field_7520);
        nbt.put("XpTotal", field_7495);
        nbt.put("XpP", field_7510);
        hungerManager.writeNbt(nbt);
    }
}
