/*
 * Reads plugin.yml without checks, where Bukkit rejects one lacking name, version or main; a
 * missing version reads as "null".
 */
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a plug-in's plugin.yml: name, version, main class and commands.
 */
public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        try (InputStream in = stream) {
            yaml = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = yaml.get("commands");
        return commands == null ? Collections.emptyMap() : (Map<String, Map<String, Object>>) commands;
    }

}
