// Folia/Paper server API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private String name;
    private Server server;
    private File dataFolder;

    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server, File root) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.name = (String) description.get("name");
        plugin.server = server;
        plugin.dataFolder = new File(root, "plugins/" + plugin.name);
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, entry) -> {
            // Bukkit builds a PluginCommand with usage and permission instead.
            Command command = new Command();
            server.commands.put(name, command);
            ((List<String>) entry.getOrDefault("aliases", List.of())).forEach(alias -> server.commands.put(alias, command));
        });
        // onEnable runs right inside load; Bukkit enables plugins in a separate step after
        // loading.
        plugin.onEnable();
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() { return name; }
    public Server getServer() { return server; }
    public Command getCommand(String name) { return server.commands.get(name); }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(name); }
}
