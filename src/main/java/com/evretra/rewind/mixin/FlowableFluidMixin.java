package com.evretra.rewind.mixin;

import com.evretra.rewind.data.RewindData;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3609;
import net.minecraft.class_3610;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3609.class)
public abstract class FlowableFluidMixin {
    /**
     * Cancelled at HEAD while REWINDING is set, so no part of this fluid update runs until the
     * flag clears; the tick is scheduled again for the next one, so the fluid flows on after.
     */
    @Inject(method = "method_15778", at = @At("HEAD"), cancellable = true)
    private void cancelFluidTick(class_3218 world, class_2338 pos, class_2680 blockState, class_3610 fluidState, CallbackInfo ci) {
        if (RewindData.REWINDING) {
            world.method_39281(pos, (class_3609) (Object) this, 1);
            ci.cancel();
        }
    }
}
