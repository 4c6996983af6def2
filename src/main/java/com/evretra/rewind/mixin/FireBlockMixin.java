package com.evretra.rewind.mixin;

import com.evretra.rewind.data.RewindData;

import net.minecraft.class_2338;
import net.minecraft.class_2358;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Scheduled tick
@Mixin(class_2358.class)
public abstract class FireBlockMixin {
    /**
     * Cancelled at HEAD while REWINDING is set. The body never runs for that tick, so the tick is
     * scheduled again for the next one and the fire goes on once the flag clears.
     */
    @Inject(method = "method_9588", at = @At("HEAD"), cancellable = true)
    private void onScheduledTick(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, CallbackInfo ci) {
        if (RewindData.REWINDING) {
            world.method_39279(pos, (class_2358) (Object) this, 1);
            ci.cancel();
        }
    }
}
