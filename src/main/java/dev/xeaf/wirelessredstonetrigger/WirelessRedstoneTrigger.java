/*
 * Adds two tagged items, a stick "remote" and a target-block "trigger", each marked by a byte
 * stored in the item's persistent data. Right-clicking a target block with a remote stores that
 * block's world and coordinates in the remote. Later right-clicks, or a dispenser firing the
 * remote, schedule a one-second full-strength pulse on that block through the region scheduler.
 * Locations of placed triggers are kept as strings in a concurrent set that is saved to
 * trigger_blocks.yml, so a broken trigger drops a tagged trigger instead of a plain target block.
 * onEnable must create the keys before any item is built or read.
 */
package dev.xeaf.wirelessredstonetrigger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.AnaloguePowerable;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class WirelessRedstoneTrigger extends JavaPlugin implements Listener, CommandExecutor, TabCompleter {
    /**
     * A BYTE under remoteKey or triggerKey tags an item as a remote or a trigger; handlers only
     * test that the key is present, never its value.
     */
    private NamespacedKey remoteKey;
    private NamespacedKey triggerKey;
    /**
     * worldKey and the three coordinate keys hold a remote's link; the anvil handler treats
     * worldKey alone as "linked", while getLinkedTarget needs all four.
     */
    private NamespacedKey worldKey;
    private NamespacedKey xKey;
    private NamespacedKey yKey;
    private NamespacedKey zKey;

    /**
     * Entries are "world;x;y;z" strings built by locKey; the ConcurrentHashMap-backed set allows
     * handlers to add and remove entries concurrently without extra locking.
     */
    private final Set<String> triggerBlocks = ConcurrentHashMap.newKeySet();
    /**
     * Assigned in onEnable and null before that, which saveTriggerBlocks checks for.
     */
    private File triggerBlocksFile;

    @Override
    public void onEnable() {
        // The keys must exist before registerRecipes runs, because createRemote and createTrigger
        // write under them.
        this.remoteKey = new NamespacedKey(this, "is_wireless_remote");
        this.triggerKey = new NamespacedKey(this, "is_wireless_trigger");
        this.worldKey = new NamespacedKey(this, "target_world");
        this.xKey = new NamespacedKey(this, "target_x");
        this.yKey = new NamespacedKey(this, "target_y");
        this.zKey = new NamespacedKey(this, "target_z");

        getServer().getPluginManager().registerEvents(this, this);

        // getCommand returns null when the command isn't declared in plugin.yml; in that case
        // registration is skipped instead of throwing.
        if (getCommand("wirelessredstone") != null) {
            getCommand("wirelessredstone").setExecutor(this);
            getCommand("wirelessredstone").setTabCompleter(this);
        }

        registerRecipes();

        // Makes sure the folder exists so the later save can create the file; the boolean result
        // is ignored.
        getDataFolder().mkdirs();
        this.triggerBlocksFile = new File(getDataFolder(), "trigger_blocks.yml");
        loadTriggerBlocks();

        getLogger().info("Wireless Redstone enabled for Folia (Geyser Ready + Visual Cooldowns)!");
    }

    @Override
    public void onDisable() {
        // Every change to the set already saves at once; this writes the set one more time at
        // shutdown.
        saveTriggerBlocks();
    }

    /**
     * Handlers identify remotes by the stick material plus the marker, not by the display name, so
     * a renamed remote still works.
     */
    public ItemStack createRemote(int amount) {
        ItemStack remote = new ItemStack(Material.STICK, amount);
        ItemMeta meta = remote.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.GOLD + "Wireless Redstone Remote");
            meta.getPersistentDataContainer().set(remoteKey, PersistentDataType.BYTE, (byte) 1);
            remote.setItemMeta(meta);
        }
        return remote;
    }

    public ItemStack createTrigger(int amount) {
        ItemStack trigger = new ItemStack(Material.TARGET, amount);
        ItemMeta meta = trigger.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.RED + "Wireless Redstone Trigger");
            meta.getPersistentDataContainer().set(triggerKey, PersistentDataType.BYTE, (byte) 1);
            trigger.setItemMeta(meta);
        }
        return trigger;
    }

    /**
     * Both recipe outputs come from createRemote and createTrigger, so crafted items carry the
     * markers the handlers look for.
     */
    private void registerRecipes() {
        NamespacedKey remoteRecipeKey = new NamespacedKey(this, "remote_recipe");
        ShapedRecipe remoteRecipe = new ShapedRecipe(remoteRecipeKey, createRemote(1));
        // A single middle column: ender pearl on top, stick in the centre, redstone at the bottom.
        remoteRecipe.shape(" E ", " S ", " R ");
        remoteRecipe.setIngredient('E', Material.ENDER_PEARL);
        remoteRecipe.setIngredient('S', Material.STICK);
        remoteRecipe.setIngredient('R', Material.REDSTONE);
        Bukkit.addRecipe(remoteRecipe);

        NamespacedKey triggerRecipeKey = new NamespacedKey(this, "trigger_recipe");
        ShapedRecipe triggerRecipe = new ShapedRecipe(triggerRecipeKey, createTrigger(1));
        // A plus shape: target block in the centre, redstone on the four edge slots, corners left
        // empty.
        triggerRecipe.shape(" R ", "RTR", " R ");
        triggerRecipe.setIngredient('T', Material.TARGET);
        triggerRecipe.setIngredient('R', Material.REDSTONE);
        Bukkit.addRecipe(triggerRecipe);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // onTabComplete makes the same permission check, so senders without it get neither results
        // nor suggestions.
        if (!sender.hasPermission("wirelessredstone.admin")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            return true;
        }

        // With no arguments a player gets one of each item; the console has no inventory and gets
        // a usage hint instead.
        if (args.length == 0) {
            if (sender instanceof Player player) {
                player.getInventory().addItem(createRemote(1), createTrigger(1));
                player.sendMessage(ChatColor.GREEN + "Given standard Wireless Redstone kit.");
                return true;
            }
            sender.sendMessage("Console must specify arguments: /wr give <player> <item>");
            return true;
        }

        // Fewer than three arguments, or any first word other than give, falls through to the
        // usage message at the end.
        if (args[0].equalsIgnoreCase("give") && args.length >= 3) {
            Player target = Bukkit.getPlayerExact(args[1]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Player not found.");
                return true;
            }

            String itemType = args[2].toLowerCase();
            int amount = 1;

            // The amount is parsed only when there are exactly four arguments. Example: "/wr give
            // Alex remote 16" gives 16, but "/wr give Alex remote 16 x" has five arguments and
            // gives 1.
            if (args.length == 4) {
                try {
                    amount = Integer.parseInt(args[3]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(ChatColor.RED + "Amount must be a number.");
                    return true;
                }
                // Zero and negative amounts are rejected after parsing succeeds.
                if (amount < 1) {
                    sender.sendMessage(ChatColor.RED + "Amount must be at least 1.");
                    return true;
                }
            }

            if (itemType.equals("remote")) {
                target.getInventory().addItem(createRemote(amount));
                sender.sendMessage(ChatColor.GREEN + "Gave " + amount + " Remote(s) to " + target.getName());
                return true;
            } else if (itemType.equals("trigger")) {
                target.getInventory().addItem(createTrigger(amount));
                sender.sendMessage(ChatColor.GREEN + "Gave " + amount + " Trigger(s) to " + target.getName());
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "Unknown item. Use 'remote' or 'trigger'.");
                return true;
            }
        }

        sender.sendMessage(ChatColor.RED + "Usage: /wr give <player> <remote|trigger> [amount]");
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();

        if (!sender.hasPermission("wirelessredstone.admin")) {
            return completions;
        }

        // args.length is the position of the word being typed; suggestions are not narrowed here
        // by what has already been typed.
        if (args.length == 1) {
            completions.add("give");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("give")) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                completions.add(p.getName());
            }
        } else if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
            completions.addAll(Arrays.asList("remote", "trigger"));
        } else if (args.length == 4 && args[0].equalsIgnoreCase("give")) {
            // These are only suggestions; onCommand accepts any positive integer.
            completions.addAll(Arrays.asList("1", "16", "64"));
        }

        return completions;
    }

    /**
     * The world is kept by name and resolved only when the remote is used, so the link still holds
     * while that world is unloaded.
     */
    private record LinkedTarget(String world, int x, int y, int z) {
    }

    /**
     * Returns null when the remote is unlinked or any of the four stored values is missing;
     * callers treat null as "nothing to fire".
     */
    private LinkedTarget getLinkedTarget(ItemMeta meta) {
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        if (!pdc.has(worldKey, PersistentDataType.STRING)) return null;

        String worldName = pdc.get(worldKey, PersistentDataType.STRING);
        Integer x = pdc.get(xKey, PersistentDataType.INTEGER);
        Integer y = pdc.get(yKey, PersistentDataType.INTEGER);
        Integer z = pdc.get(zKey, PersistentDataType.INTEGER);

        if (worldName == null || x == null || y == null || z == null) return null;

        return new LinkedTarget(worldName, x, y, z);
    }

    /**
     * Relinking overwrites the earlier coordinates and lore. The lore is for display only; just
     * the PDC values are read back. The meta is applied to the item only at the end, after all
     * values are set.
     */
    private void linkRemote(ItemStack item, ItemMeta meta, Block clicked) {
        meta.setDisplayName(ChatColor.GOLD + "Wireless Redstone Remote (Linked)");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Linked to: " + ChatColor.WHITE + clicked.getX() + ", " + clicked.getY() + ", " + clicked.getZ());
        lore.add(ChatColor.DARK_GRAY + "World: " + clicked.getWorld().getName());
        meta.setLore(lore);
        meta.setEnchantmentGlintOverride(true);

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        pdc.set(worldKey, PersistentDataType.STRING, clicked.getWorld().getName());
        pdc.set(xKey, PersistentDataType.INTEGER, clicked.getX());
        pdc.set(yKey, PersistentDataType.INTEGER, clicked.getY());
        pdc.set(zKey, PersistentDataType.INTEGER, clicked.getZ());
        item.setItemMeta(meta);
    }

    /**
     * The work runs on the region scheduler that owns the target location, so the block is read
     * and written on that region's thread even when the click happened in another region or world.
     */
    private void triggerPulse(Location targetLocation) {
        Bukkit.getRegionScheduler().execute(this, targetLocation, () -> {
            Block targetBlock = targetLocation.getBlock();

            // Any target block at the stored spot responds; the block is not checked against
            // triggerBlocks.
            if (targetBlock.getType() != Material.TARGET) return;

            BlockData blockData = targetBlock.getBlockData();
            if (blockData instanceof AnaloguePowerable powerable) {
                // 15 is the maximum redstone power; the second setBlockData argument applies
                // physics, so neighbouring redstone updates.
                powerable.setPower(15);
                targetBlock.setBlockData(powerable, true);

                // After 20 ticks (one second at 20 ticks per second) power is set back to 0. The
                // type is checked again because the block may have been broken or replaced in the
                // meantime.
                Bukkit.getRegionScheduler().runDelayed(this, targetLocation, task -> {
                    if (targetBlock.getType() == Material.TARGET) {
                        BlockData currentData = targetBlock.getBlockData();
                        if (currentData instanceof AnaloguePowerable currentPower) {
                            currentPower.setPower(0);
                            targetBlock.setBlockData(currentPower, true);
                        }
                    }
                }, 20L);
            }
        });
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only the main-hand event is handled; the off-hand event raised for the same click is
        // ignored, so a click isn't handled twice.
        if (event.getHand() != EquipmentSlot.HAND) return;

        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        if (item == null || item.getType() != Material.STICK) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        if (!meta.getPersistentDataContainer().has(remoteKey, PersistentDataType.BYTE)) return;

        // Cooldowns apply per material, so every stick in the player's inventory shares this one;
        // while it runs, clicks are ignored and the event is left uncancelled.
        if (player.hasCooldown(Material.STICK)) return;

        // Right-clicking a target block always relinks, even an already linked remote.
        // Right-clicking any other block falls through and fires the existing link.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Block clicked = event.getClickedBlock();
            if (clicked != null && clicked.getType() == Material.TARGET) {
                linkRemote(item, meta, clicked);
                player.sendActionBar(Component.text("Linked to target block at " + clicked.getX() + ", " + clicked.getY() + ", " + clicked.getZ(), NamedTextColor.GREEN));

                // The cooldown after linking is 10 ticks; after firing it is 20.
                player.setCooldown(Material.STICK, 10);
                event.setCancelled(true);
                return;
            }
        }

        // An unlinked remote returns here without cancelling, so the click goes ahead as a normal
        // stick use.
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            LinkedTarget target = getLinkedTarget(meta);
            if (target == null) return;

            World targetWorld = Bukkit.getWorld(target.world());
            if (targetWorld == null) {
                player.sendActionBar(Component.text("Target world is currently unloaded.", NamedTextColor.RED));
                return;
            }

            Location targetLocation = new Location(targetWorld, target.x(), target.y(), target.z());
            // The cooldown is set before the pulse is scheduled; the client shows it as a cooldown
            // overlay on every stick.
            player.setCooldown(Material.STICK, 20);
            triggerPulse(targetLocation);

            player.sendActionBar(Component.text("Signal transmitted!", NamedTextColor.YELLOW));
            // Cancelling stops the same click from also interacting with the block the player was
            // facing.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockDispense(BlockDispenseEvent event) {
        // Droppers also raise BlockDispenseEvent; only dispensers act as transmitters.
        if (event.getBlock().getType() != Material.DISPENSER) return;

        ItemStack item = event.getItem();
        if (item.getType() != Material.STICK) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        if (meta.getPersistentDataContainer().has(remoteKey, PersistentDataType.BYTE)) {
            LinkedTarget target = getLinkedTarget(meta);
            if (target == null) return;

            World targetWorld = Bukkit.getWorld(target.world());
            if (targetWorld == null) return;

            // Cancelling keeps the remote inside the dispenser, so it can fire again on the next
            // signal. An unlinked remote or an unloaded world returns before this line, and the
            // stick is dispensed normally.
            event.setCancelled(true);
            triggerPulse(new Location(targetWorld, target.x(), target.y(), target.z()));
        }
    }

    @EventHandler
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        AnvilInventory inv = event.getInventory();
        ItemStack base = inv.getItem(0);
        ItemStack result = event.getResult();

        if (base == null || result == null) return;

        ItemMeta baseMeta = base.getItemMeta();
        if (baseMeta == null) return;

        boolean isRemote = baseMeta.getPersistentDataContainer().has(remoteKey, PersistentDataType.BYTE);
        boolean isTrigger = baseMeta.getPersistentDataContainer().has(triggerKey, PersistentDataType.BYTE);

        // For items without a marker, the only change made is to block a stick whose anvil result
        // gains Curse of Vanishing that the base item didn't already have.
        if (!isRemote && !isTrigger) {
            if (base.getType() == Material.STICK && result.getEnchantments().containsKey(Enchantment.VANISHING_CURSE)) {
                if (!base.getEnchantments().containsKey(Enchantment.VANISHING_CURSE)) {
                    event.setResult(null);
                }
            }
            return;
        }

        String renameText = inv.getRenameText();
        // Without rename text, the anvil's own result is left unchanged.
        if (renameText == null || renameText.isEmpty()) return;

        ItemMeta resultMeta = result.getItemMeta();
        if (resultMeta == null) return;

        // Gold for remotes and red for triggers, plus " (Linked)" when the base remote has a world
        // key. Example: renaming a linked remote "Door" gives a gold "Door (Linked)".
        ChatColor color = isRemote ? ChatColor.GOLD : ChatColor.RED;
        boolean linked = isRemote && baseMeta.getPersistentDataContainer().has(worldKey, PersistentDataType.STRING);
        String suffix = linked ? " (Linked)" : "";

        resultMeta.setDisplayName(color + renameText + suffix);

        result.setItemMeta(resultMeta);
        event.setResult(result);
    }

    /**
     * Example: a block at 10, 64, -5 in world "world" gives "world;10;64;-5". The location must
     * have a world.
     */
    private String locKey(Location loc) {
        return loc.getWorld().getName() + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ();
    }

    private void loadTriggerBlocks() {
        if (!triggerBlocksFile.exists()) return;
        YamlConfiguration config = YamlConfiguration.loadConfiguration(triggerBlocksFile);
        // Entries are added to whatever the set already holds; a missing "blocks" entry gives
        // getStringList an empty list, so nothing is added.
        triggerBlocks.addAll(config.getStringList("blocks"));
    }

    /**
     * synchronized stops two saves from writing the file at the same time; the set is copied to a
     * list before it is serialized.
     */
    private synchronized void saveTriggerBlocks() {
        if (triggerBlocksFile == null) return;
        YamlConfiguration config = new YamlConfiguration();
        config.set("blocks", new ArrayList<>(triggerBlocks));
        try {
            config.save(triggerBlocksFile);
        } catch (IOException e) {
            getLogger().warning("Failed to save trigger block data: " + e.getMessage());
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        // Only blocks placed from a tagged trigger item are recorded; a plain target block placed
        // by hand is not tracked.
        if (meta.getPersistentDataContainer().has(triggerKey, PersistentDataType.BYTE)) {
            triggerBlocks.add(locKey(event.getBlock().getLocation()));
            // Saving on every placement keeps the file in step with the set.
            saveTriggerBlocks();
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        String key = locKey(block.getLocation());
        if (!triggerBlocks.contains(key)) return;

        // When drops are enabled the entry stays, so onBlockDropItem can find it and swap the
        // drop; otherwise no drop event follows and the entry is removed here.
        if (!event.isDropItems()) {
            triggerBlocks.remove(key);
            saveTriggerBlocks();
        }
    }

    @EventHandler
    public void onBlockDropItem(BlockDropItemEvent event) {
        String key = locKey(event.getBlock().getLocation());
        // remove returns false for untracked locations, which leaves ordinary drops untouched.
        if (!triggerBlocks.remove(key)) return;

        saveTriggerBlocks();
        // The vanilla drops are replaced by a single tagged trigger, so mining and re-placing
        // keeps the block a trigger.
        event.getItems().clear();
        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation(), createTrigger(1));
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        cleanupExploded(event.blockList());
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        cleanupExploded(event.blockList());
    }

    /**
     * Only target blocks are looked up. Exploded triggers lose their entry here, but their drops
     * are not swapped in this method.
     */
    private void cleanupExploded(List<Block> blocks) {
        boolean changed = false;
        for (Block block : blocks) {
            if (block.getType() == Material.TARGET) {
                if (triggerBlocks.remove(locKey(block.getLocation()))) {
                    changed = true;
                }
            }
        }
        // At most one save per explosion, and only when at least one entry was removed.
        if (changed) saveTriggerBlocks();
    }
}
