/*
 * Keeps in-memory maps of players, ops, permissions and commands, read and changed through the
 * live collections it returns.
 */
package org.bukkit;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * Stand-in for the server's state: online players by lower-case name, ops and granted permissions,
 * plug-ins, services and commands. standin.ServerMain drives it.
 */
public class Server {

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();

    /**
     * Fixed text in this stub, whereas Bukkit reports the running server's version.
     */
    public String getVersion() {
        return "stand-in (MC: 1.16.5)";
    }

    public CommandSender getConsoleSender() {
        return System.out::println;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Map<String, Player> getPlayers() {
        return players;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = players.get(name.toLowerCase());
        return online != null ? online : new OfflinePlayer(name);
    }

    public Set<String> getOps() {
        return ops;
    }

    public Set<String> getPermissions(String name) {
        return permissions.computeIfAbsent(name.toLowerCase(), key -> new HashSet<>());
    }

    public Map<String, PluginCommand> getCommands() {
        return commands;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

}
