package net.minecraft;

/** Stand-in for Minecraft's MobEntity (intermediary class_1308): a living entity with AI and a target. */
public class class_1308 extends class_1309 {
    public boolean aiDisabled;
    public class_1309 target;

    public class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public boolean method_5987() {
        return aiDisabled;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        // Only NoAI is saved here; Minecraft also saves the mob's equipment and persistence.
        nbt.put("NoAI", aiDisabled);
    }

    @Override
    public void method_5651(class_11368 view) {
        super.method_5651(view);
        aiDisabled = view.get("NoAI", Boolean.class, false);
    }
}
