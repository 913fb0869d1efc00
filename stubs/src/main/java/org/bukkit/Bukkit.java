/*
 * Passes static calls to one server, which this stub lets be set again, unlike Bukkit, which
 * throws.
 */
package org.bukkit;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's static access to the running server.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static String getVersion() {
        return server.getVersion();
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.getOfflinePlayer(name);
    }

}
