/*
 * Covers a run from start to end: what survives a restart, the timer and its saving, difficulty
 * and language from config, and the events that pause, end or win a run or move a player. Each
 * config change is saved and followed by a restart, so the plugin reads it on start.
 */
package de.Eltalin.challange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.SDragon;
import standin.SLiving;
import standin.SPlayer;

/** Start and stop, timer, difficulty, language and the run-wide events. */
class RunTest extends PluginTest {

    @Test
    void aRestartFindsTheSavedRun() throws Exception {
        assertTrue(new File(folder, "plugins/Challange/languages/de.yml").exists());
        assertTrue(new File(folder, "plugins/Challange/database.db").exists());
        // A fresh start with no run has its ticks frozen.
        assertTrue(server.tickFrozen);
        startRun(13);
        seconds(3);
        // After three seconds and a restart, the run, its chunk wipe flag and the saved time all
        // come back.
        restart();
        assertTrue(main.isRunning());
        assertFalse(server.tickFrozen);
        assertTrue(main.getChunkWipe().isActive());
        assertFalse(main.getBlockRandomizer().isActive());
        seconds(1);
        // One more second shows 00:04: the three saved seconds plus the new one.
        assertTrue(alex.seen.contains("actionbar: " + message("messages.timer.actionbar").replace("%time%", "00:04")));
    }

    @Test
    void theTimerCountsAndIsSavedWhileRunningAndShowsWhilePaused() {
        startRun(13);
        seconds(2);
        // Two running seconds are already saved to config.yml.
        assertEquals(2, savedConfig().getInt("challenge-time", -1));
        server.command(alex, "/pause");
        seconds(2);
        String shown = "actionbar: " + message("messages.timer.actionbar").replace("%time%", "00:02");
        // While paused, the actionbar keeps showing 00:02, three lines in all, and the saved time
        // stays at 2.
        assertEquals(3, alex.seen.stream().filter(shown::equals).count());
        assertEquals(2, savedConfig().getInt("challenge-time", -1));
    }

    @Test
    void theDifficultyReachesEveryWorldAndAResetWorldAndAnUnknownOneGivesHard() throws Exception {
        main.getConfig().set("difficulty", "peaceful");
        main.saveConfig();
        restart();
        // Peaceful reaches every loaded world after the restart, and also the world made by a
        // reset.
        for (World world : Bukkit.getWorlds()) assertEquals(Difficulty.PEACEFUL, world(world.getName()).difficulty);
        confirmReset();
        seconds(3);
        assertEquals(Difficulty.PEACEFUL, world(alex.getWorld().getName()).difficulty);

        main.getConfig().set("difficulty", "nonsense");
        main.saveConfig();
        restart();
        // An unknown difficulty name falls back to hard.
        assertEquals(Difficulty.HARD, world("world").difficulty);
    }

    @Test
    void messagesComeFromTheLanguageFileAndAMissingOneIsNamed() throws Exception {
        assertEquals("\u00A7eDer Timer wurde pausiert.", message("messages.commands.pause_success"));
        // A missing key yields a red not-found text that names the key.
        assertEquals("\u00A7cMessage not found: messages.nothing", message("messages.nothing"));

        main.getConfig().set("language", "xx");
        main.saveConfig();
        restart();
        // An unknown language creates an empty xx.yml, so every lookup gives the not-found text.
        assertEquals(0, new File(folder, "plugins/Challange/languages/xx.yml").length());
        assertEquals("\u00A7cMessage not found: messages.commands.pause_success", message("messages.commands.pause_success"));
    }

    @Test
    void theLastPlayerLeavingPausesTheRun() {
        SPlayer bob = server.join("Bob");
        startRun(13);
        server.quit(bob);
        // The run goes on while anyone stays, and only the last quit pauses it.
        assertTrue(main.isRunning());
        server.quit(alex);
        assertFalse(main.isRunning());
        assertTrue(saw(alex, "chat", "messages.timer.paused_empty"));
    }

    @Test
    void aDeathEndsTheRunForEveryone() {
        SPlayer bob = server.join("Bob");
        startRun(13);
        // One player's death ends the run for everyone: ticks freeze, every player becomes a
        // spectator and each gets the death title and the dragon growl.
        server.callEvent(new PlayerDeathEvent(bob));
        assertFalse(main.isRunning());
        assertTrue(server.tickFrozen);
        for (SPlayer player : new SPlayer[] {alex, bob}) {
            assertEquals(GameMode.SPECTATOR, player.getGameMode());
            assertTrue(player.seen.contains("title: " + message("messages.titles.death.title") + " / " + message("messages.titles.death.subtitle")));
            assertTrue(player.seen.contains("sound: ENTITY_ENDER_DRAGON_GROWL"));
        }
    }

    @Test
    void theDragonsDeathWinsTheRunAndAnotherMobsDoesNot() {
        startRun(13);
        server.callEvent(new EntityDeathEvent(new SLiving(alex.getLocation())));
        // Only the ender dragon's death wins the run; any other mob's death is ignored.
        assertTrue(main.isRunning());
        server.callEvent(new EntityDeathEvent(new SDragon(alex.getLocation())));
        assertFalse(main.isRunning());
        assertTrue(alex.seen.contains("title: " + message("messages.titles.win.title") + " / " + message("messages.titles.win.subtitle")));
        assertTrue(alex.seen.contains("sound: UI_TOAST_CHALLENGE_COMPLETE"));
    }

    @Test
    void aRespawnIsAboveTheActiveWorldsSpawn() {
        PlayerRespawnEvent event = new PlayerRespawnEvent(alex, new Location(world("world_nether"), 5, 70, 5));
        server.callEvent(event);
        assertEquals(world("world"), event.getRespawnLocation().getWorld());
        // A respawn in the nether is moved to the main world at y 64.
        assertEquals(64, event.getRespawnLocation().getBlockY());
    }

    @Test
    void aPlayerJoiningOutsideTheActiveWorldIsResetThere() {
        SPlayer bob = server.join("Bob");
        // Bob leaves before the reset, so he stays in the main world while Alex moves on.
        server.quit(bob);
        confirmReset();
        seconds(3);
        World active = alex.getWorld();
        assertNotEquals("world", active.getName());
        bob.inventory.setItem(0, new ItemStack(Material.DIRT));
        bob.health = 3;
        bob.level = 7;
        bob.gameMode = GameMode.SPECTATOR;
        alex.inventory.setItem(0, new ItemStack(Material.DIRT));
        server.quit(alex);
        server.join("Alex");
        server.join("Bob");
        server.tick(9);
        // Nine ticks after joining, Bob is still outside the active world. At ten he is moved
        // there at y 64 with an empty inventory, full health, level 0 and survival mode.
        assertEquals("world", bob.getWorld().getName());
        server.tick(1);
        assertEquals(active, bob.getWorld());
        assertEquals(64, bob.getLocation().getBlockY());
        assertEquals(null, bob.inventory.getItem(0));
        assertEquals(20, bob.health);
        assertEquals(0, bob.level);
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        // Alex rejoined inside the active world, so his inventory is left as it was.
        assertEquals(Material.DIRT, alex.inventory.getItem(0).getType());
    }
}
