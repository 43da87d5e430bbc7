// Stand-in for the host (not the real game): only what the mods call.
package com.mojang.datafixers.types;

// Data-fixer schema type; the mods only ever pass null.
public abstract class Type<A> {
}
