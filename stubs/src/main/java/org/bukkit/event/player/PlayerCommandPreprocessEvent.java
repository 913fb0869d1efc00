package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerCommandPreprocessEvent: the whole line a player typed, slash
 * included, before its command runs.
 */
public class PlayerCommandPreprocessEvent {

    private final Player player;
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

}
