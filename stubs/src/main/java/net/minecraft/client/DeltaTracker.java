// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client;

/** Frame timing handed to gui layers. */
public interface DeltaTracker {
    DeltaTracker ONE = runsNormally -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
