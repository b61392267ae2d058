// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    /** A new Location each call. */
    Location getSpawnLocation();
    int getHighestBlockYAt(int x, int z);
    int getHighestBlockYAt(int x, int z, HeightMap heightMap);
    Block getBlockAt(int x, int y, int z);
    Chunk getChunkAt(int x, int z);
    int getMinHeight();
    int getMaxHeight();
    Environment getEnvironment();
    List<Entity> getEntities();
    void setDifficulty(Difficulty difficulty);
    <T> boolean setGameRule(GameRule<T> rule, T newValue);
    Item dropItemNaturally(Location location, ItemStack item);

    enum Environment { NORMAL, NETHER, THE_END }
}
