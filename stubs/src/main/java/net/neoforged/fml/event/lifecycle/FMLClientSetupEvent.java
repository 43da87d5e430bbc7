// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.fml.event.lifecycle;

/** Host: post on each mod bus once the client is set up. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
