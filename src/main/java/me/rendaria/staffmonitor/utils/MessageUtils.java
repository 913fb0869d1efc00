/*
 * Turns configured message templates into staff alerts, sent either as webhook embeds or as chat
 * lines for privileged online players. Each sender reads the plugin held in a static field, works
 * out the staff member's rank and time values, and fills case-insensitive %Name% placeholders
 * before sending. Embed colours come from a '#RRGGBB' string split into three channels and packed
 * by getIntFromColor. Chat text goes through formatMessage for '&' codes and, when the server
 * version string contains 1.16, hex colours. The static field is set only by the constructor, so
 * an instance must be built before any sender runs.
 */
package me.rendaria.staffmonitor.utils;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.rendaria.staffmonitor.Monitor;
import me.rendaria.staffmonitor.files.Language;
import me.rendaria.staffmonitor.files.PlayersData;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MessageUtils {

    /**
     * Shared by every static method for the config, the webhook client and the permission check.
     * Until an instance is constructed it is null, and each sender fails on its first line.
     */
    private static Monitor plugin;

    /**
     * Stores the plugin in the static field, so any later instance replaces it for all callers.
     */
    public MessageUtils(Monitor main) {
        plugin = main;
    }

    /**
     * Returns the message with '&' codes translated and, where hex handling applies, each
     * '#RRGGBB' first swapped for its colour code.
     */
    public static String formatMessage(String msg) {
        // Hex conversion runs only when the version string contains 1.16. On other servers
        // '#RRGGBB' stays as plain text and only the '&' codes are translated.
        if(Bukkit.getVersion().contains("1.16")) {
            // Matches '#' and six hex digits, the only form ChatColor.of takes. For example, it
            // finds "#ff8800" in "x #ff8800 y", and leaves "ff8800" without '#' as it is.
            Pattern pattern = Pattern.compile("#[a-fA-F0-9]{6}");
            Matcher matcher = pattern.matcher(msg);
            // Loops until no '#RRGGBB' remains in the text.
            while(matcher.find()) {
                String color = msg.substring(matcher.start(), matcher.end());
                // String.replace swaps every copy of this hex code at once, so a colour that
                // appears three times is handled in one pass.
                msg = msg.replace(color, ChatColor.of(color) + "");
                // The matcher is rebuilt on the new string because the old one still points into
                // the text from before the replacement.
                matcher = pattern.matcher(msg);
            }
        }
        // Runs on both paths, so '&eHi' always becomes yellow 'Hi' whether or not hex codes were
        // handled.
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    /**
     * With discord true, builds one embed from the Join templates and sends it through the
     * plugin's webhook client. With false, sends each line of Minecraft_Messages.Join to every
     * online player holding monitor.notify or monitor.admin, or who is an operator. Join date and
     * hour are taken from the current time.
     */
    public static void sendJoinMessage(Player staff, boolean discord) {
        FileConfiguration config = plugin.getConfig();
        // Called with the configured language code before any Language lookup in this method.
        Language.getLang(config.getString("Config.Language"));
        WebhookClient client = plugin.getWeb();

        if(discord) {
            String rank = "No vault";
            // The primary group is lowercased and then capitalised, so 'MODERATOR' shows as
            // 'Moderator'. When the permission hook is off, the rank stays 'No vault'.
            if (plugin.isVaultEnable()) rank = StringUtils.capitalize(SetupVault.getPermissions().getPrimaryGroup(staff).toLowerCase());
            String color = Language.getString("Discord_Messages.Join.Embed_Color");
            // Characters 1–2, 3–4 and 5–6 are read as base-16, skipping the leading '#'. For
            // '#3366CC' this gives r=51, g=102, b=204. A string shorter than seven characters, or
            // one with non-hex digits, throws here, before anything is sent.
            int r = Integer.valueOf(color.substring(1, 3), 16);
            int g = Integer.valueOf(color.substring(3, 5), 16);
            int b = Integer.valueOf(color.substring(5, 7), 16);

            WebhookEmbedBuilder embed = new WebhookEmbedBuilder();

            // The (?i) flag lets '%player%' or '%PLAYER%' match as well. %All_Time% is the stored
            // player.activityTime total, formatted by StaffManager.formatedTime.
            embed.setDescription(Language.getString("Discord_Messages.Join.Embed_Description")
                    .replaceAll("(?i)%Player%", staff.getName())
                    .replaceAll("(?i)%Join_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                    .replaceAll("(?i)%Join_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis()))
                    .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                    .replaceAll("(?i)%Rank%", rank)
                    .replaceAll("(?i)%All_Time%", StaffManager.formatedTime(PlayersData.getLong(staff.getUniqueId().toString(), "player.activityTime")))
                    .replaceAll("(?i)%World%", staff.getWorld().getName()));

            embed.setColor(getIntFromColor(r, g, b));

            // %Player_Head% becomes an avatar image URL built from the UUID. Only four
            // placeholders are filled in the thumbnail, so date or world placeholders there stay
            // as typed.
            embed.setThumbnailUrl(Language.getString("Discord_Messages.Join.Embed_Thumbnail")
                    .replaceAll("(?i)%Player_Head%", "https://crafatar.com/avatars/"+staff.getUniqueId().toString()+"?overlay")
                    .replaceAll("(?i)%Player%", staff.getName())
                    .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                    .replaceAll("(?i)%Rank%", rank));

            // getKeys(false) lists only the direct children of Embed_Fields. Each child becomes
            // one field, built from its In_Line, Title and Content entries.
            for(String name : Language.getConfigurationSection("Discord_Messages.Join.Embed_Fields").getKeys(false)) {
                boolean inLine = Language.getBoolean("Discord_Messages.Join.Embed_Fields." + name + ".In_Line");
                // The title and content get the same placeholder set as the description.
                String key = Language.getString("Discord_Messages.Join.Embed_Fields." + name + ".Title")
                        .replaceAll("(?i)%Player%", staff.getName())
                        .replaceAll("(?i)%Join_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                        .replaceAll("(?i)%Join_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis()))
                        .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                        .replaceAll("(?i)%Rank%", rank)
                        .replaceAll("(?i)%All_Time%", StaffManager.formatedTime(PlayersData.getLong(staff.getUniqueId().toString(), "player.activityTime")))
                        .replaceAll("(?i)%World%", staff.getWorld().getName());

                String value = Language.getString("Discord_Messages.Join.Embed_Fields." + name + ".Content")
                        .replaceAll("(?i)%Player%", staff.getName())
                        .replaceAll("(?i)%Join_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                        .replaceAll("(?i)%Join_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis()))
                        .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                        .replaceAll("(?i)%Rank%", rank)
                        .replaceAll("(?i)%All_Time%", StaffManager.formatedTime(PlayersData.getLong(staff.getUniqueId().toString(), "player.activityTime")))
                        .replaceAll("(?i)%World%", staff.getWorld().getName());

                embed.addField(new WebhookEmbed.EmbedField(inLine, key, value));
            }
            // The embed is sent once, after every field has been added.
            client.send(embed.build());
        }

        else {
            String rank = "No vault";
            if (plugin.isVaultEnable()) rank = StringUtils.capitalize(SetupVault.getPermissions().getPrimaryGroup(staff).toLowerCase());
            for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                // The staff member who joined also receives the lines if they hold one of these.
                if (p.hasPermission("monitor.notify") || p.hasPermission("monitor.admin") || p.isOp()) {
                    for (String msg : Language.getStringList("Minecraft_Messages.Join")) {

                        // formatMessage runs on the raw template before the placeholders are
                        // filled, so colour codes inside a player or world name are left
                        // untranslated.
                        p.sendMessage(formatMessage(msg)
                                .replaceAll("(?i)%Player%", staff.getName())
                                .replaceAll("(?i)%Join_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                                .replaceAll("(?i)%Join_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis()))
                                .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                                .replaceAll("(?i)%Rank%", rank)
                                .replaceAll("(?i)%All_Time%", StaffManager.formatedTime(PlayersData.getLong(staff.getUniqueId().toString(), "player.activityTime")))
                                .replaceAll("(?i)%World%", staff.getWorld().getName()));

                    }
                }
            }
        }
    }

    /**
     * Follows the same two paths as sendJoinMessage, using the Quit templates and adding the end
     * of the session. %Join_Date% and %Join_Hour% come from the value StaffManager.getHashActivity
     * holds for the UUID, and %Time_Play% comes from getCurrentActivity measured against now.
     * %Quit_Date% and %Quit_Hour% use the current time.
     */
    public static void sendLeaveMessage(Player staff, boolean discord) {
        FileConfiguration config = plugin.getConfig();
        Language.getLang(config.getString("Config.Language"));
        WebhookClient client = plugin.getWeb();


        if(discord) {
            String rank = "No vault";
            if (plugin.isVaultEnable()) rank = StringUtils.capitalize(SetupVault.getPermissions().getPrimaryGroup(staff).toLowerCase());
            String color = Language.getString("Discord_Messages.Quit.Embed_Color");
            int r = Integer.valueOf(color.substring(1, 3), 16);
            int g = Integer.valueOf(color.substring(3, 5), 16);
            int b = Integer.valueOf(color.substring(5, 7), 16);

            WebhookEmbedBuilder embed = new WebhookEmbedBuilder();

            // Each placeholder calls System.currentTimeMillis again, so the now-based values
            // within one embed are read at slightly different moments.
            embed.setDescription(Language.getString("Discord_Messages.Quit.Embed_Description")
                    .replaceAll("(?i)%Player%", staff.getName())
                    .replaceAll("(?i)%Join_Date%", StaffManager.getCurrentDate(StaffManager.getHashActivity(staff.getUniqueId().toString())))
                    .replaceAll("(?i)%Join_Hour%", StaffManager.getCurrentDateHour(StaffManager.getHashActivity(staff.getUniqueId().toString())))
                    .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                    .replaceAll("(?i)%Rank%", rank)
                    .replaceAll("(?i)%All_Time%", StaffManager.formatedTime(PlayersData.getLong(staff.getUniqueId().toString(), "player.activityTime")))
                    .replaceAll("(?i)%World%", staff.getWorld().getName())
                    .replaceAll("(?i)%Time_Play%", StaffManager.getCurrentActivity(staff.getUniqueId().toString(), System.currentTimeMillis()))
                    .replaceAll("(?i)%Quit_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                    .replaceAll("(?i)%Quit_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis())));

            embed.setColor(getIntFromColor(r, g, b));

            embed.setThumbnailUrl(Language.getString("Discord_Messages.Quit.Embed_Thumbnail")
                    .replaceAll("(?i)%Player_Head%", "https://crafatar.com/avatars/"+staff.getUniqueId().toString()+"?overlay")
                    .replaceAll("(?i)%Player%", staff.getName())
                    .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                    .replaceAll("(?i)%Rank%", rank));

            // One field per direct child of the Quit Embed_Fields section, as in the join embed.
            for(String name : Language.getConfigurationSection("Discord_Messages.Quit.Embed_Fields").getKeys(false)) {
                boolean inLine = Language.getBoolean("Discord_Messages.Quit.Embed_Fields." + name + ".In_Line");
                String key = Language.getString("Discord_Messages.Quit.Embed_Fields." + name + ".Title")
                        .replaceAll("(?i)%Player%", staff.getName())
                        .replaceAll("(?i)%Join_Date%", StaffManager.getCurrentDate(StaffManager.getHashActivity(staff.getUniqueId().toString())))
                        .replaceAll("(?i)%Join_Hour%", StaffManager.getCurrentDateHour(StaffManager.getHashActivity(staff.getUniqueId().toString())))
                        .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                        .replaceAll("(?i)%Rank%", rank)
                        .replaceAll("(?i)%All_Time%", StaffManager.formatedTime(PlayersData.getLong(staff.getUniqueId().toString(), "player.activityTime")))
                        .replaceAll("(?i)%World%", staff.getWorld().getName())
                        .replaceAll("(?i)%Time_Play%", StaffManager.getCurrentActivity(staff.getUniqueId().toString(), System.currentTimeMillis()))
                        .replaceAll("(?i)%Quit_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                        .replaceAll("(?i)%Quit_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis()));

                String value = Language.getString("Discord_Messages.Quit.Embed_Fields." + name + ".Content")
                        .replaceAll("(?i)%Player%", staff.getName())
                        .replaceAll("(?i)%Join_Date%", StaffManager.getCurrentDate(StaffManager.getHashActivity(staff.getUniqueId().toString())))
                        .replaceAll("(?i)%Join_Hour%", StaffManager.getCurrentDateHour(StaffManager.getHashActivity(staff.getUniqueId().toString())))
                        .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                        .replaceAll("(?i)%Rank%", rank)
                        .replaceAll("(?i)%All_Time%", StaffManager.formatedTime(PlayersData.getLong(staff.getUniqueId().toString(), "player.activityTime")))
                        .replaceAll("(?i)%World%", staff.getWorld().getName())
                        .replaceAll("(?i)%Time_Play%", StaffManager.getCurrentActivity(staff.getUniqueId().toString(), System.currentTimeMillis()))
                        .replaceAll("(?i)%Quit_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                        .replaceAll("(?i)%Quit_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis()));

                embed.addField(new WebhookEmbed.EmbedField(inLine, key, value));
            }
            // Sends the finished embed through the plugin's webhook client.
            client.send(embed.build());


        }


        else {
            String rank = "No vault";
            if (plugin.isVaultEnable()) rank = StringUtils.capitalize(SetupVault.getPermissions().getPrimaryGroup(staff).toLowerCase());
            for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                if (p.hasPermission("monitor.notify") || p.hasPermission("monitor.admin") || p.isOp()) {
                    // Each template line becomes its own chat message, in list order.
                    for (String msg : Language.getStringList("Minecraft_Messages.Quit")) {

                        p.sendMessage(formatMessage(msg)
                                .replaceAll("(?i)%Player%", staff.getName())
                                .replaceAll("(?i)%Join_Date%", StaffManager.getCurrentDate(StaffManager.getHashActivity(staff.getUniqueId().toString())))
                                .replaceAll("(?i)%Join_Hour%", StaffManager.getCurrentDateHour(StaffManager.getHashActivity(staff.getUniqueId().toString())))
                                .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                                .replaceAll("(?i)%Rank%", rank)
                                .replaceAll("(?i)%All_Time%", StaffManager.formatedTime(PlayersData.getLong(staff.getUniqueId().toString(), "player.activityTime")))
                                .replaceAll("(?i)%World%", staff.getWorld().getName())
                                .replaceAll("(?i)%Time_Play%", StaffManager.getCurrentActivity(staff.getUniqueId().toString(), System.currentTimeMillis()))
                                .replaceAll("(?i)%Quit_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                                .replaceAll("(?i)%Quit_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis())));

                    }
                }
            }
        }
    }

    /**
     * Shows staff a stats card for staffQuery in chat, using text written into the code rather
     * than Language templates. The text is chosen by Config.Language, compared ignoring case: 'ES'
     * gives Spanish, 'FR' gives French, and anything else gives English. The online flag must be
     * true only when staffQuery is a Player, because the rank lookup casts it.
     */
    public static void sendActivityMessage(Player staff, OfflinePlayer staffQuery, boolean online) {
        FileConfiguration config = plugin.getConfig();
        // Stays 'No vault' unless staffQuery is online and the permission hook is enabled.
        String rank = "No vault";
        // Config.Language must be set, because equalsIgnoreCase is called on the value read here.
        if(config.getString("Config.Language").equalsIgnoreCase("ES")) {
            staff.sendMessage(formatMessage("&7&m-------&7<&e Estadisticas de " + staffQuery.getName() + " &7>&m-------"));
            if(online) {
                if (plugin.isVaultEnable()) rank = StringUtils.capitalize(SetupVault.getPermissions().getPrimaryGroup((Player) staffQuery).toLowerCase());
                staff.sendMessage(formatMessage("&7Rango: &e" + rank));
                staff.sendMessage(" ");
                // The current session is timed by StaffManager.getCurrentActivity from the stored
                // start up to now.
                staff.sendMessage(formatMessage("&eActualmente en juego, con &f" + StaffManager.getCurrentActivity(staffQuery.getUniqueId().toString(), System.currentTimeMillis()) + "&etiempo jugado"));
            }

            // Sends an empty line to space the live section from the saved one.
            staff.sendMessage("");
            // The last-session line appears only when a last_activity entry exists. Its length is
            // the gap from dateJ to dateL, and its day comes from dateL, which must parse as a
            // long.
            if(PlayersData.hasPlayerData(staffQuery.getUniqueId().toString(), "last_activity")) {
                staff.sendMessage(formatMessage("&eUltima actividad guardada, con &f" + StaffManager.diferenceTime(PlayersData.getLong(staffQuery.getUniqueId().toString(), "last_activity.dateJ"), PlayersData.getLong(staffQuery.getUniqueId().toString(), "last_activity.dateL")) + "&etiempo jugado, el dia &f" + StaffManager.getCurrentDate(Long.parseLong(PlayersData.getString(staffQuery.getUniqueId().toString(), "last_activity.dateL")))));
            }
            staff.sendMessage(formatMessage("&7&m------------------------------------"));
        }

        else if(config.getString("Config.Language").equalsIgnoreCase("FR")) {
            // Same layout as the Spanish card, with French text; the escapes encode its accented
            // letters.
            staff.sendMessage(formatMessage("&7&m----------&7<&e " + staffQuery.getName() + " Statistiques &7>&m----------"));
            if(online) {
                if (plugin.isVaultEnable()) rank = StringUtils.capitalize(SetupVault.getPermissions().getPrimaryGroup((Player) staffQuery).toLowerCase());
                staff.sendMessage(formatMessage("&7Rang : &e" + rank));
                staff.sendMessage(" ");
                staff.sendMessage(formatMessage("&eActuellement en jeu, avec &f" + StaffManager.getCurrentActivity(staffQuery.getUniqueId().toString(), System.currentTimeMillis()) + "&etemps jou\u00e9"));
            }

            staff.sendMessage("");
            if(PlayersData.hasPlayerData(staffQuery.getUniqueId().toString(), "last_activity")) {
                staff.sendMessage(formatMessage("&eDerni\u00e8re activit\u00e9 sauvegard\u00e9e, avec &f" + StaffManager.diferenceTime(PlayersData.getLong(staffQuery.getUniqueId().toString(), "last_activity.dateJ"), PlayersData.getLong(staffQuery.getUniqueId().toString(), "last_activity.dateL")) + "&ele temps jou\u00e9, le jour &f" + StaffManager.getCurrentDate(Long.parseLong(PlayersData.getString(staffQuery.getUniqueId().toString(), "last_activity.dateL")))));
            }
            staff.sendMessage(formatMessage("&7&m------------------------------------"));
        }

        else {
            // Fallback English card for any other language code.
            staff.sendMessage(formatMessage("&7&m----------&7<&e " + staffQuery.getName() + "'s stats &7>&m----------"));
            if(online) {
                if (plugin.isVaultEnable()) rank = StringUtils.capitalize(SetupVault.getPermissions().getPrimaryGroup((Player) staffQuery).toLowerCase());
                staff.sendMessage(formatMessage("&7Rank: &e" + rank));
                staff.sendMessage(" ");
                staff.sendMessage(formatMessage("&eCurrently in play, with &f" + StaffManager.getCurrentActivity(staffQuery.getUniqueId().toString(), System.currentTimeMillis()) + "&etime played"));
            }

            staff.sendMessage("");
            // Reads the same last_activity.dateJ and dateL values as the other two branches.
            if(PlayersData.hasPlayerData(staffQuery.getUniqueId().toString(), "last_activity")) {
                staff.sendMessage(formatMessage("&eLast saved activity, with &f" + StaffManager.diferenceTime(PlayersData.getLong(staffQuery.getUniqueId().toString(), "last_activity.dateJ"), PlayersData.getLong(staffQuery.getUniqueId().toString(), "last_activity.dateL")) + "&etime played, the day &f" + StaffManager.getCurrentDate(Long.parseLong(PlayersData.getString(staffQuery.getUniqueId().toString(), "last_activity.dateL")))));
            }
            staff.sendMessage(formatMessage("&7&m------------------------------------"));
        }
    }

    /**
     * Follows the same two paths as the join sender, using the Command templates and adding the
     * command text with its date and hour. %Command% does not match inside %Command_Date%, because
     * its closing '%' must come straight after 'Command'.
     */
    public static void sendCommandExecuteMessage(Player staff, String command, boolean discord) {
        FileConfiguration config = plugin.getConfig();
        Language.getLang(config.getString("Config.Language"));
        WebhookClient client = plugin.getWeb();

        if(discord) {
            String rank = "No vault";
            // Rank is worked out the same way as in the join embed.
            if (plugin.isVaultEnable()) rank = StringUtils.capitalize(SetupVault.getPermissions().getPrimaryGroup(staff).toLowerCase());
            String color = Language.getString("Discord_Messages.Command.Embed_Color");
            int r = Integer.valueOf(color.substring(1, 3), 16);
            int g = Integer.valueOf(color.substring(3, 5), 16);
            int b = Integer.valueOf(color.substring(5, 7), 16);

            WebhookEmbedBuilder embed = new WebhookEmbedBuilder();

            embed.setDescription(Language.getString("Discord_Messages.Command.Embed_Description")
                    .replaceAll("(?i)%Player%", staff.getName())
                    .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                    .replaceAll("(?i)%Rank%", rank)
                    .replaceAll("(?i)%World%", staff.getWorld().getName())
                    .replaceAll("(?i)%Command%", Matcher.quoteReplacement(command))
                    .replaceAll("(?i)%Command_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                    .replaceAll("(?i)%Command_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis())));

            embed.setColor(getIntFromColor(r, g, b));

            embed.setThumbnailUrl(Language.getString("Discord_Messages.Command.Embed_Thumbnail")
                    .replaceAll("(?i)%Player_Head%", "https://crafatar.com/avatars/"+staff.getUniqueId().toString()+"?overlay")
                    .replaceAll("(?i)%Player%", staff.getName())
                    .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                    .replaceAll("(?i)%Rank%", rank));

            // Each direct child of the Command Embed_Fields section adds one field.
            for(String name : Language.getConfigurationSection("Discord_Messages.Command.Embed_Fields").getKeys(false)) {
                boolean inLine = Language.getBoolean("Discord_Messages.Command.Embed_Fields." + name + ".In_Line");
                String key = Language.getString("Discord_Messages.Command.Embed_Fields." + name + ".Title")
                        .replaceAll("(?i)%Player%", staff.getName())
                        .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                        .replaceAll("(?i)%Rank%", rank)
                        .replaceAll("(?i)%World%", staff.getWorld().getName())
                        .replaceAll("(?i)%Command%", Matcher.quoteReplacement(command))
                        .replaceAll("(?i)%Command_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                        .replaceAll("(?i)%Command_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis()));

                String value = Language.getString("Discord_Messages.Command.Embed_Fields." + name + ".Content")
                        .replaceAll("(?i)%Player%", staff.getName())
                        .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                        .replaceAll("(?i)%Rank%", rank)
                        .replaceAll("(?i)%World%", staff.getWorld().getName())
                        .replaceAll("(?i)%Command%", Matcher.quoteReplacement(command))
                        .replaceAll("(?i)%Command_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                        .replaceAll("(?i)%Command_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis()));

                embed.addField(new WebhookEmbed.EmbedField(inLine, key, value));
            }
            client.send(embed.build());
        }

        else {
            String rank = "No vault";
            if (plugin.isVaultEnable()) rank = StringUtils.capitalize(SetupVault.getPermissions().getPrimaryGroup(staff).toLowerCase());
            for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                // Recipients are the same as for join and quit alerts: monitor.notify,
                // monitor.admin or operator status.
                if (p.hasPermission("monitor.notify") || p.hasPermission("monitor.admin") || p.isOp()) {
                    for (String msg : Language.getStringList("Minecraft_Messages.Command")) {

                        // Colour codes come from the template only, so any '&' typed in the
                        // command reaches chat as plain text.
                        p.sendMessage(formatMessage(msg)
                                .replaceAll("(?i)%Player%", staff.getName())
                                .replaceAll("(?i)%UUID%", staff.getUniqueId().toString())
                                .replaceAll("(?i)%Rank%", rank)
                                .replaceAll("(?i)%World%", staff.getWorld().getName())
                                .replaceAll("(?i)%Command%", Matcher.quoteReplacement(command))
                                .replaceAll("(?i)%Command_Date%", StaffManager.getCurrentDate(System.currentTimeMillis()))
                                .replaceAll("(?i)%Command_Hour%", StaffManager.getCurrentDateHour(System.currentTimeMillis())));

                    }
                }
            }
        }
    }

    /**
     * Packs three 0–255 channels into one ARGB int with full alpha. For 51, 102 and 204 it returns
     * 0xFF3366CC, which is negative as a Java int because the alpha sets the top bit.
     */
    public static int getIntFromColor(int Red, int Green, int Blue){
        // Bits above the low eight are dropped, so a red of 256 contributes 0.
        Red = (Red << 16) & 0x00FF0000; //Shift red 16-bits and mask out other stuff
        Green = (Green << 8) & 0x0000FF00; //Shift Green 8-bits and mask out other stuff
        Blue = Blue & 0x000000FF; //Mask out anything not blue.

        return 0xFF000000 | Red | Green | Blue; //0xFF000000 for 100% Alpha. Bitwise OR everything together.
    }

}
