// Folia/Paper server API stand-in.
package org.bukkit;

public enum Material {
    AIR, STONE, STICK, TARGET, ENDER_PEARL, REDSTONE, DISPENSER
}
