// Stand-in for a Folia server and its console, which plays one action per line of standard input.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import org.bukkit.block.Block;
import org.bukkit.block.data.AnaloguePowerable;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File root;
    public final PluginManager pluginManager = new PluginManager();
    public final Map<String, Command> commands = new HashMap<>();
    public final List<ShapedRecipe> recipes = new ArrayList<>();
    public final RegionScheduler scheduler = new RegionScheduler();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final World world = new World("world");
    public JavaPlugin plugin;

    public Server(File root) {
        this.root = root;
        // Each new Server replaces the static one, whereas Bukkit's setServer throws once a server
        // is already set.
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.enable();
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String line = in.nextLine();
            System.out.println("> " + line);
            try {
                server.run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.disable();
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public void enable() throws ReflectiveOperationException {
        plugin = JavaPlugin.load(this, root);
    }

    /** What the plug-in registered goes; the world and the players stay. */
    public void disable() {
        plugin.onDisable();
        pluginManager.listeners.clear();
        commands.clear();
        recipes.clear();
        scheduler.tasks.clear();
    }

    public void run(String line) throws ReflectiveOperationException {
        String[] w = line.split(" +");
        boolean flag = w[w.length - 1].matches("op|offhand|curse|creative");
        switch (w[0]) {
            case "" -> { }
            case "join" -> players.put(w[1].toLowerCase(), new Player(w[1], flag));
            case "inv" -> {
                Inventory inventory = player(w[1]).getInventory();
                for (int slot = 0; slot < inventory.getSize(); slot++) {
                    if (inventory.getItem(slot) != null) System.out.println(slot + ": " + inventory.getItem(slot));
                }
            }
            case "block" -> {
                Block block = block(w, 1);
                System.out.println(block.getType() + (block.getBlockData() instanceof AnaloguePowerable data ? " power " + data.getPower() : ""));
            }
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    scheduler.tick();
                    players.values().forEach(Player::tickCooldowns);
                }
            }
            case "explode" -> {
                List<Block> blocks = new ArrayList<>();
                for (int i = 1; i + 2 < w.length; i += 3) blocks.add(block(w, i));
                // Cancellation is ignored and every listed block becomes AIR; in Bukkit a
                // cancelled explosion breaks nothing.
                pluginManager.callEvent(new EntityExplodeEvent(blocks)).blockList().forEach(block -> block.setType(Material.AIR));
            }
            case "restart" -> {
                disable();
                enable();
            }
            default -> act(w, line.substring(w[0].length() + 1), flag);
        }
    }

    private void act(String[] w, String rest, boolean flag) {
        if (rest.matches("(tab )?/.*")) {
            CommandSender sender = w[0].equals("console") ? new CommandSender("console", true) : player(w[0]);
            String[] words = rest.substring(rest.indexOf('/') + 1).split(" ", -1);
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            Command command = commands.get(words[0].toLowerCase());
            if (rest.startsWith("/")) command.executor.onCommand(sender, command, words[0], args);
            else System.out.println(command.tabCompleter.onTabComplete(sender, command, words[0], args));
            return;
        }
        Player player = player(w[0]);
        Inventory inventory = player.getInventory();
        ItemStack held = inventory.getItem(player.heldSlot);
        switch (w[1]) {
            case "get" -> inventory.addItem(new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "hold" -> player.heldSlot = Integer.parseInt(w[2]);
            case "craft" -> {
                Material[] grid = new Material[9];
                for (int i = 0; i < 9; i++) {
                    String name = w[2 + i / 3].split(",")[i % 3];
                    grid[i] = name.equals("-") ? null : Material.valueOf(name);
                }
                ItemStack result = recipes.stream().filter(recipe -> recipe.matches(grid)).map(ShapedRecipe::getResult).findFirst().orElse(null);
                if (result != null) inventory.addItem(result);
                System.out.println(result == null ? "No recipe matches." : "Crafted " + result);
            }
            case "click" -> {
                boolean air = w[2].equals("air");
                PlayerInteractEvent event = new PlayerInteractEvent(player, air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK,
                        held, air ? null : block(w, 2), flag ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND);
                System.out.println(pluginManager.callEvent(event).isCancelled() ? "Click cancelled." : "Click not cancelled.");
            }
            case "place" -> {
                Block block = block(w, 2);
                // The block is set before the event and stays even if the event is cancelled,
                // whereas Bukkit undoes a cancelled placement.
                block.setType(held.getType());
                pluginManager.callEvent(new BlockPlaceEvent(block, held));
                takeHeld(player);
            }
            case "dispense" -> {
                Block block = block(w, 2);
                ItemStack item = held.clone();
                item.setAmount(1);
                boolean kept = pluginManager.callEvent(new BlockDispenseEvent(block, item)).isCancelled();
                if (!kept) {
                    world.dropItemNaturally(block.getLocation(), item);
                    takeHeld(player);
                }
                System.out.println(kept ? "The dispenser kept the item." : "The dispenser ejected the item.");
            }
            case "anvil" -> {
                String name = String.join(" ", Arrays.copyOfRange(w, 2, w.length - (flag ? 1 : 0)));
                ItemStack result = held.clone();
                ItemMeta meta = result.getItemMeta();
                meta.setDisplayName(name);
                if (flag) meta.enchantments.put(Enchantment.VANISHING_CURSE, 1);
                result.setItemMeta(meta);
                result = pluginManager.callEvent(new PrepareAnvilEvent(new AnvilInventory(held, name), result)).getResult();
                System.out.println(result == null ? "The anvil result was cleared." : "Anvil result: " + result);
            }
            case "break" -> {
                Block block = block(w, 2);
                Item drop = new Item(new ItemStack(block.getType(), 1));
                boolean drops = pluginManager.callEvent(new BlockBreakEvent(block, !flag)).isDropItems();
                // AIR is set even when the event was cancelled, unlike Bukkit, which keeps the
                // block in that case.
                block.setType(Material.AIR);
                int before = world.items.size();
                if (drops) world.items.addAll(pluginManager.callEvent(new BlockDropItemEvent(block, new ArrayList<>(List.of(drop)))).getItems());
                System.out.println("Dropped " + world.items.subList(before, world.items.size()).stream().map(Item::getItemStack).toList());
            }
            default -> System.out.println("Unknown action: " + w[1]);
        }
    }

    private Player player(String name) {
        return Objects.requireNonNull(players.get(name.toLowerCase()), "No player " + name);
    }

    private Block block(String[] w, int from) {
        return world.getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /** An emptied slot stays empty. */
    private void takeHeld(Player player) {
        ItemStack held = player.getInventory().getItem(player.heldSlot);
        held.setAmount(held.getAmount() - 1);
        if (held.getAmount() == 0) player.getInventory().setItem(player.heldSlot, null);
    }
}
