// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player. */
    Player player();

    /** Runs the task now (the host has one thread); a failure ends in the returned future. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        try {
            task.run();
            return CompletableFuture.completedFuture(null);
        } catch (RuntimeException e) {
            org.slf4j.LoggerFactory.getLogger(IPayloadContext.class).error("Failed to process a synchronized task of a payload", e);
            return CompletableFuture.failedFuture(e);
        }
    }
}
