// Folia/Paper server API stand-in.
package org.bukkit;

public enum ChatColor {
    GOLD, RED, GREEN, GRAY, WHITE, DARK_GRAY;

    @Override
    public String toString() {
        return "\u00a7" + "6ca7f8".charAt(ordinal());
    }
}
