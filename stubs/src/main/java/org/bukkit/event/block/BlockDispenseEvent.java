// Folia/Paper server API stand-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class BlockDispenseEvent extends BlockEvent {
    private final ItemStack item;

    public BlockDispenseEvent(Block block, ItemStack item) {
        super(block);
        this.item = item;
    }

    /**
     * No setItem, unlike Bukkit.
     */
    public ItemStack getItem() { return item; }
}
