// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Flat terrain computed from the height (the environment follows the name's _nether or _the_end
 * ending); changed blocks are kept in a map. Entities are kept per world.
 */
public class SWorld implements World {
    private final String name;
    private final Environment environment;
    private final Map<String, Material> changedBlocks = new HashMap<>();
    /** Entities other than players. */
    public final List<Entity> entities = new ArrayList<>();
    public final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    public Difficulty difficulty = Difficulty.NORMAL;

    public SWorld(String name) {
        this.name = name;
        environment = name.endsWith("_nether") ? Environment.NETHER : name.endsWith("_the_end") ? Environment.THE_END : Environment.NORMAL;
    }

    /** Overworld: bedrock, stone, dirt, grass up to 63. Nether: netherrack up to 63 under an open cave and a roof at 127. End: an end-stone island round 0,0. */
    Material typeAt(int x, int y, int z) {
        Material changed = changedBlocks.get(x + "," + y + "," + z);
        if (changed != null) return changed;
        if (y < getMinHeight() || y >= getMaxHeight()) return Material.AIR;
        switch (environment) {
            case NETHER: return y == 0 || y == 127 ? Material.BEDROCK : y < 64 ? Material.NETHERRACK : Material.AIR;
            case THE_END: return (long) x * x + (long) z * z <= 100 * 100 && y >= 40 && y < 60 ? Material.END_STONE : Material.AIR;
            default: return y == -64 ? Material.BEDROCK : y < 60 ? Material.STONE : y < 63 ? Material.DIRT : y == 63 ? Material.GRASS_BLOCK : Material.AIR;
        }
    }

    void setTypeAt(int x, int y, int z, Material type) { changedBlocks.put(x + "," + y + "," + z, type); }

    /** Adds a mob and fires its spawn event. */
    public SLiving spawn(SLiving mob) {
        entities.add(mob);
        Bukkit.getServer().getPluginManager().callEvent(new CreatureSpawnEvent(mob));
        return mob;
    }

    @Override public String getName() { return name; }
    @Override public Environment getEnvironment() { return environment; }
    @Override public int getMinHeight() { return environment == Environment.NORMAL ? -64 : 0; }
    @Override public int getMaxHeight() { return environment == Environment.NORMAL ? 320 : 256; }
    @Override public Location getSpawnLocation() { return new Location(this, 0, getHighestBlockYAt(0, 0) + 1, 0); }
    @Override public int getHighestBlockYAt(int x, int z, HeightMap heightMap) { return getHighestBlockYAt(x, z); }
    @Override public Block getBlockAt(int x, int y, int z) { return new SBlock(this, x, y, z); }
    @Override public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    /** The highest block that is not air, or one below the minimum height over the void. */
    @Override
    public int getHighestBlockYAt(int x, int z) {
        for (int y = getMaxHeight() - 1; y >= getMinHeight(); y--) {
            if (!typeAt(x, y, z).isAir()) return y;
        }
        return getMinHeight() - 1;
    }

    @Override
    public Chunk getChunkAt(int chunkX, int chunkZ) {
        World world = this;
        return new Chunk() {
            @Override public World getWorld() { return world; }
            @Override public int getX() { return chunkX; }
            @Override public int getZ() { return chunkZ; }
            @Override public Block getBlock(int x, int y, int z) { return getBlockAt(chunkX * 16 + x, y, chunkZ * 16 + z); }
        };
    }

    /** The entities and the online players in this world. */
    @Override
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this) all.add(player);
        }
        return all;
    }

    @Override
    public <T> boolean setGameRule(GameRule<T> rule, T newValue) {
        gameRules.put(rule, newValue);
        return true;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        SItem dropped = new SItem(location, item);
        entities.add(dropped);
        return dropped;
    }
}
