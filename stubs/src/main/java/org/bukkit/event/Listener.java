// Folia/Paper server API stand-in.
package org.bukkit.event;

public interface Listener {
}
