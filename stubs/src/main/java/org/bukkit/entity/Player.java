// Folia/Paper server API stand-in.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
    private final Inventory inventory = new Inventory(36);
    private final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    public int heldSlot;

    public Player(String name, boolean op) {
        super(name, op);
    }

    public Inventory getInventory() { return inventory; }

    public void sendActionBar(Component message) {
        System.out.println("[" + getName() + " action bar] " + ((TextComponent) message).content());
    }

    public boolean hasCooldown(Material material) { return cooldowns.containsKey(material); }
    /**
     * A zero still counts until the next tick, whereas Bukkit clears the cooldown at once.
     */
    public void setCooldown(Material material, int ticks) { cooldowns.put(material, ticks); }

    public void tickCooldowns() {
        cooldowns.replaceAll((material, ticks) -> ticks - 1);
        cooldowns.values().removeIf(ticks -> ticks <= 0);
    }
}
