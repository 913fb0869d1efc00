package org.bukkit.command;

/**
 * Stand-in for a plugin.yml command and the executor its plug-in sets.
 */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

}
