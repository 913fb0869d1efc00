/*
 * Handles /Monitor for players only, with three subcommands. check shows a player's activity,
 * delete removes their saved data, and reload rereads config.yml and the language file; any other
 * word, or no argument, prints a help list. On every call it first loads the language file named
 * by Config.Language into Language's shared YAML, and the messages below are then read from it.
 * Whether a player has data is decided by the player.activityTime key in their file, read through
 * PlayersData.
 */
package me.rendaria.staffmonitor.commands;

import me.rendaria.staffmonitor.Monitor;
import me.rendaria.staffmonitor.files.Language;
import me.rendaria.staffmonitor.files.PlayersData;
import me.rendaria.staffmonitor.utils.MessageUtils;
import me.rendaria.staffmonitor.utils.StaffManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MonitorCommand implements CommandExecutor {

    /**
     * Static, so each new MonitorCommand overwrites it for every instance.
     */
    private static Monitor plugin;

    public MonitorCommand(Monitor main) {
        plugin = main;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();
        // The returned File is ignored; the call matters because it reloads Language's shared YAML
        // from disk, so edits to the language file show up on the next command. Codes other than
        // ES, EN or FR fall back to EN.
        Language.getLang(config.getString("Config.Language"));
        if (!(sender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(MessageUtils.formatMessage(Language.getString("General_Messages.Invalid_Console")));
            return false;
        }
        Player p = (Player) sender;
        if (args.length > 0) {
            // check is handled after this block; every other first word is settled inside it and
            // returns here.
            if (!args[0].equalsIgnoreCase("check")) {
                if (args[0].equalsIgnoreCase("delete")) {
                    if (!p.hasPermission("monitor.admin") && !p.isOp()) {
                        p.sendMessage(MessageUtils.formatMessage(Language.getString("General_Messages.No_Perms").replaceAll("%Player%", p.getName())));
                        return false;
                    }
                    // A bare "/monitor delete" gives args = ["delete"], length 1, so no name was
                    // given.
                    if (args.length <= 1) {
                        p.sendMessage(MessageUtils.formatMessage("&eCorrect use: &f/Monitor delete (player)."));
                        return false;
                    }
                    // hasPlayerData is keyed on the UUID, so the name is only used to look the
                    // player up.
                    OfflinePlayer staff = Bukkit.getOfflinePlayer(args[1]);
                    if (!staff.hasPlayedBefore()) {
                        p.sendMessage(MessageUtils.formatMessage(Language.getString("General_Messages.No_Before").replaceAll("%Player%", staff.getName())));
                        return false;
                    }
                    // A file that lacks player.activityTime counts as no data. This reply is
                    // chosen by the ES code and written inline rather than read from the language
                    // file.
                    if (!PlayersData.hasPlayerData(staff.getUniqueId().toString(), "player.activityTime")) {
                        if (config.getString("Config.Language").equalsIgnoreCase("ES")) {
                            p.sendMessage(MessageUtils.formatMessage("&4El jugador no tiene datos aun."));
                        } else {
                            p.sendMessage(MessageUtils.formatMessage("&4The player has no data yet."));
                        }
                        return false;
                    }
                    StaffManager.removeData(staff.getUniqueId().toString());
                    p.sendMessage(MessageUtils.formatMessage(Language.getString("General_Messages.Success_Delete").replaceAll("%Player%", staff.getName())));
                    return true;
                } else if (args[0].equalsIgnoreCase("reload")) {
                    if (!p.hasPermission("monitor.admin") && !p.isOp()) {
                        p.sendMessage(MessageUtils.formatMessage(Language.getString("General_Messages.No_Perms").replaceAll("%Player%", p.getName())));
                        return false;
                    }
                    // reloadConfig must come first: Language.save calls getLang with
                    // Config.Language, so it picks the language from the reloaded config.
                    plugin.reloadConfig();
                    Language.save();
                    p.sendMessage(MessageUtils.formatMessage(Language.getString("General_Messages.Success_Reload").replaceAll("%Player%", p.getName())));
                    return true;
                } else {
                    p.sendMessage(MessageUtils.formatMessage("&7&m--------&7<&e StaffMonitor &7<&m--------"));
                    p.sendMessage(" ");
                    p.sendMessage(MessageUtils.formatMessage("&e/monitor check  &f| &7Reviews the player's activity"));
                    p.sendMessage(MessageUtils.formatMessage("&e/monitor delete &f| &7deletes the player's saved data"));
                    p.sendMessage(MessageUtils.formatMessage("&e/monitor reload &f| &7reload configuration and language"));
                    p.sendMessage(" ");
                    p.sendMessage(MessageUtils.formatMessage("&7&m----------------------------------------"));
                    return true;
                }
            }

            // check accepts monitor.check, monitor.admin or op; delete and reload accept only the
            // last two.
            if (!p.hasPermission("monitor.check") && !p.hasPermission("monitor.admin") && !p.isOp()) {
                p.sendMessage(MessageUtils.formatMessage(Language.getString("General_Messages.No_Perms").replaceAll("%Player%", p.getName())));
                return false;
            }
            if (args.length <= 1) {
                p.sendMessage(MessageUtils.formatMessage("&eCorrect use: &f/Monitor check (player)."));
                return false;
            }
            OfflinePlayer staff = Bukkit.getOfflinePlayer(args[1]);
            if (staff != null) {
                if (!staff.hasPlayedBefore()) {
                    p.sendMessage(MessageUtils.formatMessage(Language.getString("General_Messages.No_Before").replaceAll("%Player%", staff.getName())));
                    return false;
                }
                // hasPlayerData goes through a FileManager, which creates an empty file when none
                // exists. Deleting here removes that file, or one lacking the key, instead of
                // leaving it in the Data folder.
                if (!PlayersData.hasPlayerData(staff.getUniqueId().toString(), "player.activityTime")) {
                    PlayersData.deletePlayer(staff.getUniqueId().toString());
                    p.sendMessage(MessageUtils.formatMessage("&4The player has no data yet."));
                    return false;
                }
                // The flag passed to sendActivityMessage tells it whether the target is online
                // now.
                if (staff.isOnline()) {
                    MessageUtils.sendActivityMessage(p, staff, true);
                    return true;
                } else {
                    MessageUtils.sendActivityMessage(p, staff, false);
                    return true;
                }
            }
        } else {
            p.sendMessage(MessageUtils.formatMessage("&7&m--------&7<&e StaffMonitor &7<&m--------"));
            p.sendMessage(" ");
            p.sendMessage(MessageUtils.formatMessage("&e/monitor check  &f| &7Reviews the player's activity"));
            p.sendMessage(MessageUtils.formatMessage("&e/monitor delete &f| &7deletes the player's saved data"));
            p.sendMessage(MessageUtils.formatMessage("&e/monitor reload &f| &7reload configuration and language"));
            p.sendMessage(" ");
            p.sendMessage(MessageUtils.formatMessage("&7&m----------------------------------------"));
        }
        // Reached after the help shown for no arguments. As with the other false returns, Bukkit
        // then also prints the usage text declared for the command.
        return false;
    }

}
