package org.bukkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for a player looked up by name: offline-mode UUID, and played before when the server
 * has kept a record of an earlier join in world/playerdata.
 */
public class OfflinePlayer {

    private final String name;

    public OfflinePlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return Bukkit.getServer().getPlayers().get(name.toLowerCase()) == this;
    }

    public boolean hasPlayedBefore() {
        return getRecord().exists();
    }

    public File getRecord() {
        return new File("world/playerdata", getUniqueId() + ".dat");
    }

}
