// Folia/Paper server API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    public final List<Item> items = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + ";" + y + ";" + z, k -> new Block(new Location(this, x, y, z)));
    }

    /**
     * Location is ignored; Bukkit spawns the item near it.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        items.add(new Item(item));
    }
}
