// Folia/Paper server API stand-in.
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Key characters go unchecked here; Bukkit rejects invalid ones.
 */
public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(JavaPlugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
