package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

/**
 * Stand-in for Vault's permission service: the primary group only.
 */
public abstract class Permission {

    public abstract String getPrimaryGroup(Player player);

}
