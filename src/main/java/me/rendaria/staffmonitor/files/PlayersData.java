/*
 * Stores one YAML file per player, named by UUID, under plugins/StaffMonitor/Data. Every static
 * method builds a new FileManager for that file, so each read reloads it from disk and each setter
 * saves it at once; nothing is cached between calls. initializePlayer seeds player.name and
 * player.activityTime, which the command code uses to tell whether a player has data.
 */
package me.rendaria.staffmonitor.files;

import java.io.File;
import java.util.HashMap;

import org.bukkit.entity.Player;

public class PlayersData {

    private static PlayersData instance = new PlayersData();

    public static PlayersData getInstance() {
        return instance;
    }

    /**
     * Defaults only fill missing keys: an existing activityTime is kept, and so is a stored name
     * even if the player has since renamed.
     */
    public static void initializePlayer(Player playerSet) {
        FileManager file = new FileManager(playerSet.getUniqueId().toString(), "plugins/StaffMonitor/Data");
        file.addDefault("player.name", playerSet.getName());
        file.addDefault("player.activityTime", 0);
        file.copyDefaults(true);
        file.save();
        file.reload();
    }

    /**
     * Collects only the direct keys under path (getKeys(false)) with their values. For example,
     * "player" gives {name=..., activityTime=...}. It returns an empty map when the file or path
     * is missing.
     */
    public static HashMap<Object, Object> getSection(Player playerQuery, String path) {
        HashMap<Object, Object> hashMap = new HashMap<>();
        FileManager file = new FileManager(playerQuery.getUniqueId().toString(), "plugins/StaffMonitor/Data");
        if (file.fileExists()) {
            if (file.contains(path)) {
                if (file.getConfigurationSection(path).getKeys(false).size() != 0) {
                    for (String key : file.getConfigurationSection(path).getKeys(false)) {
                        hashMap.put(key, file.getObject(path + "." + key));
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * The FileManager constructor creates an empty file when none exists, so fileExists is true
     * here unless that failed. The result is in effect contains(path), and a call for an unknown
     * UUID leaves an empty file behind.
     */
    public static boolean hasPlayerData(String uuid, String path) {
        FileManager file = new FileManager(uuid, "plugins/StaffMonitor/Data");
        if (file.fileExists()) {
            return file.contains(path);
        } else {
            return false;
        }
    }

    /**
     * The check is made on player.name, not on the requested path. A missing name or a missing
     * path gives 0. The long holds the times kept in milliseconds.
     */
    public static long getLong(String uuid, String path) {
        FileManager fileManager = new FileManager(uuid, "plugins/StaffMonitor/Data");

        if (hasPlayerData(uuid, "player.name")) {
            if (fileManager.contains(path)) {
                return fileManager.getLong(path);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns "" when the path is missing; otherwise the value comes with & codes translated by
     * FileManager.getString.
     */
    public static String getString(String uuid, String path) {
        FileManager fileManager = new FileManager(uuid, "plugins/StaffMonitor/Data");

        if (hasPlayerData(uuid, path)) {
            if (fileManager.contains(path)) {
                return fileManager.getString(path);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public static boolean contains(String uuid, String path) {
        return new FileManager(uuid, "plugins/StaffMonitor/Data").contains(path);
    }

    /**
     * Each setter loads and saves the whole file. Here the value comes before the path, while set
     * takes the path first.
     */
    public static void setLong(String uuid, long longSet, String path) {
        new FileManager(uuid, "plugins/StaffMonitor/Data").set(path, longSet);
    }

    public static void set(String uuid, String path, Object object) {
        new FileManager(uuid, "plugins/StaffMonitor/Data").set(path, object);
    }

    public static void setInt(String uuid, int intSet, String path) {
        new FileManager(uuid, "plugins/StaffMonitor/Data").set(path, intSet);
    }

    public static void setString(String uuid, String stringSet, String path) {
        new FileManager(uuid, "plugins/StaffMonitor/Data").set(path, stringSet);
    }

    /**
     * File.delete returns false when there is no file, and that result is ignored.
     */
    public static void deletePlayer(String uuid) {
        new File("plugins/StaffMonitor/Data", uuid + ".yml").delete();
    }

    /**
     * No defaults are added on this fresh FileManager, so this rewrites the file from its own
     * contents, creating an empty one if it was missing.
     */
    public static void saveData(String uuid) {
        FileManager file = new FileManager(uuid, "plugins/StaffMonitor/Data");
        file.copyDefaults(true);
        file.save();
        file.reload();
    }

}
