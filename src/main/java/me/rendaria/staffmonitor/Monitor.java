/*
 * Runs the plugin's startup and shutdown. onEnable saves the default config and keeps a reference
 * to it, then builds the helper objects and registers the command executor and event listener.
 * After that it starts a Discord webhook client unless Config.Webhook is "none", ignoring case.
 * The client is held in a static field that getWeb hands to other code, and onDisable closes it.
 */
package me.rendaria.staffmonitor;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.WebhookClientBuilder;

import me.rendaria.staffmonitor.commands.MonitorCommand;
import me.rendaria.staffmonitor.files.Language;
import me.rendaria.staffmonitor.listeners.MonitorEvents;
import me.rendaria.staffmonitor.utils.MessageUtils;
import me.rendaria.staffmonitor.utils.SetupVault;
import me.rendaria.staffmonitor.utils.StaffManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Monitor extends JavaPlugin {

    /**
     * Set only by startBot, so it stays null while Config.Webhook is "none" and callers of getWeb
     * get null then.
     */
    private static WebhookClient webhook;
    private FileConfiguration conf;


    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage("--------------[ StaffMonitor ]--------------");
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage("> Turning on StaffMonitor [v" + getDescription().getVersion() + "]");
        Bukkit.getConsoleSender().sendMessage("");
        saveDefaultConfig();
        // startBot reads this cached reference. JavaPlugin.reloadConfig loads a new configuration
        // object, so after /monitor reload this field still holds the values loaded here.
        conf = getConfig();

        new MessageUtils(this);
        new SetupVault(this);
        // Must be built before any command runs: MonitorCommand calls Language.getLang, which
        // reads the file fields this constructor sets.
        new Language(this);
        new StaffManager(this);
        getCommand("Monitor").setExecutor(new MonitorCommand(this));
        getServer().getPluginManager().registerEvents(new MonitorEvents(this), this);
        if (isVaultEnable()) {
            Bukkit.getConsoleSender().sendMessage("> Hook to Vault!");
            Bukkit.getConsoleSender().sendMessage("");
        }
        // The same "none" check is repeated inside startBot, so a direct call to startBot is
        // guarded too.
        if (!conf.getString("Config.Webhook").equalsIgnoreCase("none")) {
            startBot();
            Bukkit.getConsoleSender().sendMessage("> WebHook enabled");
        } else {
            Bukkit.getConsoleSender().sendMessage("> WebHook not used or not configured (config.yml)");
        }

        Bukkit.getConsoleSender().sendMessage("> Developed by ExampleDev");
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage("----------------------------------------------");
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("--------------[ StaffMonitor ]--------------");
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage("> Turning off StaffMonitor [v" + getDescription().getVersion() + "]");
        Bukkit.getConsoleSender().sendMessage("> Developed by ExampleDev");
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage("----------------------------------------------");
        // The next onEnable starts a new client; this one sends what it holds and then stops.
        if (webhook != null) webhook.close();
    }

    /**
     * Builds a client for the URL stored in Config.Webhook. Its worker threads are daemon threads,
     * so they do not keep the JVM alive at shutdown.
     */
    public void startBot() {
        if (!conf.getString("Config.Webhook").equalsIgnoreCase("none")) {
            WebhookClientBuilder builder = new WebhookClientBuilder(conf.getString("Config.Webhook"));
            builder.setThreadFactory((job) -> {
                Thread thread = new Thread(job);
                thread.setDaemon(true);
                return thread;
            });
            webhook = builder.build();
        }
    }

    public WebhookClient getWeb() {
        return webhook;
    }

    /**
     * True whenever the plugin manager knows a plugin named Vault; it does not check whether that
     * plugin is enabled.
     */
    public boolean isVaultEnable() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        } else {
            return true;
        }
    }

}
