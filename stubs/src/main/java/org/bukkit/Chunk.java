// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {
    World getWorld();
    int getX();
    int getZ();
    /** x and z are 0 to 15 inside the chunk. */
    Block getBlock(int x, int y, int z);
}
