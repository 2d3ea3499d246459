// Folia/Paper server API stand-in.
package org.bukkit.command;

public class CommandSender {
    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() { return name; }

    /** An op holds every permission; the plug-in's permission defaults to op. */
    public boolean hasPermission(String permission) { return op; }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
