/*
 * Copies the bundled language_EN, language_ES and language_FR.yml from the plugin jar into
 * plugins/StaffMonitor/Language the first time, so later edits to those files are kept. The
 * constructor stores their File objects in static fields. getLang loads one of them, chosen by a
 * language code, into the shared static yml that every static getter reads. So the constructor
 * must run before getLang, and getLang, reload or save before any lookup.
 */
package me.rendaria.staffmonitor.files;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import me.rendaria.staffmonitor.Monitor;
import me.rendaria.staffmonitor.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Language {

    /**
     * Null until the constructor runs; getLang passes them to loadConfiguration.
     */
    private static File language_EN, language_ES, language_FR;
    private static Monitor plugin;

    /**
     * One shared copy for all callers; each getLang call replaces it with a fresh load from disk.
     */
    private static YamlConfiguration yml;

    public Language(Monitor main) {
        plugin = main;
        EN(plugin, "language_EN.yml");
        ES(plugin, "language_ES.yml");
        FR(plugin, "language_FR.yml");
    }

    /**
     * Makes the data folder and the Language folder, then copies the named resource only when the
     * target file is absent. ES and FR below do the same for their own fields.
     */
    public void EN(Plugin plugin, String resource) {
        File folder = plugin.getDataFolder();
        if (!folder.exists()) {
            folder.mkdir();
        }
        // The path is relative to the server's working directory, not built from getDataFolder.
        new File("plugins/StaffMonitor/Language").mkdirs();
        language_EN = new File("plugins/StaffMonitor/Language/", resource);
        if (!language_EN.exists()) {
            try {
                language_EN.createNewFile();
                // try-with-resources closes both streams even when the copy throws.
                try (InputStream in = plugin.getResource(resource); OutputStream out = new FileOutputStream(language_EN)) {
                    ByteStreams.copy(in, out);
                }
            } catch (IOException e) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cAn error occurred when creating file: " + resource + ".yml"));
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + e.getMessage()));
            }
        }
    }

    /**
     * Same steps as EN, storing the file in language_ES.
     */
    public void ES(Plugin plugin, String resource) {
        File folder = plugin.getDataFolder();
        if (!folder.exists()) {
            folder.mkdir();
        }
        new File("plugins/StaffMonitor/Language").mkdirs();
        language_ES = new File("plugins/StaffMonitor/Language/", resource);
        if (!language_ES.exists()) {
            try {
                language_ES.createNewFile();
                try (InputStream in = plugin.getResource(resource); OutputStream out = new FileOutputStream(language_ES)) {
                    ByteStreams.copy(in, out);
                }
            } catch (IOException e) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cAn error occurred when creating file: " + resource + ".yml"));
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + e.getMessage()));
            }
        }
    }

    /**
     * Same steps as EN, storing the file in language_FR.
     */
    public void FR(Plugin plugin, String resource) {
        File folder = plugin.getDataFolder();
        if (!folder.exists()) {
            folder.mkdir();
        }
        new File("plugins/StaffMonitor/Language").mkdirs();
        language_FR = new File("plugins/StaffMonitor/Language/", resource);
        if (!language_FR.exists()) {
            try {
                language_FR.createNewFile();
                try (InputStream in = plugin.getResource(resource); OutputStream out = new FileOutputStream(language_FR)) {
                    ByteStreams.copy(in, out);
                }
            } catch (IOException e) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cAn error occurred when creating file: " + resource + ".yml"));
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + e.getMessage()));
            }
        }
    }

    /**
     * The match is case-sensitive: "es" is not "ES", so it takes the default branch and loads EN.
     */
    public static File getLang(String type) {
        switch (type) {
            case "ES":
                yml = YamlConfiguration.loadConfiguration(language_ES);
                return language_ES;
            case "EN":
                yml = YamlConfiguration.loadConfiguration(language_EN);
                return language_EN;
            case "FR":
                yml = YamlConfiguration.loadConfiguration(language_FR);
                return language_FR;
            default:
                yml = YamlConfiguration.loadConfiguration(language_EN);
                return language_EN;
        }
    }

    /**
     * getLang already loads yml; the outer load reads the same file a second time, so yml ends up
     * holding the disk contents either way.
     */
    public static void reload() {
        FileConfiguration config = plugin.getConfig();
        yml = YamlConfiguration.loadConfiguration(getLang(config.getString("Config.Language")));
    }

    public static void save() {
        FileConfiguration config = plugin.getConfig();
        try {
            // getLang runs first, so the freshly loaded file is the one saved.
            File file = getLang(config.getString("Config.Language"));
            yml.save(file);
        } catch (IOException e) {
            // Builds the name with getLang, which reloads yml once more.
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "Can't save file: " + getLang(config.getString("Config.Language")).getName()));
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + e.getMessage()));
        }
    }

    public static void set(String path, Object value) {
        yml.set(path, value);
        save();
    }

    public static boolean contains(String path) {
        return yml.contains(path);
    }

    /**
     * Each line is passed through MessageUtils.formatMessage, while getString returns raw text;
     * MonitorCommand formats getString results itself.
     */
    public static List<String> getStringList(String path) {
        List<String> arrayList = new ArrayList<>();
        for (String line : yml.getStringList(path)) {
            arrayList.add(MessageUtils.formatMessage(line));
        }
        return arrayList;
    }

    /**
     * Returns the text untranslated, and null when the path is absent.
     */
    public static String getString(String path) {
        return yml.getString(path);
    }

    public static double getDouble(String path) {
        return yml.getDouble(path);
    }

    public static void addDefault(String path, Object value) {
        yml.addDefault(path, value);
    }

    public static void copyDefaults(boolean defaults) {
        yml.options().copyDefaults(defaults);
    }

    public static boolean getBoolean(String path) {
        return yml.getBoolean(path);
    }

    public static int getInt(String path) {
        return yml.getInt(path);
    }

    public static ConfigurationSection getConfigurationSection(String path) {
        return yml.getConfigurationSection(path);
    }

    public static Object getObject(String path) {
        return yml.get(path);
    }

}
