package com.evretra.rewind;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entry point that does no setup. All rewind wiring happens in Evretra.
 */
public class EvretraClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
