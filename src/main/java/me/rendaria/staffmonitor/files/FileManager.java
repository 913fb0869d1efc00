/*
 * Wraps one YAML file at folderPath/fileName.yml. The constructor creates the folder and an empty
 * file if they are missing, then loads the file into memory. Getters read that in-memory copy, set
 * changes it and saves at once, and reload rereads the disk. The string getters translate &-color
 * codes.
 */
package me.rendaria.staffmonitor.files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

    private File file;
    private YamlConfiguration yml;

    public FileManager(String fileName, String folderPath) {
        // mkdirs does nothing when the folder already exists, and its result is not checked.
        new File(folderPath).mkdirs();
        file = new File(folderPath + "/", fileName + ".yml");
        if (!file.exists()) {
            try {
                // A failure here is only logged; the constructor still goes on to load the file.
                file.createNewFile();
            } catch (IOException e) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cAn error occurred when creating file: " + fileName + ".yml"));
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + e.getMessage()));
            }
        }
        yml = YamlConfiguration.loadConfiguration(file);
    }

    public void reload() {
        yml = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            yml.save(file);
        } catch (IOException e) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "Can't save file: " + file.getName()));
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + e.getMessage()));
        }
    }

    /**
     * Writes the whole file on every call, so three sets mean three disk writes.
     */
    public void set(String path, Object value) {
        yml.set(path, value);
        save();
    }

    public boolean contains(String path) {
        return yml.contains(path);
    }

    /**
     * Builds a new list; each line has its & codes translated, for example "&cHi" becomes the
     * section-sign code followed by "Hi".
     */
    public List<String> getStringList(String path) {
        List<String> arrayList = new ArrayList<>();
        for (String line : yml.getStringList(path)) {
            arrayList.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        return arrayList;
    }

    public String getString(String path) {
        return ChatColor.translateAlternateColorCodes('&', yml.getString(path));
    }

    public double getDouble(String path) {
        return yml.getDouble(path);
    }

    /**
     * Kept in memory only; it reaches disk only when copyDefaults(true) is set before save, and
     * then it fills keys that are missing without overwriting existing values.
     */
    public void addDefault(String path, Object value) {
        yml.addDefault(path, value);
    }

    public void copyDefaults(boolean defaults) {
        yml.options().copyDefaults(defaults);
    }

    public boolean getBoolean(String path) {
        return yml.getBoolean(path);
    }

    public int getInt(String path) {
        return yml.getInt(path);
    }

    public long getLong(String path) {
        return yml.getLong(path);
    }

    /**
     * Usually true, because the constructor creates the file; false only if creation failed or the
     * file was deleted later.
     */
    public boolean fileExists() {
        return file.exists();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return yml.getConfigurationSection(path);
    }

    public Object getObject(String path) {
        return yml.get(path);
    }

}
