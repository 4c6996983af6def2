/*
 * While RewindData.REWINDING is set, falling-block entities skip each tick entirely, so they
 * neither move nor land until the flag clears.
 */
package com.evretra.rewind.mixin;

import com.evretra.rewind.data.RewindData;

import net.minecraft.class_1540;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1540.class)
public abstract class FallingBlockEntityMixin {
    @Inject(method = "method_5773", at = @At("HEAD"), cancellable = true)
    private void cancelFallingTick(CallbackInfo ci) {
        if (RewindData.REWINDING) {
            ci.cancel();
        }
    }
}
