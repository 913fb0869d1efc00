package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerEvent: the player that the join, quit and command events are about.
 */
public abstract class PlayerEvent {

    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

}
