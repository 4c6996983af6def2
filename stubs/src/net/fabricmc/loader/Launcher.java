package net.fabricmc.loader;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's launcher. As a Java agent it hands the mixin configs named in
 * fabric.mod.json to the Mixin library, which applies them as their target classes load; as a
 * program it calls the mod's entrypoints and starts the stand-in game.
 */
public final class Launcher {

    private Launcher() {}

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        for (JsonElement config : modJson().getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        // The side is always client here, while Fabric Loader sets it from the environment the
        // game was launched in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.factory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/asm/")) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    // The JVM would swallow this and leave the class unpatched: fail the run instead.
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start();
        if (server != null) {
            server.runConsole(System.in);
        }
    }

    /**
     * Calls the mod's entrypoints as a single-player game does and returns the started server; on
     * a data-generation run (-Dfabric-api.datagen) it calls only the datagen entrypoints and
     * returns null.
     */
    public static MinecraftServer start() throws Exception {
        JsonObject mod = modJson();
        System.out.println("[Fabric] Loading " + mod.get("id").getAsString() + " " + mod.get("version").getAsString()
                + " with mixins " + mod.get("mixins"));
        // Under Fabric a datagen run still calls the main and client entrypoints before the
        // datagen ones.
        if (System.getProperty("fabric-api.datagen") != null) {
            for (DataGeneratorEntrypoint e : entrypoints(mod, "fabric-datagen", DataGeneratorEntrypoint.class)) {
                e.onInitializeDataGenerator(new FabricDataGenerator());
            }
            return null;
        }
        for (ModInitializer e : entrypoints(mod, "main", ModInitializer.class)) {
            e.onInitialize();
        }
        for (ClientModInitializer e : entrypoints(mod, "client", ClientModInitializer.class)) {
            e.onInitializeClient();
        }
        return new MinecraftServer();
    }

    private static <T> List<T> entrypoints(JsonObject mod, String key, Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        // Each entry must be a plain class name with a no-argument constructor, and a key the mod
        // does not declare throws a NullPointerException; Fabric Loader also takes method and
        // field references and adapter objects, and treats a missing key as no entrypoints.
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
            System.out.println("[Fabric] Calling " + key + " entrypoint " + name.getAsString());
            found.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
        }
        return found;
    }

    private static JsonObject modJson() throws Exception {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }
}
