// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.fml.event;

/** Marks events posted on a mod's own bus. */
public interface IModBusEvent {
}
