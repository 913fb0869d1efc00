/*
 * Reads dotted paths through nested maps, falling back to defaults for absent values; set builds
 * missing levels.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's configuration section: nested maps addressed by dotted paths, with a
 * section of defaults read where a path is absent.
 */
public class ConfigurationSection {

    protected final Map<String, Object> map;
    protected ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * Any list item, null included, is turned to text here, whereas Bukkit keeps only strings and
     * primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    /**
     * The deep flag is ignored and only this level's keys come back, as the live key set, whereas
     * Bukkit lists nested paths when deep is true and returns a copy.
     */
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }

    /**
     * Creates the parent sections that are missing; a null value removes the path.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new ConfigurationSection(new LinkedHashMap<>());
        }
        defaults.set(path, value);
    }

    /**
     * Puts each default under its path where this section holds no value.
     */
    protected void copyDefaultsIn() {
        if (defaults != null) {
            copyAbsent(defaults.map, map);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copyAbsent(Map<String, Object> from, Map<String, Object> into) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            if (into.get(entry.getKey()) == null) {
                into.put(entry.getKey(), entry.getValue() instanceof Map ? new LinkedHashMap<String, Object>() : entry.getValue());
            }
            Object have = into.get(entry.getKey());
            if (have instanceof Map && entry.getValue() instanceof Map) {
                copyAbsent((Map<String, Object>) entry.getValue(), (Map<String, Object>) have);
            }
        }
    }

}
