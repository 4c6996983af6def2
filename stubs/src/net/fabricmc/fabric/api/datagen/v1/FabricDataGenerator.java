package net.fabricmc.fabric.api.datagen.v1;

/** Stand-in for Fabric API's FabricDataGenerator: the mod adds no providers to it, so it holds none. */
public final class FabricDataGenerator {
}
