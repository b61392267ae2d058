/*
 * Exercises the five commands and the settings and reset menus through clicks. It checks saved
 * config flags, slot labels, broadcasts to other players and each refusal. Alex is an op while
 * players who join later are not, and the permission checks rely on that. The settings menu uses
 * slots 9 to 17 as switches and 22 as start, and the reset menu confirms at 11 and cancels at 15.
 */
package de.Eltalin.challange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.SPlayer;

/** The commands and the two menus, with their refusals. */
class MenuTest extends PluginTest {

    /** Slot, saved flag and menu label of each challenge. */
    private static final String[][] SWITCHES = {
        {"9", "random_crafting", "random_crafting"}, {"10", "block_randomizer", "block_randomizer"},
        {"11", "random_effect", "random_effect"}, {"12", "entity_size", "random_size"},
        {"13", "chunk_wipe", "chunk_wipe"}, {"14", "ultrahardcore", "ultrahardcore"},
        {"15", "random_teleport", "random_teleport"}, {"16", "no_crafting_table", "no_crafting"},
        {"17", "no_armor", "no_armor"},
    };

    @Test
    void settingsOpensTheMenu() {
        server.command(alex, "/settings");
        assertEquals(message("messages.gui.settings_title"), alex.view.getTitle());
        // Before any click, slot 13 shows a barrier with the inactive chunk wipe label.
        assertTrue(alex.seen.contains("slot: slot 13: BARRIER " + message("messages.gui.chunk_wipe_inactive")));
    }

    @Test
    void eachSlotSwitchesItsChallengeAndTheStartButtonStartsTheRun() {
        server.command(alex, "/settings");
        for (String[] challenge : SWITCHES) {
            server.click(alex, Integer.parseInt(challenge[0]));
            // Each click writes challenges.<flag> as true to config.yml at once, and the slot is
            // redrawn with its active label.
            assertTrue(savedConfig().getBoolean("challenges." + challenge[1], false), challenge[1]);
            String label = " " + message("messages.gui." + challenge[2] + "_active");
            assertTrue(alex.seen.stream().anyMatch(line -> line.startsWith("slot: slot " + challenge[0] + ": ") && line.endsWith(label)));
        }
        assertEquals(9, alex.seen.stream().filter("sound: UI_BUTTON_CLICK"::equals).count());
        server.click(alex, 22);
        assertTrue(main.isRunning());
        assertNull(alex.view);
    }

    @Test
    void theStartButtonAcceptsNoArmorAlone() {
        // No armor alone, in slot 17, counts as an active challenge for the start button.
        startRun(17);
        assertTrue(main.isRunning());
    }

    @Test
    void pauseAndResumeBroadcast() {
        SPlayer bob = server.join("Bob");
        startRun(13);
        server.command(alex, "/pause");
        assertFalse(main.isRunning());
        // Pausing also freezes the server's ticks, and both notices reach Bob as well.
        assertTrue(server.tickFrozen);
        assertTrue(saw(bob, "chat", "messages.commands.pause_success"));
        server.command(alex, "/resume");
        assertTrue(main.isRunning());
        assertFalse(server.tickFrozen);
        assertTrue(saw(bob, "chat", "messages.commands.resume_success"));
    }

    @Test
    void aConfirmedResetStartsAFreshRunInANewWorld() {
        SPlayer bob = server.join("Bob");
        startRun(10, 14, 16);
        seconds(5);
        Material[] blocks = {Material.STONE, Material.DIRT, Material.GRASS_BLOCK, Material.BEDROCK, Material.NETHERRACK, Material.CACTUS};
        List<Material> before = new ArrayList<>();
        // Records the drops under the randomizer to compare with the next run's drops.
        for (Material block : blocks) before.add(breakBlock(block));
        bob.inventory.setItem(0, new ItemStack(Material.DIRT));
        confirmReset();
        assertTrue(saw(bob, "chat", "messages.commands.reset_start"));
        assertFalse(main.isRunning());
        FileConfiguration saved = savedConfig();
        // The reset sets the saved time to 0 and every flag to false, and it also switches the
        // live challenges off.
        assertEquals(0, saved.getInt("challenge-time", -1));
        for (String[] challenge : SWITCHES) assertFalse(saved.getBoolean("challenges." + challenge[1], true));
        assertFalse(main.getUltraHardcore().isActive());
        assertFalse(main.getNoCraftingTable().isActive());
        // The move comes 60 ticks after the confirm. At 59 Bob is still in the main world, and at
        // 60 both players are in a new world under worlds/challenge_ with cleared inventories.
        server.tick(59);
        assertEquals("world", bob.getWorld().getName());
        server.tick(1);
        World first = bob.getWorld();
        assertTrue(first.getName().startsWith("worlds/challenge_"));
        assertEquals(first, alex.getWorld());
        assertNull(bob.inventory.getItem(0));
        assertTrue(saw(bob, "chat", "messages.commands.reset_success"));

        server.command(alex, "/resume");
        List<Material> after = new ArrayList<>();
        for (Material block : blocks) after.add(breakBlock(block));
        // The drops after the reset and resume must differ from the first run's drops.
        assertNotEquals(before, after);

        confirmReset();
        server.tick(60);
        // A second reset, 60 ticks on, must unload the world the first reset created.
        assertFalse(Bukkit.getWorlds().contains(first));
    }

