// Folia/Paper server API stand-in.
package org.bukkit.enchantments;

public enum Enchantment {
    VANISHING_CURSE
}
