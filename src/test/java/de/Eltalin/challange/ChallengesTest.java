/*
 * Drives each challenge through the settings menu and server ticks, then checks what players,
 * worlds and events show. startRun switches challenges on by menu slot and presses start at slot
 * 22. The slots are 9 random crafting, 10 block randomizer, 11 random effect, 12 entity size, 13
 * chunk wipe, 14 ultrahardcore, 15 random teleport, 16 no crafting table and 17 no armor.
 * seconds(n) runs 20 ticks per second, and received text is matched in seen as "kind: text" lines.
 */
package de.Eltalin.challange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.SInventory;
import standin.SLiving;
import standin.SMeta;
import standin.SPlayer;
import standin.SView;

/** Each challenge through the run, and the effect picks kept in the database. */
class ChallengesTest extends PluginTest {

    private static final ItemStack CHESTPLATE = new ItemStack(Material.IRON_CHESTPLATE);

    @Test
    void aBrokenBlockDropsTheMaterialItsTypeMapsTo() {
        startRun(10);
        // Null would mean the normal drop was kept, so a non-null material shows the randomizer
        // replaced it.
        Material drop = breakBlock(Material.STONE);
        assertTrue(drop != null);
        // A second stone gives the same material, so the mapping from block type to drop stays
        // fixed within a run.
        assertEquals(drop, breakBlock(Material.STONE));
    }

    @Test
    void aChunkIsWipedSixtySecondsAfterAPlayerEntersIt() {
        startRun(13);
        Block grass = alex.getWorld().getBlockAt(5, 63, 5);
        seconds(59);
        assertTrue(saw(alex, "bossbar", "messages.chunkwipe.bossbar_start"));
        // At 59 seconds the bossbar shows the timer text with %time% replaced by 1, and the grass
        // block is still there.
        assertTrue(alex.seen.contains("bossbar: " + message("messages.chunkwipe.bossbar_timer").replace("%time%", "1")));
        assertEquals(Material.GRASS_BLOCK, grass.getType());
        seconds(1);
        assertEquals(Material.AIR, grass.getType());
        // At 60 seconds the whole chunk is cleared, down to the corner block at 15, -64, 15.
        assertEquals(Material.AIR, alex.getWorld().getBlockAt(15, -64, 15).getType());
        // x 16 is the first column of the next chunk, so that chunk is left alone.
        assertEquals(Material.GRASS_BLOCK, alex.getWorld().getBlockAt(16, 63, 5).getType());
    }

    @Test
    void mobsGetOneNewScaleThatLaterSpawnsShareAndAResetUndoes() {
        // This mob is spawned before the run starts, so the resize must also reach mobs that
        // already exist.
        SLiving cow = world("world").spawn(new SLiving(alex.getLocation()));
        startRun(12);
        seconds(300);
        assertTrue(saw(alex, "chat", "messages.entitysize.resized"));
        // The new scale lies between 0.1 and 10 and is not the default 1.0, while players keep
        // 1.0.
        assertTrue(cow.scale >= 0.1 && cow.scale <= 10 && cow.scale != 1.0);
        assertEquals(1.0, alex.scale);
        // A mob spawned after the pick gets the same scale rather than a new one.
        assertEquals(cow.scale, world("world").spawn(new SLiving(alex.getLocation())).scale);
        confirmReset();
        assertEquals(1.0, cow.scale);
    }

