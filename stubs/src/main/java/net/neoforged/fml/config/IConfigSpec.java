// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Adds missing entries (with defaults and comments) and fixes invalid ones. */
    void correct(CommentedConfig config);

    /** Makes the values read from this loaded config (null: back to defaults). */
    void acceptConfig(ILoadedConfig config);

    interface ILoadedConfig {
        CommentedConfig config();

        void save();
    }
}
