/*
 * Feeds block changes in server worlds to BlocksRewindManager by hooking the start of the
 * four-argument setBlockState, before the new state is written, so the position still holds its
 * old state when it is recorded.
 */
package com.evretra.rewind.mixin;

import com.evretra.rewind.data.RewindData;
import com.evretra.rewind.rewind.BlocksRewindManager;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Intermediary: method_30092 setBlockState(BlockPos, BlockState, int, int)
@Mixin(class_1937.class)
public abstract class WorldMixin {
    @Inject(method = "method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z", at = @At("HEAD"))
    private void onSetBlockStateHead(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth, CallbackInfoReturnable<Boolean> cir) {
        // Only server worlds are recorded
        if (!((Object) this instanceof class_3218 world)) return;
        // Changes made while rewinding are not recorded, so restoring blocks does not add to the
        // history.
        if (RewindData.REWINDING) return;
        BlocksRewindManager.recordBlockChange(world, pos);
    }
}
