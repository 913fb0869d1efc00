package me.rendaria.staffmonitor.utils;

import me.rendaria.staffmonitor.Monitor;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Hooks Vault's permission service when Vault is present, so that messages can show a player's
 * primary group as the rank. getPermissions stays null without Vault.
 */
public class SetupVault {

    private static Permission permissions;

    public SetupVault(Monitor main) {
        if (main.isVaultEnable()) {
            RegisteredServiceProvider<Permission> provider = main.getServer().getServicesManager().getRegistration(Permission.class);
            permissions = provider.getProvider();
        }
    }

    public static Permission getPermissions() {
        return permissions;
    }

}
