/*
 * Drives the built plug-in on its own test server per test by feeding console lines that grant
 * permissions, join and quit players and type chat. It then asserts on the captured output, where
 * each message to a player follows "[to Name] ", and on the YAML data files. Most tests call stop
 * before asserting so they see the whole output; await is used where a file must be read or
 * changed while the server still runs. Permissions such as op, monitor.staff, monitor.notify and
 * monitor.check decide who is watched, who is told and who may run each subcommand.
 */
package me.rendaria.staffmonitor;

import static me.rendaria.staffmonitor.StandInServer.uuid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/**
 * The in-game announcements and /monitor commands, each run on the stand-in server as staff and
 * a server owner would.
 */
public class InGameTest {

    /**
     * The join announcement as notified players see it, with %s for the rank.
     */
    private static final String JOIN = "§8[§eStaffMonitor§8] §eAlice §7(%s) joined in §fworld§7.";
    private static final String HELP = "§e/monitor check  §f| §7Reviews the player's activity";

    /**
     * Counts literal occurrences: quote stops § or brackets acting as regex, and the -1 limit
     * keeps trailing empty pieces, so "x,y," split on "," gives 3 pieces, which is 2 matches.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void enableWritesConfigAndLanguagesAndRegistersMonitor() throws Exception {
        StandInServer server = new StandInServer("enable").start();
        String out = server.send("op Bob", "join Bob", "chat Bob /monitor").stop();

        // Output must open with the plug-in's banner and the enable line for version 1.0.
        assertTrue(out.startsWith("--------------[ StaffMonitor ]--------------\n\n> Turning on StaffMonitor [v1.0]"));
        // The config and the three language files are written out unchanged from the resources.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(server.file("config.yml")));
        for (String code : new String[] {"EN", "ES", "FR"}) {
            String name = "language_" + code + ".yml";
            assertEquals(Files.readString(Path.of("src/main/resources", name)), Files.readString(server.file("Language/" + name)));
        }
        assertTrue(out.contains("[to Bob] " + HELP));
        assertTrue(out.contains("> Turning off StaffMonitor [v1.0]"));
    }

    @Test
    public void staffJoinIsAnnouncedToNotifiedPlayersAndRecorded() throws Exception {
        StandInServer server = new StandInServer("join").start();
        // Alice is staff, Dan is notified, Bob is op and Carol has neither, so only Bob and Dan
        // should receive the announcement.
        String out = server.send("perm Alice monitor.staff", "perm Dan monitor.notify", "op Bob", "join Bob", "join Dan", "join Carol", "join Alice").stop();

        for (String to : new String[] {"Bob", "Dan"}) {
            assertTrue(out.contains("[to " + to + "] " + String.format(JOIN, "No vault")));
            assertTrue(out.contains("[to " + to + "] §7UUID: §f" + uuid("Alice") + " §7- total time: §f0s"));
            assertTrue(out.matches("(?s).*\\[to " + to + "] §7Joined on §f\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M\n.*"));
        }
        // Staff with only monitor.staff get no plug-in message about their own join.
        assertFalse(out.contains("[to Alice] §8"));
        assertFalse(out.contains("[to Carol]"));
        assertFalse(out.contains("§eCarol"));
        YamlConfiguration data = server.dataOf("Alice");
        assertEquals("Alice", data.getString("player.name"));
        assertEquals(0, data.getInt("player.activityTime"));
        // A player who is not staff gets no data file.
        assertFalse(Files.exists(server.data("Carol")));
    }

    @Test
    public void staffQuitAddsTheSessionAndIsAnnounced() throws Exception {
        // A total of 3,000,000,000 ms (34 days and more) outgrows an int.
        StandInServer server = new StandInServer("quit").saved("Alice", 3000000000L).start();
        // Waits for the join message so the session's start is saved before the sleep begins.
        server.send("op Alice", "join Alice").await("Joined on");
        Thread.sleep(1100);
        String out = server.send("quit Alice").stop();

        YamlConfiguration data = server.dataOf("Alice");
        long joined = Long.parseLong(data.getString("last_activity.dateJ"));
        long left = Long.parseLong(data.getString("last_activity.dateL"));
        assertTrue(left - joined >= 1000);
        // The total is kept in milliseconds as a long: 3,000,000,000 ms is 3,000,000 s, which is
        // 34 days (2,937,600 s) plus 62,400 s, that is 17 h 20 m, and the one- or two-second
        // session adds the seconds the pattern expects.
        assertEquals(3000000000L + left - joined, data.getLong("player.activityTime"));
        assertTrue(out.matches("(?s).*\\[to Alice] §8\\[§eStaffMonitor§8] §eAlice §7\\(No vault\\) left §fworld §7after §f[12]s \n"
                + "\\[to Alice] §7UUID: §f" + uuid("Alice") + " §7- total time: §f34d 17h 20m [12]s \n.*"));
        assertTrue(out.matches("(?s).*\\[to Alice] §7From §f\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M §7to §f\\d\\d/\\d\\d/\\d{4} .*"));
    }

    @Test
    public void listedStaffCommandAloneIsAnnounced() throws Exception {
        StandInServer server = new StandInServer("command").start();
        String out = server.send("op Alice", "join Alice", "join Carol", "chat Alice /ban Bob", "chat Alice /banlist",
                "chat Alice /tp Bob", "chat Carol /ban Bob").stop();

        // /banlist is not reported though it begins with /ban, /tp is not reported and Carol is
        // not staff, so exactly one command report appears.
        assertEquals(1, count(out, " used §f"));
        assertTrue(out.contains("[to Alice] §8[§eStaffMonitor§8] §eAlice §7(No vault) used §f/ban Bob §7in §fworld"));
        assertTrue(out.matches("(?s).*\\[to Alice] §7On §f\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M §7- UUID: §f" + uuid("Alice") + "\n.*"));
    }

    @Test
    public void checkShowsStatsOnlineAndOfflineAndRefusesBadRequests() throws Exception {
        // Erin was staff before and plays on without the permission.
        StandInServer server = new StandInServer("check").saved("Erin", 5000).start();
        // Dave plays without staff rights, so he has played before but has no data file. Erin has
        // 5000 ms saved and is checked while online. Alice is checked once online and once after
        // quitting.
        String out = server.send("perm Alice monitor.staff", "perm Carol monitor.notify", "op Bob",
                "join Alice", "quit Alice", "join Dave", "quit Dave", "join Alice", "join Bob", "join Carol", "join Erin", "quit Erin", "join Erin",
                "chat Bob /monitor check Alice", "quit Alice", "chat Bob /monitor check Alice", "chat Bob /monitor check Erin",
                "chat Carol /monitor check Alice", "chat Bob /monitor check", "chat Bob /monitor check Nobody",
                "chat Bob /monitor check Dave").stop();

        assertTrue(out.contains("[to Bob] §7§m----------§7<§e Alice's stats §7>§m----------\n[to Bob] §7Rank: §eNo vault\n[to Bob]  \n"
                + "[to Bob] §eCurrently in play, with §f"));
        // Exactly two checks run while the target is online: Alice's first and Erin's.
        assertEquals(2, count(out, "Currently in play"));
        assertTrue(out.contains("[to Bob] §eCurrently in play, with §f0s §etime played"));
        assertEquals(2, count(out, "Alice's stats"));
        // The {2} needs the last-saved line, with its date, at least twice.
        assertTrue(out.matches("(?s).*(\\[to Bob] §eLast saved activity, with §f.*§etime played, the day §f\\d\\d/\\d\\d/\\d{4}\n.*){2}"));
        // monitor.notify alone does not allow check.
        assertTrue(out.contains("[to Carol] §cCarol, you do not have permission to do that."));
        assertTrue(out.contains("[to Bob] §eCorrect use: §f/Monitor check (player)."));
        assertTrue(out.contains("[to Bob] §cNobody has never played on this server."));
        // Dave has joined before but has no data, which gives a different message from the one for
        // Nobody, who never joined.
        assertTrue(out.contains("[to Bob] §4The player has no data yet."));
        assertFalse(Files.exists(server.data("Dave")));
    }

    @Test
    public void checkSpeaksTheConfiguredLanguage() throws Exception {
        // Each row holds the language code, then the header, rank, online and last-saved lines
        // expected in that language.
        String[][] languages = {{"ES", "§7§m-------§7<§e Estadisticas de Alice §7>", "§7Rango: §eNo vault", "§eActualmente en juego, con §f", "§eUltima actividad guardada, con §f"},
                {"FR", "§7§m----------§7<§e Alice Statistiques §7>", "§7Rang : §eNo vault", "§eActuellement en jeu, avec §f", "§eDerni\u00e8re activit\u00e9 sauvegard\u00e9e, avec §f"}};
        for (String[] language : languages) {
            StandInServer server = new StandInServer("check-" + language[0]).config("Language: EN", "Language: " + language[0]).start();
            String out = server.send("perm Alice monitor.staff", "op Bob", "join Alice", "quit Alice", "join Alice", "join Bob",
                    "chat Bob /monitor check Alice").stop();
            for (int i = 1; i < language.length; i++) {
                assertTrue(language[i], out.contains("[to Bob] " + language[i]));
            }
        }
    }

    @Test
    public void deleteRemovesDataAndRefusesBadRequests() throws Exception {
        StandInServer server = new StandInServer("delete").start();
        // Carol's monitor.check does not let her delete; await makes sure the deletion has
        // happened before the file is tested.
        server.send("perm Alice monitor.staff", "perm Carol monitor.check", "op Bob", "join Alice", "quit Alice", "join Bob", "join Carol",
                "chat Carol /monitor delete Alice", "chat Bob /monitor delete", "chat Bob /monitor delete Nobody",
                "chat Bob /monitor delete Alice").await("has been deleted");
        assertFalse(Files.exists(server.data("Alice")));
        String out = server.send("chat Bob /monitor delete Alice").stop();

        assertTrue(out.contains("[to Carol] §cCarol, you do not have permission to do that."));
        assertTrue(out.contains("[to Bob] §eCorrect use: §f/Monitor delete (player)."));
        assertTrue(out.contains("[to Bob] §cNobody has never played on this server."));
        // Deleting Alice a second time finds no data, right after the success message.
        assertTrue(out.contains("[to Bob] §aThe data of Alice has been deleted.\n[to Bob] §4The player has no data yet."));
    }

    @Test
    public void reloadReadsTheChangedLanguage() throws Exception {
        StandInServer server = new StandInServer("reload").start();
        // Waiting for the join makes sure the plug-in has written config.yml before it is edited
        // on disk.
        server.send("op Bob", "join Bob").await("Joined on");
        Files.writeString(server.file("config.yml"), Files.readString(server.file("config.yml")).replace("Language: EN", "Language: ES"));
        String out = server.send("chat Bob /monitor reload", "chat Bob /monitor delete Nobody").stop();

        // Both lines come out in Spanish, so reload read the edited file and the language it
        // names.
        assertTrue(out.contains("[to Bob] §aConfiguraci\u00f3n e idioma recargados."));
        assertTrue(out.contains("[to Bob] §cNobody nunca ha jugado en este servidor."));
    }

    @Test
    public void helpForOtherSubcommandsAndConsoleRefusal() throws Exception {
        StandInServer server = new StandInServer("help").start();
        // Carol has no rights; the last line has no chat prefix, so it runs as a console command.
        String out = server.send("join Carol", "chat Carol /monitor what", "monitor check Carol").stop();

        // An unknown subcommand shows the help list, not the plugin.yml usage line.
        assertTrue(out.contains("[to Carol] §7§m--------§7<§e StaffMonitor §7<§m--------\n[to Carol]  \n[to Carol] " + HELP));
        assertFalse(out.contains("[to Carol] /monitor check (player)"));
        // The console is refused and then gets the usage line.
        assertTrue(out.contains("\n§cThis command can only be used by a player.\n/monitor check (player) | delete (player) | reload\n"));
    }

    @Test
    public void rankComesFromVault() throws Exception {
        // --vault makes the test server offer a Vault permission service; the ADMIN group shows as
        // Admin, with the first letter upper case and the rest lowered.
        StandInServer server = new StandInServer("vault").start("--vault");
        String out = server.send("perm Alice monitor.staff", "group Alice ADMIN", "op Bob", "join Alice", "quit Alice", "join Bob", "join Alice",
                "chat Bob /monitor check Alice").stop();

        assertTrue(out.contains("> Hook to Vault!"));
        assertTrue(out.contains("[to Bob] " + String.format(JOIN, "Admin")));
        assertTrue(out.contains("[to Bob] §7Rank: §eAdmin"));
    }

}
