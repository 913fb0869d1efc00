package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for a plug-in loaded from a jar by standin.ServerMain: its resources come from that jar,
 * its files live in plugins/NAME, and its config.yml reads the jar's copy for absent keys.
 */
public abstract class JavaPlugin implements Plugin {

    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() {
        // Parses plugin.yml again on each call, where Bukkit keeps one description.
        return new PluginDescriptionFile(getResource("plugin.yml"));
    }

    @Override
    public File getDataFolder() {
        return new File("plugins", getDescription().getName());
    }

    @Override
    public InputStream getResource(String filename) {
        try {
            URL url = ((URLClassLoader) getClass().getClassLoader()).findResource(filename);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            getDataFolder().mkdirs();
            try (InputStream in = getResource("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        // With no config.yml in the jar this throws, where Bukkit leaves the defaults unset.
        config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("config.yml"), StandardCharsets.UTF_8)));
    }

    public PluginCommand getCommand(String name) {
        // Finds any plug-in's command by name, where Bukkit returns only those this plug-in
        // declares.
        return getServer().getCommands().get(name.toLowerCase());
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

}
