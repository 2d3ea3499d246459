// Folia/Paper server API stand-in.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;

public final class Bukkit {
    static Server server;

    public static boolean addRecipe(ShapedRecipe recipe) { return server.recipes.add(recipe); }
    public static Player getPlayerExact(String name) { return server.players.get(name.toLowerCase()); }
    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }
    public static RegionScheduler getRegionScheduler() { return server.scheduler; }
    /**
     * One world only; Bukkit searches every loaded world by name.
     */
    public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }
}
