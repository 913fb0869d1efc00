package org.bukkit;

/**
 * Stand-in for a world: its name only.
 */
public interface World {

    String getName();

}
