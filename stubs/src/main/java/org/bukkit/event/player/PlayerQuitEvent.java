/*
 * Carries only the player, without Bukkit's quit message.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerQuitEvent.
 */
public class PlayerQuitEvent extends PlayerEvent {

    public PlayerQuitEvent(Player player) {
        super(player);
    }

}