    @Test
    void randomEffectsStackAreRebuiltAndClearedAndMilkIsRefused() {
        startRun(11);
        // Six effect types, so seven picks repeat at least one.
        String picked = "chat: " + message("messages.randomeffekt.received").split("%effect%")[0];
        // Ticks one second at a time until seven picks are seen, and gives up after 7 times 300
        // seconds.
        for (int second = 0; second < 7 * 300 && alex.seen.stream().filter(line -> line.startsWith(picked)).count() < 7; second++) seconds(1);
        int levels = 0;
        // Amplifier plus one counts the picks per type; a type picked twice has amplifier 1 and
        // adds 2, so seven picks sum to 7.
        for (PotionEffect effect : alex.getActivePotionEffects()) levels += effect.getAmplifier() + 1;
        assertEquals(7, levels);
        assertEquals(7, main.getDatabase().getEffects().size());

        SPlayer bob = server.join("Bob");
        // Bob starts with speed at amplifier 4. After the rebuild his amplifiers equal Alex's, so
        // an effect already on a player is replaced by the stacked level.
        bob.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 4));
        main.getRandomEffekt().giveAllEffectsToPlayer(bob);
        assertEquals(amplifiers(alex), amplifiers(bob));

        PlayerItemConsumeEvent milk = new PlayerItemConsumeEvent(alex, new ItemStack(Material.MILK_BUCKET));
        server.callEvent(milk);
        assertTrue(milk.isCancelled());
        assertTrue(saw(alex, "chat", "messages.randomeffekt.no_milk"));

        confirmReset();
        assertTrue(alex.getActivePotionEffects().isEmpty());
        assertTrue(main.getDatabase().getEffects().isEmpty());
    }

    @Test
    void theEffectPicksSurviveARestart() throws Exception {
        startRun(11);
        seconds(300);
        Map<String, Integer> picked = amplifiers(alex);
        assertFalse(picked.isEmpty());
        // After the restart, the rebuild reads the picks back from database.db and must give the
        // same types and amplifiers.
        restart();
        main.getRandomEffekt().giveAllEffectsToPlayer(alex);
        assertEquals(picked, amplifiers(alex));
    }

    @Test
    void playersAreTeleportedToSafeGroundAndSpectatorsStay() {
        SPlayer bob = server.join("Bob");
        bob.gameMode = GameMode.SPECTATOR;
        startRun(15);
        seconds(600);
        assertEquals(world("world"), bob.getWorld());
        World target = alex.getWorld();
        int x = alex.getLocation().getBlockX();
        int y = alex.getLocation().getBlockY();
        int z = alex.getLocation().getBlockZ();
        // Safe ground means a solid block under the feet and air at the feet.
        assertTrue(target.getBlockAt(x, y - 1, z).getType().isSolid());
        assertTrue(target.getBlockAt(x, y, z).getType().isAir());
        if (target.getEnvironment() != World.Environment.THE_END) {
            // Outside the End, each horizontal coordinate lies between 1000 and 10000 from the
            // origin, in either sign.
            assertTrue(Math.abs(x) >= 1000 && Math.abs(x) <= 10000 && Math.abs(z) >= 1000 && Math.abs(z) <= 10000);
        }
        // Maps the target world's environment to the suffix of its world-name message: overworld,
        // nether or end.
        String where = target.getEnvironment() == World.Environment.NORMAL ? "overworld" : target.getEnvironment() == World.Environment.NETHER ? "nether" : "end";
        assertTrue(alex.seen.contains("chat: " + message("messages.randomteleport.teleported").replace("%x%", "" + x)
                .replace("%y%", "" + y).replace("%z%", "" + z).replace("%world%", message("messages.randomteleport.world_" + where))));
    }

    @Test
    void ultraHardcoreSwitchesRegenerationAndHeartsAndBuildsItsIcon() {
        // No run is started here; a click on slot 14 switches ultrahardcore on straight from the
        // menu.
        server.command(alex, "/settings");
        server.click(alex, 14);
        for (World world : org.bukkit.Bukkit.getWorlds()) assertEquals(false, world(world.getName()).gameRules.get(GameRule.NATURAL_REGENERATION));
        assertTrue(alex.healthScaled);
        SMeta icon = (SMeta) main.getUltraHardcore().getGuiIcon().getItemMeta();
        assertEquals(message("challenges.ultrahardcore.name"), icon.name);
        assertTrue(icon.lore.contains(main.getMessageList("challenges.ultrahardcore.lore").get(1).replace("%status%", message("challenges.ultrahardcore.status_active"))));
        // A second click switches ultrahardcore off and must restore natural regeneration and
        // unscaled health.
        server.click(alex, 14);
        assertEquals(true, world("world").gameRules.get(GameRule.NATURAL_REGENERATION));
        assertFalse(alex.healthScaled);
    }

    @Test
    void aCraftingTableCannotBeUsedWhileNoCraftingTableIsOn() {
        startRun(16, 14);
        assertTrue(useCraftingTable().isCancelled());
        assertTrue(saw(alex, "chat", "messages.nocraftingtable.blocked"));
        // The run is paused so the menu can open. Clicking 16 turns the challenge off and 22
        // starts again, after which the table opens normally.
        server.command(alex, "/pause");
        server.command(alex, "/settings");
        server.click(alex, 16);
        server.click(alex, 22);
        assertFalse(useCraftingTable().isCancelled());
    }

    @Test
    void armourCannotBePutOnWhileNoArmorIsOn() {
        startRun(17);
        InventoryClickEvent[] puts = putOnArmour();
        for (InventoryClickEvent put : puts) assertTrue(put.isCancelled());
        PlayerInteractEvent rightClick = new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, CHESTPLATE, null);
        server.callEvent(rightClick);
        assertTrue(rightClick.isCancelled());
        // Three refusals, one for each blocked attempt: the armour-slot click, the shift-click and
        // the right-click.
        assertEquals(3, count(alex, "chat", "messages.noarmor.blocked"));

        server.command(alex, "/pause");
        for (InventoryClickEvent put : putOnArmour()) assertFalse(put.isCancelled());
    }

    @Test
    void aCraftedResultBecomesOneRandomItemPerUnit() {
        startRun(9);
        // Four stone taken from the result slot become one item per unit: one stays in the slot
        // and three land in inventory slots 0 to 2, so slot 3 stays empty.
        assertEquals(1, craftFourStone().getAmount());
        for (int slot = 0; slot < 3; slot++) assertEquals(1, alex.inventory.getItem(slot).getAmount());
        assertNull(alex.inventory.getItem(3));
    }

    @Test
    void challengesDoNothingWhileOffOrPaused() {
        SLiving cow = world("world").spawn(new SLiving(alex.getLocation()));
        server.command(alex, "/settings");
        // Switches every challenge except ultrahardcore on without pressing start, so they are on
        // but no run is going.
        for (int slot = 9; slot <= 17; slot++) if (slot != 14) server.click(alex, slot);
        assertNothingHappens(cow);

        server.command(alex, "/settings");
        // The same clicks switch them off again, and with only ultrahardcore on, start begins a
        // run in which none of the others may act.
        for (int slot = 9; slot <= 17; slot++) if (slot != 14) server.click(alex, slot);
        server.click(alex, 14);
        server.click(alex, 22);
        assertTrue(main.isRunning());
        assertNothingHappens(cow);
    }

    private void assertNothingHappens(SLiving cow) {
        seconds(600);
        assertEquals(0, alex.seen.stream().filter(line -> line.startsWith("bossbar")).count());
        assertEquals(world("world"), alex.getWorld());
        assertTrue(alex.getActivePotionEffects().isEmpty());
        assertEquals(1.0, cow.scale);
        assertNull(breakBlock(Material.STONE));
        assertFalse(useCraftingTable().isCancelled());
        for (InventoryClickEvent put : putOnArmour()) assertFalse(put.isCancelled());
        PlayerItemConsumeEvent milk = new PlayerItemConsumeEvent(alex, new ItemStack(Material.MILK_BUCKET));
        server.callEvent(milk);
        assertFalse(milk.isCancelled());
        assertEquals(4, craftFourStone().getAmount());
    }

    /** Alex takes four stone out of a crafting grid's result slot; gives what the slot holds then. */
    private ItemStack craftFourStone() {
        SInventory grid = new SInventory(10, "Crafting");
        grid.setItem(0, new ItemStack(Material.STONE, 4));
        server.callEvent(new CraftItemEvent(new SView(alex, grid, alex.inventory)));
        return grid.getItem(0);
    }

    private PlayerInteractEvent useCraftingTable() {
        Block table = alex.getWorld().getBlockAt(1, 64, 0);
        table.setType(Material.CRAFTING_TABLE);
        PlayerInteractEvent event = new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, null, table);
        server.callEvent(event);
        return event;
    }

    /** A chestplate put into an armour slot, and one shift-clicked from the inventory. */
    private InventoryClickEvent[] putOnArmour() {
        SView own = new SView(alex, new SInventory(5, "Crafting"), alex.inventory);
        alex.inventory.setItem(0, CHESTPLATE);
        // Raw slot 6 is an armour slot with the chestplate on the cursor. Raw slot 5 is the first
        // slot past the five-slot top, which is Alex's inventory slot 0 holding the chestplate,
        // shift-clicked with an empty cursor.
        InventoryClickEvent[] events = {
            new InventoryClickEvent(own, InventoryType.SlotType.ARMOR, 6, CHESTPLATE, false),
            new InventoryClickEvent(own, InventoryType.SlotType.CONTAINER, 5, null, true),
        };
        for (InventoryClickEvent event : events) server.callEvent(event);
        return events;
    }

    private Map<String, Integer> amplifiers(SPlayer player) {
        Map<String, Integer> amplifiers = new HashMap<>();
        for (PotionEffect effect : player.getActivePotionEffects()) amplifiers.put(effect.getType().getName(), effect.getAmplifier());
        return amplifiers;
    }
}
