package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Stand-in for a configuration kept in a file. options() gives the configuration itself, whose
 * copyDefaults(true) makes save write the defaults under absent keys.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    protected boolean copyDefaults;

    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public void setDefaults(ConfigurationSection section) {
        defaults = section;
    }

    public abstract void save(File file) throws IOException;

}
