/*
 * Drives the plug-in through the scripted Server, one console line per action, and checks what it
 * prints, what players hold, the power of target blocks and the saved trigger_blocks.yml. Each
 * test begins with a new Server in its own temporary folder, with the plug-in enabled and the
 * setup script already played. System.out is captured, and run clears the buffer first, so each
 * assertion sees only the output of its own call.
 */
package dev.xeaf.wirelessredstonetrigger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WirelessRedstoneTriggerTest {
    /**
     * JUnit supplies a new empty folder for each test, and the Server uses it as its root, so the
     * plug-in's data file is written under root/plugins.
     */
    @TempDir
    File root;
    Server server;
    /**
     * Collects everything printed once start redirects System.out: stub output, chat lines and
     * action-bar lines alike.
     */
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    // Steve holds the kit in slots 0 and 1; a target block is at 9 9 9, a dispenser at 0 9 0.
    @BeforeEach
    void start() throws Exception {
        // UTF-8 here must match the decoding in run, or the § colour codes in expected strings
        // would not compare equal.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        // Building the Server also makes it the one that Bukkit's static methods answer for.
        server = new Server(root);
        // Must come before the script, because the commands, listeners and recipes it uses only
        // exist once the plug-in is loaded.
        server.enable();
        // Steve joins as op, so only he passes permission checks, and /wr fills slots 0 and 1.
        // Hold 2 makes each place take from the free slot 2, which empties again after the TARGET
        // is placed and then takes the DISPENSER.
        run("join Steve op", "join Alex", "Steve /wr", "Steve get TARGET", "Steve hold 2", "Steve place 9 9 9", "Steve get DISPENSER",
                "Steve place 0 9 0", "Steve hold 0");
    }

    /**
     * Plays the lines in order and returns only their output, with the plug-in's namespace prefix
     * removed so that expected strings can show bare tag keys such as is_wireless_remote.
     */
    private String run(String... lines) throws Exception {
        printed.reset();
        for (String line : lines) server.run(line);
        return printed.toString("UTF-8").replace("wirelessredstonetrigger:", "");
    }

    private String tracked() throws Exception {
        // Raw text of the plug-in's saved block list, compared against exact YAML.
        return Files.readString(new File(root, "plugins/WirelessRedstoneTrigger/trigger_blocks.yml").toPath());
    }

    @Test
    void enablesThroughPluginYmlAndSavesOnDisable() throws Exception {
        // Both labels give the same Command object, so the alias is wired as well as the main
        // name.
        assertEquals(server.commands.get("wr"), server.commands.get("wirelessredstone"));
        // The setup placed a plain TARGET rather than a trigger item, so the file written on
        // disable holds an empty list.
        server.disable();
        assertEquals("blocks: []\n", tracked());
    }

    @Test
    void wrGivesTheKitToPlayersOnly() throws Exception {
        // (?s) lets .* span lines; the patterns pin each item's type, name and tag without fixing
        // the fields between them.
        assertTrue(run("inv Steve").matches("(?s)0: STICK x1 name=§6Wireless Redstone Remote .*is_wireless_remote=1}\n"
                + "1: TARGET x1 name=§cWireless Redstone Trigger .*is_wireless_trigger=1}\n"));
        // The console has no inventory, so a bare /wr from it answers with usage instead of a kit.
        assertEquals("[Steve] §aGiven standard Wireless Redstone kit.\n[console] Console must specify arguments: /wr give <player> <item>\n",
                run("Steve /wr", "console /wr"));
    }

    @Test
    void giveGivesTaggedItems() throws Exception {
        // The optional last argument sets the stack size, here 3.
        assertTrue(run("console /wr give Alex trigger 3", "inv Alex").endsWith("0: TARGET x3 name=§cWireless Redstone Trigger lore=null glint=null enchantments={} tags={is_wireless_trigger=1}\n"));
    }

    @Test
    void giveErrorPaths() throws Exception {
        // One error per script line, in order: unknown player, non-numeric amount, unknown item,
        // too few arguments, and finally Alex, a non-op, refused.
        assertEquals("[Steve] §cPlayer not found.\n[Steve] §cAmount must be a number.\n[Steve] §cUnknown item. Use 'remote' or 'trigger'.\n"
                + "[Steve] §cUsage: /wr give <player> <remote|trigger> [amount]\n[Alex] §cYou do not have permission to use this command.\n",
                run("Steve /wr give Nobody remote", "Steve /wr give Alex remote x", "Steve /wr give Alex wand", "Steve /wr give Alex",
                        "Alex /wr give Alex remote"));
    }

    @Test
    void tabCompletesForAdminsOnly() throws Exception {
        // Each query completes the last argument, and a trailing space asks for the next one;
        // Alex, who is not an op, gets an empty list.
        assertEquals("[give]\n[Steve, Alex]\n[remote, trigger]\n[1, 16, 64]\n[]\n",
                run("Steve tab /wr g", "Steve tab /wr give S", "Steve tab /wr give Alex ", "Steve tab /wr give Alex remote ", "Alex tab /wr g"));
    }

    @Test
    void craftsTaggedRemoteAndTrigger() throws Exception {
        // Each of the three words is a grid row of three cells, with - for an empty cell.
        assertTrue(run("Steve craft -,ENDER_PEARL,- -,STICK,- -,REDSTONE,-").matches("Crafted STICK x1 name=§6Wireless Redstone Remote .*is_wireless_remote=1}\n"));
        assertTrue(run("Steve craft -,REDSTONE,- REDSTONE,TARGET,REDSTONE -,REDSTONE,-").contains("is_wireless_trigger=1"));
    }

    @Test
    void clickOnTargetBlockLinksRemote() throws Exception {
        // Right-clicking a target block cancels the click and rewrites the held remote with the
        // block's world and coordinates, a (Linked) suffix, lore and glint.
        assertTrue(run("Steve click 9 9 9", "inv Steve").startsWith("[Steve action bar] Linked to target block at 9, 9, 9\nClick cancelled.\n"
                + "0: STICK x1 name=§6Wireless Redstone Remote (Linked) lore=[§7Linked to: §f9, 9, 9, §8World: world] glint=true enchantments={} "
                + "tags={is_wireless_remote=1, target_world=world, target_x=9, target_y=9, target_z=9}"));
        // Nine ticks after linking, a right-click in the air is still not handled; the next test
        // waits ten ticks before its click transmits.
        assertEquals("Click not cancelled.\n", run("tick 9", "Steve click air"));
    }

    @Test
    void linkedRemotePowersTargetForTwentyTicks() throws Exception {
        run("Steve click 9 9 9", "tick 10");
        // Power is set by a scheduled task, so it reads 0 right after the click and 15 one tick
        // later. After 19 more ticks it is still 15, and the next tick returns it to 0.
        assertEquals("[Steve action bar] Signal transmitted!\nClick cancelled.\nTARGET power 0\nTARGET power 15\nTARGET power 15\nTARGET power 0\n",
                run("Steve click air", "block 9 9 9", "tick", "block 9 9 9", "tick 19", "block 9 9 9", "tick", "block 9 9 9"));
    }

    @Test
    void dispenserFiresLinkedRemoteAndKeepsIt() throws Exception {
        // Firing a linked remote cancels the dispense event, so the dispenser keeps the item, and
        // the target shows power one tick later.
        assertTrue(run("Steve click 9 9 9", "Steve dispense 0 9 0", "tick", "block 9 9 9").endsWith("kept the item.\nTARGET power 15\n"));
    }

    @Test
    void anvilKeepsColourAndLinkedSuffix() throws Exception {
        // The new name keeps the remote's gold code, and the (Linked) suffix is added back after
        // it.
        assertTrue(run("Steve click 9 9 9", "Steve anvil Zapper").contains("name=§6Zapper (Linked) "));
        // Slot 1 holds the trigger, whose new name keeps its red code.
        assertTrue(run("Steve hold 1", "Steve anvil Boom").contains("name=§cBoom "));
        // A plain stick, renamed with the vanishing curse added, has its anvil result cleared.
        assertEquals("The anvil result was cleared.\n", run("Steve get STICK", "Steve hold 2", "Steve anvil Stick curse"));
    }

    @Test
    void remoteBranchesThatDoNothing() throws Exception {
        // An off-hand click, an air click with the unlinked remote, and dispensing that remote are
        // all ignored, so the dispenser ejects it.
        assertTrue(run("Steve click 9 9 9 offhand", "Steve click air", "Steve dispense 0 9 0").startsWith("Click not cancelled.\nClick not cancelled.\nThe dispenser ejected"));
        // Dispensing emptied slot 0, so /wr refills it with a remote, which is then linked before
        // its target is broken.
        run("Steve /wr", "Steve click 9 9 9", "Steve break 9 9 9", "tick 10");
        // The remote still transmits, but the broken position stays AIR once the pulse would have
        // ended.
        assertEquals("[Steve action bar] Signal transmitted!\nClick cancelled.\nAIR\n", run("Steve click air", "tick 30", "block 9 9 9"));
        var remote = server.players.get("steve").getInventory().getItem(0);
        var meta = remote.getItemMeta();
        // Swaps the stored world name for one that Bukkit.getWorld cannot resolve, which reaches
        // the unloaded-world branch.
        meta.getPersistentDataContainer().values.replaceAll((key, value) -> value.equals("world") ? "nether" : value);
        remote.setItemMeta(meta);
        // For an unknown world the click only warns and is not cancelled, and the dispenser ejects
        // the remote.
        assertTrue(run("Steve click air", "Steve dispense 0 9 0").startsWith("[Steve action bar] Target world is currently unloaded.\nClick not cancelled.\nThe dispenser ejected"));
    }

    @Test
    void brokenTriggerDropsTaggedTriggerAfterRestart() throws Exception {
        // Places a real trigger item, then restarts, so the plug-in has to reload its list from
        // the file.
        run("Steve hold 1", "Steve place 1 1 1", "restart");
        // Each entry is a world;x;y;z string.
        assertEquals("blocks:\n- world;1;1;1\n", tracked());
        // Breaking a tracked trigger replaces the plain TARGET drop with the tagged trigger item
        // and removes the entry.
        assertTrue(run("Steve break 1 1 1").matches("Dropped \\[TARGET x1 name=§cWireless Redstone Trigger .*is_wireless_trigger=1}]\n"));
        assertEquals("blocks: []\n", tracked());
    }

    @Test
    void creativeBreakExplosionAndPlainTargetsAreNotSwapped() throws Exception {
        // Two trigger items go into slot 2, and both placements are tracked.
        run("Steve /wr give Steve trigger 2", "Steve hold 2", "Steve place 1 1 1", "Steve place 2 2 2");
        // A creative-mode break drops nothing.
        assertEquals("Dropped []\n", run("Steve break 1 1 1 creative"));
        // The explosion removes 2 2 2, and the plain target then placed at 1 1 1 must not be
        // tracked.
        run("explode 2 2 2", "Steve get TARGET", "Steve place 1 1 1");
        assertEquals("blocks: []\n", tracked());
        // The plain target drops as an untagged item with no display name.
        assertTrue(run("Steve break 1 1 1").startsWith("Dropped [TARGET x1 name=null"));
    }
}
