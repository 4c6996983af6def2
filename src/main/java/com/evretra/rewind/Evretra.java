/*
 * Sets up the server side of the rewind feature. onInitialize hooks TimeRewindManager.onWorldTick
 * to the end of each world tick, registers the rewind_controller item, adds it to the item group
 * class_7706.field_41060 and builds the "rewind" command tree. The command handlers never rewind
 * anything themselves. They either call TimeRewindManager or overwrite the public static settings
 * in RewindData, which are shared by all worlds. REWIND_CONTROLLER stays null until onInitialize
 * assigns it, and both the item-group listener and the give subcommand read it later.
 */
package com.evretra.rewind;

import com.evretra.rewind.data.RewindData;
import com.evretra.rewind.item.RewindControllerItem;
import com.evretra.rewind.rewind.TimeRewindManager;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_12099;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Evretra implements ModInitializer {

    /**
     * MOD_ID is both the logger name and the namespace of every registry key built by keyOf.
     */
    public static final String MOD_ID = "evretra";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Assigned once in onInitialize from the value register returns. It is mutable and null before
     * that, so any code reading it earlier sees null.
     */
    public static class_1792 REWIND_CONTROLLER;

    @Override
    public void onInitialize() {

        // Only the method reference is stored here; Fabric calls onWorldTick at the end of each
        // world tick from then on.
        ServerTickEvents.END_WORLD_TICK.register(TimeRewindManager::onWorldTick);

        // register(String, ...) always builds a RewindControllerItem, so this call picks the name
        // and the settings (method_7889 with 1) but not the item type.
        REWIND_CONTROLLER = register(
                "rewind_controller",
                new class_1792.class_1793().method_7889(1)
        );

        // The lambda reads the static field when it runs, not when it is registered. It relies on
        // REWIND_CONTROLLER having been assigned by the call above.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
                .register(entries -> {
                    entries.method_45421(REWIND_CONTROLLER);
                });

        // The whole tree hangs off the single literal "rewind". The requires check on that root
        // node gates every subcommand, since Brigadier only reaches children through their parent.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
            dispatcher.register(
                    class_2170.method_9247("rewind")
                            .requires(src -> src.method_75037().hasPermission(class_12099.field_63210))
                            .executes(ctx -> {
                                // A bare "/rewind" with no subcommand flips the rewinding state
                                // through TimeRewindManager, passing it the value of method_9225
                                // from the command source.
                                TimeRewindManager.toggleRewinding(ctx.getSource().method_9225());
                                // Every executes handler in this tree returns 1 as its Brigadier
                                // result, even the branches that end up changing nothing.
                                return 1;
                            })
                            .then(class_2170.method_9247("limit")
                                    .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(1, 3600))
                                            .executes(ctx -> {
                                                // IntegerArgumentType.integer(1, 3600) already
                                                // restricts the value to 1..3600, so seconds is
                                                // never zero or negative here.
                                                int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
                                                // Converts at 20 ticks per second: 30 gives 600
                                                // ticks, and the largest value, 3600, gives 72000,
                                                // far from int overflow. The new limit replaces the
                                                // old one for all worlds at once; nothing here trims
                                                // data already held.
                                                RewindData.MAX_TICKS = seconds * 20;
                                                ctx.getSource().method_9226(
                                                        () -> class_2561.method_30163("§aRewind limit is now " + seconds + " seconds!"),
                                                        true
                                                );
                                                return 1;
                                            })
                                    )
                            )
                            .then(class_2170.method_9247("status")
                                    .executes(ctx -> {
                                        // Reporting is left entirely to TimeRewindManager; this
                                        // branch changes no state.
                                        TimeRewindManager.sendStatus(ctx.getSource());
                                        return 1;
                                    })
                            )
                            .then(class_2170.method_9247("give")
                                    .executes(ctx -> {
                                        var src = ctx.getSource();
                                        // When method_44023 returns null, nothing is given and no
                                        // message is sent, yet the command still returns 1. Each
                                        // successful call creates a new stack, so repeated use
                                        // gives repeated controllers.
                                        if (src.method_44023() != null) {
                                            // The boolean returned by method_7394 is not checked,
                                            // so the message below is sent whatever it returns.
                                            src.method_44023().method_31548().method_7394(
                                                    new class_1799(REWIND_CONTROLLER)
                                            );
                                            src.method_9226(() -> class_2561.method_30163("§aGiven Rewind Controller"), false);
                                        }
                                        return 1;
                                    })
                            )
                            .then(class_2170.method_9247("category")
                                    .then(class_2170.method_9247("blocks")
                                            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                                    .executes(ctx -> setCategory(ctx, "blocks"))
                                            ))
                                    .then(class_2170.method_9247("mobs")
                                            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                                    .executes(ctx -> setCategory(ctx, "mobs"))
                                            ))
                                    .then(class_2170.method_9247("projectiles")
                                            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                                    .executes(ctx -> setCategory(ctx, "projectiles"))
                                            ))
                                    .then(class_2170.method_9247("items")
                                            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                                    .executes(ctx -> setCategory(ctx, "items"))
                                            ))
                                    .then(class_2170.method_9247("players")
                                            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                                    .executes(ctx -> setCategory(ctx, "players"))
                                            ))
                                    .then(class_2170.method_9247("endcrystals")
                                            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                                    .executes(ctx -> setCategory(ctx, "endcrystals"))
                                            ))
                                    .then(class_2170.method_9247("time")
                                            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                                    .executes(ctx -> setCategory(ctx, "time"))
                                            ))
                            )
                            .then(class_2170.method_9247("preset")
                                    .then(class_2170.method_9247("all")
                                            .executes(ctx -> setPreset(ctx, true, true, true, true, true, true, true))
                                    )
                                    .then(class_2170.method_9247("no_players")
                                            .executes(ctx -> setPreset(ctx, true, true, true, true, false, true, true))
                                    )
                                    .then(class_2170.method_9247("blocks_only")
                                            .executes(ctx -> setPreset(ctx, true, false, false, false, false, false, false))
                                    )
                                    .then(class_2170.method_9247("mobs_only")
                                            .executes(ctx -> setPreset(ctx, false, true, false, false, false, false, false))
                                    )
                                    .then(class_2170.method_9247("projectiles_only")
                                            .executes(ctx -> setPreset(ctx, false, false, true, false, false, false, false))
                                    )
                                    .then(class_2170.method_9247("items_only")
                                            .executes(ctx -> setPreset(ctx, false, false, false, true, false, false, false))
                                    )
                                    .then(class_2170.method_9247("endcrystals_only")
                                            .executes(ctx -> setPreset(ctx, false, false, false, false, false, true, false))
                                    )
                                    .then(class_2170.method_9247("time_only")
                                            .executes(ctx -> setPreset(ctx, false, false, false, false, false, false, true))
                                    )
                                    .then(class_2170.method_9247("none")
                                            .executes(ctx -> setPreset(ctx, false, false, false, false, false, false, false))
                                    )
                            )
                            .then(class_2170.method_9247("details")
                                    .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                            .executes(ctx -> {
                                                // With an argument, the details flag is overwritten;
                                                // without one, the executes on the "details" literal
                                                // further down only reports it.
                                                boolean state = BoolArgumentType.getBool(ctx, "enabled");
                                                RewindData.REWIND_DETAILS = state;

                                                ctx.getSource().method_9226(
                                                        () -> class_2561.method_30163("§eRewind details are now " + (state ? "§aENABLED" : "§cDISABLED")),
                                                        true
                                                );

                                                return 1;
                                            })
                                    )
                                    .executes(ctx -> {
                                        // Read-only branch: shows the current REWIND_DETAILS value
                                        // without changing it.
                                        ctx.getSource().method_9226(
                                                () -> class_2561.method_30163("§eRewind details: " + (RewindData.REWIND_DETAILS ? "§aENABLED" : "§cDISABLED")),
                                                false
                                        );
                                        return 1;
                                    })
                            )
            );
        });
    }

    /**
     * Convenience overload. It derives the key from name via keyOf and always uses
     * RewindControllerItem::new as the factory, so any item registered through it is a
     * RewindControllerItem.
     */
    public static class_1792 register(String name, class_1792.class_1793 settings) {
        return register(keyOf(name), RewindControllerItem::new, settings);
    }

    private static class_5321<class_1792> keyOf(String name) {
        // The id is "evretra:<name>", for example "evretra:rewind_controller".
        return class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(MOD_ID, name));
    }

    /**
     * The settings pass through method_63686 with the key before the factory runs. The built item
     * is then registered under that same key in class_7923.field_41178. The result is whatever
     * method_39197 returns, which callers store.
     */
    public static class_1792 register(
            class_5321<class_1792> key,
            Function<class_1792.class_1793, class_1792> factory,
            class_1792.class_1793 settings
    ) {
        class_1792 item = factory.apply(settings.method_63686(key));
        return class_2378.method_39197(class_7923.field_41178, key, item);
    }

    /**
     * Shared handler for every "category <name> <enabled>" branch. cat comes from the literal
     * wired into the tree, not from typed text, so every caller passes one of the seven names
     * handled below.
     */
    private static int setCategory(CommandContext<class_2168> ctx, String cat) {
        boolean state = BoolArgumentType.getBool(ctx, "enabled");

        // A cat matching no case leaves every flag unchanged but still sends the message below.
        switch (cat) {
            case "blocks" -> RewindData.REWIND_BLOCKS = state;
            case "mobs" -> RewindData.REWIND_MOBS = state;
            case "projectiles" -> RewindData.REWIND_PROJECTILES = state;
            case "items" -> RewindData.REWIND_ITEMS = state;
            case "players" -> RewindData.REWIND_PLAYERS = state;
            case "endcrystals" -> RewindData.REWIND_END_CRYSTALS = state;
            case "time" -> RewindData.REWIND_TIME = state;
        }

        // The message shows cat in upper case: for example, "category mobs false" reports "MOBS
        // rewind DISABLED", preceded by its formatting codes.
        ctx.getSource().method_9226(
                () -> class_2561.method_30163("§a" + cat.toUpperCase() + " rewind " + (state ? "§2ENABLED" : "§cDISABLED")),
                true
        );
        return 1;
    }

    /**
     * Overwrites all seven category flags at once, in the parameter order blocks, mobs,
     * projectiles, items, players, endcrystals, time. For example, "preset no_players" passes true
     * for every flag except the fifth, so only REWIND_PLAYERS ends up false, whatever was set
     * before.
     */
    private static int setPreset(CommandContext<class_2168> ctx,
                                 boolean blocks, boolean mobs, boolean projectiles, boolean items,
                                 boolean players, boolean endcrystals, boolean time) {
        RewindData.REWIND_BLOCKS = blocks;
        RewindData.REWIND_MOBS = mobs;
        RewindData.REWIND_PROJECTILES = projectiles;
        RewindData.REWIND_ITEMS = items;
        RewindData.REWIND_PLAYERS = players;
        RewindData.REWIND_END_CRYSTALS = endcrystals;
        RewindData.REWIND_TIME = time;

        ctx.getSource().method_9226(
                () -> class_2561.method_30163("§bPreset applied successfully!"),
                true
        );
        return 1;
    }
}
