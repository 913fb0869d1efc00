/*
 * Reads and writes YAML through snakeyaml; unlike Bukkit, a file that cannot be read loads as an
 * empty configuration without any log line, and save does not create missing parent folders.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration, read and written by snakeyaml. A missing or empty file
 * loads as an empty configuration; saving writes plain block YAML.
 */
public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return loadConfiguration(Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = reader) {
            Object loaded = new Yaml().load(in);
            if (loaded instanceof Map) {
                config.map.putAll((Map<String, Object>) loaded);
            }
        } catch (IOException e) {
            return config;
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        if (copyDefaults) {
            copyDefaultsIn();
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(map, out);
        }
    }

}
