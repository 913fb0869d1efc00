/*
 * Carries only the player, without Bukkit's join message.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerJoinEvent.
 */
public class PlayerJoinEvent extends PlayerEvent {

    public PlayerJoinEvent(Player player) {
        super(player);
    }

}
