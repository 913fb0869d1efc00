package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

/**
 * Stand-in for Bukkit's plug-in: its data folder and the files in its jar.
 */
public interface Plugin {

    File getDataFolder();

    InputStream getResource(String filename);

}
