// Folia/Paper server API stand-in.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final ItemStack result;
    private String[] rows;
    private final Map<Character, Material> ingredients = new HashMap<>();

    /**
     * The key is ignored here; Bukkit stores it and returns it from getKey.
     */
    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.result = result;
    }

    public void shape(String... rows) { this.rows = rows; }
    public void setIngredient(char key, Material ingredient) { ingredients.put(key, ingredient); }
    public ItemStack getResult() { return result.clone(); }

    public boolean matches(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            if (grid[i] != ingredients.get(rows[i / 3].charAt(i % 3))) return false;
        }
        return true;
    }
}
