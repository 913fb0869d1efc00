/*
 * Announces staff activity to Discord and/or in-game chat, covering joins, quits and commands that
 * appear on a configured alert list. Only players holding the configured announce permission are
 * affected. On join, the code makes sure the player has stored data and records a start time
 * through StaffManager before sending the join message. On quit, it updates stored data with the
 * quit timestamp before the leave message, and only when a start time was recorded. All settings
 * are read from the plugin config on each event.
 */
package me.rendaria.staffmonitor.listeners;

import java.util.logging.Logger;

import me.rendaria.staffmonitor.Monitor;
import me.rendaria.staffmonitor.files.Language;
import me.rendaria.staffmonitor.files.PlayersData;
import me.rendaria.staffmonitor.utils.MessageUtils;
import me.rendaria.staffmonitor.utils.StaffManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class MonitorEvents implements Listener {

    /**
     * Used only to fetch the current plugin config inside each handler.
     */
    private Monitor plugin;

    public MonitorEvents(Monitor pl){
        plugin = pl;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event){

        FileConfiguration config = plugin.getConfig();
        // Loads the configured language before any message is built, so join text uses the current
        // language setting.
        Language.getLang(config.getString("Config.Language"));
        Player player = event.getPlayer();

        // The permission node itself comes from config; players without it get no time tracking
        // and no messages.
        if (player.hasPermission(config.getString("Config.Announce_Permission"))) {

            if(config.getBoolean("Config.Join_Discord")) {

                // A webhook value of "none", in any letter case, turns off Discord sending and
                // logs an error instead.
                if(!config.getString("Config.Webhook").equalsIgnoreCase("none")) {

                    // A missing activityTime entry marks staff without stored data, so that data
                    // is created before the timer starts; both branches then record the join time
                    // and send the message.
                    if (PlayersData.hasPlayerData(player.getUniqueId().toString(), "player.activityTime")) {
                        StaffManager.initializeStaffTime(player, System.currentTimeMillis());
                        MessageUtils.sendJoinMessage(player, true);
                    } else {
                        PlayersData.initializePlayer(player);
                        StaffManager.initializeStaffTime(player, System.currentTimeMillis());
                        MessageUtils.sendJoinMessage(player, true);
                    }
                }else{
                    Logger.getLogger("minecraft").severe("The join message could not be sent to discord because your webhook is not on and/or configured.");
                }

            }

            // When Discord and Minecraft joins are both enabled, the start time is recorded a
            // second time here with a fresh timestamp.
            if(config.getBoolean("Config.Join_Minecraft")) {

                if (PlayersData.hasPlayerData(player.getUniqueId().toString(), "player.activityTime")) {
                    StaffManager.initializeStaffTime(player, System.currentTimeMillis());
                    MessageUtils.sendJoinMessage(player, false);
                } else {
                    PlayersData.initializePlayer(player);
                    StaffManager.initializeStaffTime(player, System.currentTimeMillis());
                    MessageUtils.sendJoinMessage(player, false);
                }

            }

        }

    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event){

        FileConfiguration config = plugin.getConfig();
        Language.getLang(config.getString("Config.Language"));
        Player player = event.getPlayer();

        if (player.hasPermission(config.getString("Config.Announce_Permission"))) {

            if (config.getBoolean("Config.Quit_Discord")) {

                if(!config.getString("Config.Webhook").equalsIgnoreCase("none")) {

                    // A nonzero activity value means a join time was recorded for this player;
                    // without one, only the stored data is created and no leave message is sent.
                    if (PlayersData.hasPlayerData(player.getUniqueId().toString(), "player.activityTime") && StaffManager.getHashActivity(player.getUniqueId().toString()) != 0) {
                        StaffManager.updateData(player.getUniqueId().toString(), System.currentTimeMillis());
                        MessageUtils.sendLeaveMessage(player, true);
                    } else {
                        PlayersData.initializePlayer(player);
                    }

                }else{
                    Logger.getLogger("minecraft").severe("The quit message could not be sent to discord because your webhook is not on and/or configured.");
                }

            }

            if(config.getBoolean("Config.Quit_Minecraft")) {

                // This check runs before the data check, so a player with no recorded join time
                // gets neither a message nor data initialization.
                if(StaffManager.getHashActivity(player.getUniqueId().toString()) != 0) {

                    if (PlayersData.hasPlayerData(player.getUniqueId().toString(), "player.activityTime")) {
                        StaffManager.updateData(player.getUniqueId().toString(), System.currentTimeMillis());
                        MessageUtils.sendLeaveMessage(player, false);
                    } else {
                        PlayersData.initializePlayer(player);
                    }

                }

            }

        }

    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {

        FileConfiguration config = plugin.getConfig();
        // Drops the leading slash, so "/ban Bob" becomes "ban Bob" for matching.
        String message = event.getMessage().substring(1);

        if (event.getPlayer().hasPermission(config.getString("Config.Announce_Permission"))) {

            for (String value : config.getStringList("Config.Command_Alert_List")) {

                // The message is lowercased but list entries are used as written, so only
                // lowercase entries can match.
                if (message.toLowerCase().startsWith(value)) {

                    // Comparing first words rejects prefix overlaps: "banlist" starts with "ban",
                    // but "banlist" and "ban" differ.
                    if (message.split(" ")[0].equalsIgnoreCase(value.split(" ")[0])) {

                        if (config.getBoolean("Config.Command_Alert_Discord")) {

                            if (!config.getString("Config.Webhook").equalsIgnoreCase("none")) {
                                // The original message, slash included, is what gets reported.
                                MessageUtils.sendCommandExecuteMessage(event.getPlayer(), event.getMessage(), true);
                            }else{
                                Logger.getLogger("minecraft").severe("The command execute message could not be sent to discord because your webhook is not on and/or configured.");
                            }

                        }

                        if (config.getBoolean("Config.Command_Alert_Minecraft")) {
                            MessageUtils.sendCommandExecuteMessage(event.getPlayer(), event.getMessage(), false);
                        }

                        // Stops after the first matching entry, so one command produces at most
                        // one alert per channel.
                        break;
                    }
                }

            }

        }

    }

}
