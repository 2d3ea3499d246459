// Folia/Paper server API stand-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBreakEvent extends BlockEvent {
    private final boolean dropItems;

    public BlockBreakEvent(Block block, boolean dropItems) {
        super(block);
        this.dropItems = dropItems;
    }

    /**
     * No setter, unlike Bukkit's setDropItems.
     */
    public boolean isDropItems() { return dropItems; }
}
