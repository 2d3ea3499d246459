// Folia/Paper server API stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.AnaloguePowerable;
import org.bukkit.block.data.BlockData;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    private BlockData data = new BlockData();

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        this.type = type;
        this.data = type == Material.TARGET ? new AnaloguePowerable() : new BlockData();
    }

    public BlockData getBlockData() { return data; }
    /**
     * applyPhysics is ignored; Bukkit updates neighbouring blocks when it is true.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) { this.data = data; }
    public int getX() { return location.getBlockX(); }
    public int getY() { return location.getBlockY(); }
    public int getZ() { return location.getBlockZ(); }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location; }
}
