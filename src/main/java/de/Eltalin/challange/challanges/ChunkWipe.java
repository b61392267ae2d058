/*
 * Counts down a timer for each chunk a player stands in and, when it runs out, turns every block
 * of that chunk into air. Each tick call starts a timer and a red boss bar for any newly occupied
 * chunk, and shows each player only the bar of their current chunk. It then lowers every timer by
 * one, including those of chunks nobody stands in any more; both maps use the same keys and are
 * filled and emptied together.
 */
package de.Eltalin.challange.challanges;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class ChunkWipe {

    private boolean isActive = false;

    /**
     * Remaining tick calls per chunk, keyed by the string from getChunkKey.
     */
    private final Map<String, Integer> chunkTimers = new HashMap<>();
    private final Map<String, BossBar> chunkBars = new HashMap<>();

    public boolean isActive() { return isActive; }
    public void setActive(boolean active) { isActive = active; }

    public void tick() {
        // Nur ticken, wenn aktiv UND Challenge läuft
        if (!isActive || !de.Eltalin.challange.Main.getInstance().isRunning()) return;

        for (Player player : Bukkit.getOnlinePlayers()) {
            Chunk chunk = player.getLocation().getChunk();
            String chunkKey = getChunkKey(chunk);

            // A chunk already counting keeps its timer, so walking out and back in does not
            // restart it; after a wipe the key is gone, so a player still standing there starts a
            // fresh 60.
            if (!chunkTimers.containsKey(chunkKey)) {
                startChunkTimer(chunk, chunkKey);
            }

            updateBossBarVisibility(player, chunkKey);
        }

        // Runs after the loop, so a timer created in this call is lowered at once: it starts at 60
        // and shows 59 after the first call.
        updateTimers();
    }

    private void startChunkTimer(Chunk chunk, String key) {
        int timeLimit = 60; // 60 Sekunden
        chunkTimers.put(key, timeLimit);

        String title = de.Eltalin.challange.Main.getInstance().getMessage("messages.chunkwipe.bossbar_start");

        BossBar bar = Bukkit.createBossBar(title, BarColor.RED, BarStyle.SOLID);
        chunkBars.put(key, bar);
    }

    private void updateTimers() {
        // Iterates over a copy because removeChunk deletes keys from chunkTimers inside this loop.
        for (String key : new HashMap<>(chunkTimers).keySet()) {
            int timeLeft = chunkTimers.get(key) - 1;

            if (timeLeft <= 0) {
                deleteChunk(key);
                removeChunk(key);
            } else {
                chunkTimers.put(key, timeLeft);
                BossBar bar = chunkBars.get(key);
                if (bar != null) {
                    // Progress is the fraction left of 60, so 30 remaining gives 0.5.
                    bar.setProgress(timeLeft / 60.0);
                    String title = de.Eltalin.challange.Main.getInstance().getMessage("messages.chunkwipe.bossbar_timer")
                            .replace("%time%", String.valueOf(timeLeft));
                    bar.setTitle(title);
                }
            }
        }
    }

    private void updateBossBarVisibility(Player player, String currentChunkKey) {
        for (Map.Entry<String, BossBar> entry : chunkBars.entrySet()) {
            if (entry.getKey().equals(currentChunkKey)) {
                entry.getValue().addPlayer(player);
            } else {
                entry.getValue().removePlayer(player);
            }
        }
    }

    private void deleteChunk(String key) {
        // Reverses getChunkKey: "world,3,-2" yields world name "world" and chunk coordinates 3 and
        // -2.
        String[] parts = key.split(",");
        String worldName = parts[0];
        int cx = Integer.parseInt(parts[1]);
        int cz = Integer.parseInt(parts[2]);

        World world = Bukkit.getWorld(worldName);
        if (world == null) return;

        Chunk chunk = world.getChunkAt(cx, cz);

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Covers every height from the world's minimum up to one below its maximum, in all
                // 256 columns of the chunk.
                for (int y = world.getMinHeight(); y < world.getMaxHeight(); y++) {
                    chunk.getBlock(x, y, z).setType(Material.AIR);
                }
            }
        }
    }

    private void removeChunk(String key) {
        chunkTimers.remove(key);
        BossBar bar = chunkBars.remove(key);
        if (bar != null) {
            bar.removeAll();
        }
    }

    public void reset() {
        for (BossBar bar : chunkBars.values()) {
            bar.removeAll();
        }
        chunkBars.clear();
        chunkTimers.clear();
    }

    private String getChunkKey(Chunk chunk) {
        return chunk.getWorld().getName() + "," + chunk.getX() + "," + chunk.getZ();
    }
}
