/*
 * Stops players from picking up item entities while RewindData.REWINDING is set by cancelling the
 * pickup hook at its start and showing the player a refusal message.
 */
package com.evretra.rewind.mixin;

import com.evretra.rewind.data.RewindData;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class ItemPickupMixin {

    @Inject(method = "method_5694", at = @At("HEAD"), cancellable = true)
    private void evretra_preventPickupDuringRewind(class_1657 player, CallbackInfo ci) {
        if (RewindData.REWINDING) {
            // The message is sent each time the hook fires while the player touches the item.
            player.method_7353(class_2561.method_30163("§cCannot pick up items while rewinding!"), true);
            ci.cancel();
        }
    }

}
