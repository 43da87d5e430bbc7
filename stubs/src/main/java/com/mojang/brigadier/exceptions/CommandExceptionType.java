// Stand-in for the host (not the real game): only what the mods call.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
