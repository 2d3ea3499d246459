// Folia/Paper server API stand-in.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A concrete class here; in Bukkit ItemMeta is an interface obtained from an ItemStack or
 * ItemFactory.
 */
public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private Boolean glint;
    public final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private final PersistentDataContainer container = new PersistentDataContainer();

    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
    public void setEnchantmentGlintOverride(Boolean glint) { this.glint = glint; }
    public PersistentDataContainer getPersistentDataContainer() { return container; }

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore;
        copy.glint = glint;
        copy.enchantments.putAll(enchantments);
        copy.container.values.putAll(container.values);
        return copy;
    }

    @Override
    public String toString() {
        return " name=" + displayName + " lore=" + lore + " glint=" + glint + " enchantments=" + enchantments + " tags=" + container.values;
    }
}
