// Folia/Paper server API stand-in.
package org.bukkit.inventory;

public class AnvilInventory extends Inventory {
    private final String renameText;

    public AnvilInventory(ItemStack base, String renameText) {
        super(3);
        setItem(0, base);
        this.renameText = renameText;
    }

    public String getRenameText() { return renameText; }
}
