/*
 * Enables plug-ins in the order the folder lists their jars, ignoring the depend and softdepend
 * keys that Bukkit orders loading by, and has no onLoad step.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server, run in a folder of its own. It loads every jar in plugins/ by its
 * plugin.yml, enables them, reads console lines until "stop" or the end of input, then disables
 * them. With --vault, a plug-in named Vault is present with a Permission service whose primary
 * group is the one set with "group" (else "default").
 *
 * Console lines: join NAME, quit NAME, op NAME, perm NAME PERMISSION, group NAME GROUP,
 * chat NAME TEXT (a TEXT that starts with / is NAME's command), stop; any other line is a command
 * typed at the console.
 */
public final class ServerMain {

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server();
        Bukkit.setServer(server);
        PluginManager plugins = server.getPluginManager();
        Map<String, String> groups = new HashMap<>();
        if (Arrays.asList(args).contains("--vault")) {
            plugins.addPlugin("Vault", new JavaPlugin() { });
            server.getServicesManager().register(Permission.class, new Permission() {
                @Override
                public String getPrimaryGroup(Player player) {
                    return groups.getOrDefault(player.getName().toLowerCase(), "default");
                }
            });
        }

        List<JavaPlugin> loaded = new ArrayList<>();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, ServerMain.class.getClassLoader());
            // A jar without plugin.yml stops startup here with an exception, where Bukkit logs it
            // and skips that jar.
            PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
            for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
                // A later jar's command with the same name replaces an earlier one, where Bukkit
                // keeps both, reachable as PLUGIN:NAME.
                server.getCommands().put(command.getKey().toLowerCase(), new PluginCommand((String) command.getValue().get("usage")));
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugins.addPlugin(description.getName(), plugin);
            loaded.add(plugin);
        }
        for (JavaPlugin plugin : loaded) {
            plugin.onEnable();
        }

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            String[] words = line.trim().split(" ", 3);
            String name = words.length > 1 ? words[1].toLowerCase() : "";
            Player player = server.getPlayers().get(name);
            try {
                switch (words[0]) {
                    case "join":
                        if (player == null) {
                            player = new Player(words[1], new OfflinePlayer(words[1]).hasPlayedBefore());
                            player.getRecord().getParentFile().mkdirs();
                            player.getRecord().createNewFile();
                            server.getPlayers().put(name, player);
                            plugins.callEvent(new PlayerJoinEvent(player));
                        }
                        break;
                    case "quit":
                        if (player != null) {
                            plugins.callEvent(new PlayerQuitEvent(player));
                            server.getPlayers().remove(name);
                        }
                        break;
                    case "op":
                        server.getOps().add(name);
                        break;
                    case "perm":
                        server.getPermissions(name).add(words[2]);
                        break;
                    case "group":
                        groups.put(name, words[2]);
                        break;
                    case "chat":
                        if (player == null) {
                            System.out.println(words[1] + " is not online");
                        } else if (words[2].startsWith("/")) {
                            // The command runs whatever listeners did, as this event cannot be
                            // cancelled or rewritten the way Bukkit's can.
                            plugins.callEvent(new PlayerCommandPreprocessEvent(player, words[2]));
                            dispatch(server, player, words[2].substring(1));
                        } else {
                            System.out.println("<" + player.getName() + "> " + words[2]);
                        }
                        break;
                    default:
                        dispatch(server, server.getConsoleSender(), line.trim());
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        for (JavaPlugin plugin : loaded) {
            // Disables in load order, where Bukkit disables in reverse.
            plugin.onDisable();
        }
    }

    /**
     * Runs the command a line names; when its executor returns false, the sender gets its usage.
     */
    private static void dispatch(Server server, CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = server.getCommands().get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

}
