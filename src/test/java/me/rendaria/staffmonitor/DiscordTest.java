/*
 * Runs the plug-in on a test server while a separate Discord process from the stubs jar logs every
 * webhook request it receives to one file, and reads the JSON embeds back out of that log. The
 * Discord process starts once for the whole class and serves every test. embed finds a request by
 * its text alone, so each test uses its own player name to avoid matching an earlier test's
 * request. Each test swaps the shipped "Webhook: none" line for the webhook line before the
 * plug-in first starts.
 */
package me.rendaria.staffmonitor;

import static me.rendaria.staffmonitor.StandInServer.uuid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Discord embeds for joins, quits and commands, with the stand-in Discord from stubs/
 * receiving the webhook requests.
 */
public class DiscordTest {

    /**
     * The config line each test writes in place of "Webhook: none"; its id 1 and token are what
     * embed expects in the request path.
     */
    private static final String WEBHOOK = "Webhook: https://discord.com/api/webhooks/1/token";
    /**
     * Log of the Discord process: one request per line as method, path and body, plus the word
     * listening once it is ready.
     */
    private static final Path LOG = Path.of("target", "discord.log").toAbsolutePath();
    private static Process discord;

    @BeforeClass
    public static void startDiscord() throws Exception {
        discord = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", "stubs/target/stubs-1.0.jar",
                "standin.DiscordMain", "stubs/target/discord.jks").redirectErrorStream(true).redirectOutput(LOG.toFile()).start();
        // Polls up to 200 times, 50 ms apart (about 10 s in all), and carries on even if listening
        // never shows.
        for (int i = 0; i < 200 && !Files.readString(LOG).contains("listening"); i++) {
            Thread.sleep(50);
        }
    }

    @AfterClass
    public static void stopDiscord() {
        discord.destroy();
    }

    /**
     * Waits for the request whose body holds the text, checks where it went, and gives its embed.
     */
    private static JSONObject embed(String text) throws Exception {
        // Scans the whole log again every 50 ms for up to 300 rounds, about 15 s, and fails only
        // after that.
        for (int i = 0; i < 300; i++) {
            for (String line : Files.readAllLines(LOG)) {
                if (line.contains(text)) {
                    // A limit of 3 keeps the JSON body whole even when it holds spaces.
                    String[] request = line.split(" ", 3);
                    assertEquals("POST", request[0]);
                    assertTrue(request[1].startsWith("/api/v9/webhooks/1/token"));
                    return new JSONObject(request[2]).getJSONArray("embeds").getJSONObject(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no request with " + text);
    }

    private static void assertField(JSONObject field, String name, String value, boolean inline) {
        assertEquals(name, field.getString("name"));
        // The expected value is a regular expression, and the actual value doubles as the failure
        // message.
        assertTrue(field.getString("value"), field.getString("value").matches(value));
        assertEquals(inline, field.getBoolean("inline"));
    }

    @Test
    public void staffJoinSendsTheJoinEmbed() throws Exception {
        StandInServer server = new StandInServer("discord-join").config("Webhook: none", WEBHOOK).start();
        server.send("perm Dana monitor.staff", "join Dana");
        JSONObject embed = embed("**Dana** joined the server.");
        server.stop();

        assertEquals(0x55FF55, embed.getInt("color"));
        assertEquals("https://crafatar.com/avatars/" + uuid("Dana") + "?overlay", embed.getJSONObject("thumbnail").getString("url"));
        JSONArray fields = embed.getJSONArray("fields");
        assertEquals(4, fields.length());
        assertField(fields.getJSONObject(0), "Rank", "No vault", true);
        assertField(fields.getJSONObject(1), "World", "world", true);
        // A first join with no saved time shows 0s, with its trailing space.
        assertField(fields.getJSONObject(2), "Total time", "0s ", true);
        assertField(fields.getJSONObject(3), "Joined", "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M", false);
    }

    @Test
    public void staffQuitSendsTheQuitEmbedAndAddsTheSessionOnce() throws Exception {
        StandInServer server = new StandInServer("discord-quit").config("Webhook: none", WEBHOOK).start();
        server.send("op Erin", "join Erin");
        embed("**Erin** joined the server.");
        // Holds the session past one second, so the duration reads 1s or 2s, as the [12] patterns
        // allow.
        Thread.sleep(1100);
        server.send("quit Erin");
        JSONObject embed = embed("**Erin** left the server.");
        String out = server.stop();

        assertEquals(0xFF5555, embed.getInt("color"));
        JSONArray fields = embed.getJSONArray("fields");
        assertField(fields.getJSONObject(0), "Session", "[12]s ", true);
        assertField(fields.getJSONObject(2), "From - to", "\\d\\d/\\d\\d/\\d{4} .* - \\d\\d/\\d\\d/\\d{4} .*", false);
        YamlConfiguration data = server.dataOf("Erin");
        // Both dates are stored as text holding milliseconds; with no earlier total, a total equal
        // to one session shows the session was added once, not twice.
        long session = Long.parseLong(data.getString("last_activity.dateL")) - Long.parseLong(data.getString("last_activity.dateJ"));
        assertEquals(session, data.getInt("player.activityTime"));
        assertTrue(out.matches("(?s).*\\[to Erin] §8\\[§eStaffMonitor§8] §eErin §7\\(No vault\\) left §fworld §7after §f[12]s .*"));
    }

    @Test
    public void listedStaffCommandSendsTheCommandEmbed() throws Exception {
        StandInServer server = new StandInServer("discord-command").config("Webhook: none", WEBHOOK).start();
        server.send("perm Finn monitor.staff", "join Finn", "chat Finn /kick Bob");
        JSONObject embed = embed("**Finn** (No vault) used a command.");
        server.stop();

        assertEquals(0xFFAA00, embed.getInt("color"));
        assertField(embed.getJSONArray("fields").getJSONObject(0), "Command", "/kick Bob", true);
    }

    @Test
    public void noWebhookSendsNothing() throws Exception {
        StandInServer server = new StandInServer("discord-none").start();
        String out = server.send("op Gail", "join Gail", "chat Gail /ban Bob", "quit Gail").stop();

        assertTrue(out.contains("> WebHook not used or not configured (config.yml)"));
        assertTrue(out.contains("[to Gail] §8[§eStaffMonitor§8] §eGail §7(No vault) used §f/ban Bob"));
        // Gail appears in no other test, so her absence from the shared log means no request was
        // sent.
        assertFalse(Files.readString(LOG).contains("Gail"));
    }

}
