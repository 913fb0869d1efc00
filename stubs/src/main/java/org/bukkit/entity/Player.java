package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for an online player in the world "world". Messages to the player are printed on the
 * console as "[to NAME] text".
 */
public class Player extends OfflinePlayer implements CommandSender {

    private final boolean playedBefore;

    public Player(String name, boolean playedBefore) {
        super(name);
        this.playedBefore = playedBefore;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public World getWorld() {
        return () -> "world";
    }

    public boolean isOp() {
        return Bukkit.getServer().getOps().contains(getName().toLowerCase());
    }

    public boolean hasPermission(String permission) {
        return isOp() || Bukkit.getServer().getPermissions(getName()).contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + getName() + "] " + message);
    }

}
