package me.rendaria.staffmonitor;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Runs the built plug-in jar on the stand-in server from stubs/, in a folder of its own under
 * target/servers, with console lines written to its standard input.
 */
class StandInServer {

    final Path folder;
    private final Path log;
    private Process process;
    private Writer console;

    StandInServer(String name) throws IOException {
        folder = Path.of("target", "servers", name).toAbsolutePath();
        if (Files.exists(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Files.createDirectories(file(""));
        Files.copy(Path.of("target", "StaffMonitor.jar"), folder.resolve("plugins/StaffMonitor.jar"));
        log = folder.resolve("console.log");
    }

    /**
     * Writes the shipped config.yml with one text replaced, before the plug-in first starts.
     */
    StandInServer config(String text, String replacement) throws IOException {
        Files.writeString(file("config.yml"), Files.readString(Path.of("src/main/resources/config.yml")).replace(text, replacement));
        return this;
    }

    /**
     * Writes a saved play time for the player, as an earlier run left it, before the plug-in
     * first starts.
     */
    StandInServer saved(String player, long activityTime) throws IOException {
        Files.createDirectories(data(player).getParent());
        Files.writeString(data(player), "player:\n  name: " + player + "\n  activityTime: " + activityTime + "\n");
        return this;
    }

    StandInServer start(String... arguments) throws IOException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-jar", Path.of("stubs/target/stubs-1.0.jar").toAbsolutePath().toString()));
        command.addAll(List.of(arguments));
        process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        return this;
    }

    StandInServer send(String... lines) throws IOException {
        for (String line : lines) {
            console.write(line + "\n");
        }
        console.flush();
        return this;
    }

    /**
     * Waits until the console shows the text, for steps that must wait for the plug-in.
     */
    StandInServer await(String text) throws Exception {
        for (int i = 0; i < 300 && !output().contains(text); i++) {
            Thread.sleep(50);
        }
        return this;
    }

    String output() throws IOException {
        return Files.readString(log);
    }

    /**
     * Sends stop and gives all that the server printed.
     */
    String stop() throws Exception {
        send("stop");
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        return output();
    }

    Path file(String path) {
        return folder.resolve("plugins/StaffMonitor").resolve(path);
    }

    Path data(String player) {
        return file("Data/" + uuid(player) + ".yml");
    }

    YamlConfiguration dataOf(String player) {
        return YamlConfiguration.loadConfiguration(data(player).toFile());
    }

    static String uuid(String player) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8)).toString();
    }

}