    @Test
    void activeChallengesListsEachChallenge() {
        startRun(13);
        server.command(alex, "/activechallanges");
        assertTrue(saw(alex, "chat", "messages.activechallanges.header"));
        assertTrue(alex.seen.contains("chat: " + message("messages.activechallanges.chunk_wipe") + " " + message("messages.activechallanges.active")));
        // Chunk wipe shows as active and the other eight challenges as inactive.
        assertEquals(8, alex.seen.stream().filter(line -> line.endsWith(" " + message("messages.activechallanges.inactive"))).count());
    }

    @Test
    void playersWithoutPermissionAndSettingsWhileRunningAreRefused() {
        SPlayer bob = server.join("Bob");
        for (String command : new String[] {"/settings", "/pause", "/resume", "/reset", "/activechallanges"}) server.command(bob, command);
        // Bob is not an op, so each of the five commands is refused and no menu opens.
        assertEquals(5, count(bob, "chat", "messages.commands.no_permission"));
        assertNull(bob.view);

        // Opening the menu for Bob directly still does not let him click. The click is refused a
        // sixth time, the view closes and chunk wipe stays off.
        main.getGui().openSettings(bob);
        server.click(bob, 13);
        assertEquals(6, count(bob, "chat", "messages.commands.no_permission"));
        assertNull(bob.view);
        assertFalse(main.getChunkWipe().isActive());

        startRun(13);
        server.command(alex, "/settings");
        // While a run is going, /settings is refused.
        assertTrue(saw(alex, "chat", "messages.commands.settings_running"));
        assertNull(alex.view);
    }

    @Test
    void pauseResumeAndStartAreRefusedInTheWrongState() {
        server.command(alex, "/pause");
        assertTrue(saw(alex, "chat", "messages.commands.pause_already_paused"));
        server.command(alex, "/resume");
        server.command(alex, "/settings");
        server.click(alex, 22);
        // With no challenge on, /resume and the start button are both refused with the same
        // message.
        assertEquals(2, count(alex, "chat", "messages.commands.resume_none_active"));
        assertFalse(main.isRunning());

        // The menu is still open, so this click switches chunk wipe on. The first /resume then
        // starts the run and the second is refused.
        server.click(alex, 13);
        server.command(alex, "/resume");
        server.command(alex, "/resume");
        assertTrue(saw(alex, "chat", "messages.commands.resume_already_running"));
        server.click(alex, 22);
        // The start button is also refused while a run is going.
        assertTrue(saw(alex, "chat", "messages.commands.already_running"));
    }

    @Test
    void menusKeepTheirItemsAndOnlyTheirOwnSlotsCount() {
        server.command(alex, "/reset");
        server.click(alex, 15);
        // Slot 15 of the reset menu cancels: the menu closes and no reset starts.
        assertTrue(saw(alex, "chat", "messages.commands.reset_cancelled"));
        assertNull(alex.view);
        assertFalse(alex.seen.contains("chat: " + message("messages.commands.reset_start")));

        server.command(alex, "/settings");
        alex.inventory.setItem(13, new ItemStack(Material.DIRT));
        // Raw slot 27 + 13 is slot 13 of Alex's inventory, below the 27 menu slots, so clicking
        // the dirt there must not switch chunk wipe.
        server.click(alex, 27 + 13);
        assertFalse(main.getChunkWipe().isActive());

        InventoryClickEvent take = new InventoryClickEvent(alex.view, InventoryType.SlotType.CONTAINER, 13, null, false);
        server.callEvent(take);
        // A click on menu slot 13 itself is cancelled, so menu items cannot be taken.
        assertTrue(take.isCancelled());
    }
}
