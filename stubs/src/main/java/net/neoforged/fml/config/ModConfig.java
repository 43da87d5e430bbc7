// Stand-in for the host (not the real game): only what the mods call.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.fml.ModContainer;

public final class ModConfig {
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public String getFileName() { return fileName; }

    /** Host: reads configDir/fileName (created if missing), corrects it, writes it back and binds the spec to it. */
    public CommentedFileConfig load(Path configDir) throws IOException {
        Files.createDirectories(configDir);
        CommentedFileConfig file = CommentedFileConfig.builder(configDir.resolve(fileName), TomlFormat.instance()).preserveInsertionOrder().sync().build();
        file.load();
        spec.correct(file);
        file.save();
        spec.acceptConfig(new IConfigSpec.ILoadedConfig() {
            public CommentedConfig config() { return file; }

            public void save() { file.save(); }
        });
        return file;
    }

    public enum Type { SERVER }
}
