package org.bukkit.command;

/**
 * Stand-in for a command: its usage text from plugin.yml.
 */
public abstract class Command {

    private final String usage;

    protected Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }

}
