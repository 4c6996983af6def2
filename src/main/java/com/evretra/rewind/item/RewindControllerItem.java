/*
 * Handles use and tooltip of a controller item that operators use to drive TimeRewindManager. On
 * the server, an operator's sneaking use sends a status report and a plain use toggles rewinding
 * and plays a sound, while a player without the permission gets a refusal. The tooltip reads
 * history size and limit from the manager and shows the fill lines only when
 * RewindData.REWIND_DETAILS is set.
 */
package com.evretra.rewind.item;

import com.evretra.rewind.data.RewindData;
import com.evretra.rewind.rewind.TimeRewindManager;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_12099;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class RewindControllerItem extends class_1792 {

    public RewindControllerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Only the server acts; on the client the use returns the pass result.
        if (world.method_8608()) return class_1269.field_5811;

        if (user instanceof class_3222 serverPlayer) {
            // Checked before either branch, so a refused player can neither toggle nor query
            // status.
            if (!serverPlayer.method_75004().hasPermission(class_12099.field_63210)) {
                serverPlayer.method_7353(class_2561.method_30163("§cYou need operator permissions to use the Rewind Controller!"), true);
                return class_1269.field_5814;
            }

            if (serverPlayer.method_5715()) {
                TimeRewindManager.sendStatus(serverPlayer.method_64396());
            } else {
                TimeRewindManager.toggleRewinding(serverPlayer.method_51469());
                // A null first argument leaves no player out, so the user hears the sound too;
                // volume 1.0, pitch 0.8.
                world.method_8396(null, serverPlayer.method_24515(), class_3417.field_17265, class_3419.field_15248, 1.0f, 0.8f);
            }
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
        super.method_67187(stack, context, displayComponent, textConsumer, type);

        if (!RewindData.REWIND_DETAILS) return;

        int currentTicks = TimeRewindManager.getHistorySize();
        int maxSeconds = TimeRewindManager.getMaxSeconds();
        // Integer division at 20 ticks per second truncates: 1150 ticks gives 57 seconds.
        int currentSeconds = currentTicks / 20;

        textConsumer.accept(class_2561.method_43470("§7Rewind History").method_27692(class_124.field_1080));
        textConsumer.accept(class_2561.method_43470("§b" + currentSeconds + "§7 / §b" + maxSeconds + " §7seconds available").method_27692(class_124.field_1075));

        // With a 60-second limit, 60 or more shows full, 49 to 59 shows almost full (above 48.0),
        // and 48 or less shows ready; a limit of 0 always shows full.
        if (currentSeconds >= maxSeconds) {
            textConsumer.accept(class_2561.method_43470("§c§lHISTORY FULL").method_27692(class_124.field_1067));
        } else if (currentSeconds > (maxSeconds * 0.8)) {
            textConsumer.accept(class_2561.method_43470("§e§lAlmost full").method_27692(class_124.field_1054));
        } else {
            textConsumer.accept(class_2561.method_43470("§aReady to rewind").method_27692(class_124.field_1060));
        }

        textConsumer.accept(class_2561.method_43470("§8Right-click to toggle • Sneak+click for status").method_27692(class_124.field_1063));
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        // True for every stack, whatever its state.
        return true;
    }
}
