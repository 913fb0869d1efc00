package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerCommandPreprocessEvent: the whole line a player typed, slash
 * included, before its command runs.
 */
public class PlayerCommandPreprocessEvent extends PlayerEvent {

    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
