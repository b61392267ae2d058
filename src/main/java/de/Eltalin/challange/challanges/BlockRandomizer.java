package de.Eltalin.challange.challanges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listener that swaps the items dropped by a broken block for one material picked per block type.
 * The pairing stays fixed until generateMappings runs again.
 */
public class BlockRandomizer implements Listener {

    private boolean isActive = false;

    // Speichert, welcher Block zu welchem Drop wird
    private final Map<Material, Material> blockMap = new HashMap<>();

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }


    // Generiert eine zufällige Map: Block A -> Drop B
    public void generateMappings() {
        blockMap.clear();

        List<Material> breakableBlocks = new ArrayList<>();
        List<Material> dropableItems = new ArrayList<>();

        for (Material mat : Material.values()) {
            // Filter: Keine Luft, keine Legacy-Mats, keine Luft-Varianten
            if (mat == Material.AIR || mat.name().contains("LEGACY") || mat.name().endsWith("_AIR")) continue;

            if (mat.isBlock()) breakableBlocks.add(mat);
            if (mat.isItem()) dropableItems.add(mat);
        }

        // Liste der Drops mischen
        Collections.shuffle(dropableItems);

        // Map erstellen (Falls es mehr Blöcke als Items gibt, wiederholen wir Drops)
        for (int i = 0; i < breakableBlocks.size(); i++) {
            Material block = breakableBlocks.get(i);
            // The modulo wraps around when there are more blocks than items, so a drop can be
            // shared. With 1000 blocks and 900 items, block 950 gets item index 50.
            Material randomDrop = dropableItems.get(i % dropableItems.size());
            blockMap.put(block, randomDrop);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // The listener stays registered, so these checks keep it idle while inactive or paused.
        if (!isActive) return;
        if (!de.Eltalin.challange.Main.getInstance().isRunning()) return;

        Material original = event.getBlock().getType();

        // Prüfen, ob wir für diesen Block ein Mapping haben
        if (blockMap.containsKey(original)) {
            // This only suppresses item drops. The block is still broken.
            event.setDropItems(false); // Normalen Drop verhindern

            // Den randomisierten Drop spawnen
            Material dropMaterial = blockMap.get(original);
            event.getBlock().getWorld().dropItemNaturally(
                    event.getBlock().getLocation(),
                    new ItemStack(dropMaterial)
            );
        }
    }

    /**
     * The map is rebuilt only while active. An empty map means blocks drop normally.
     */
    public void reset() {
        blockMap.clear();
        if (isActive) {
            generateMappings();
        }
    }
}
