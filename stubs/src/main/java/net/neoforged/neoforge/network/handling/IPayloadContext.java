// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player. */
    Player player();

    /** On the client, queued for the client thread's next tick (as a packet's work is); on the server run now. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        if (player().level().isClientSide) {
            net.minecraft.client.Minecraft.getInstance().tell(task);
            return CompletableFuture.completedFuture(null);
        }
        try {
            task.run();
            return CompletableFuture.completedFuture(null);
        } catch (RuntimeException e) {
            org.slf4j.LoggerFactory.getLogger(IPayloadContext.class).error("Failed to process a synchronized task of a payload", e);
            return CompletableFuture.failedFuture(e);
        }
    }
}
