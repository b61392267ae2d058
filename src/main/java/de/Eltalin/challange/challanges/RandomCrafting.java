package de.Eltalin.challange.challanges;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Replaces each craft result with random items, one random material per unit the recipe would have
 * produced.
 */
public class RandomCrafting implements Listener {

    private boolean isActive = false;
    private final Random random = new Random();
    private final List<Material> possibleResults = new ArrayList<>();

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    // Erstellt eine Liste aller Items, die als Ergebnis in Frage kommen
    public void generatePossibleResults() {
        possibleResults.clear();
        for (Material mat : Material.values()) {
            // Ausschlusslogik
            if (mat == Material.AIR) continue;
            if (mat.isLegacy()) continue;
            if (mat.name().endsWith("_AIR")) continue;
            if (!mat.isItem()) continue;

            possibleResults.add(mat);
        }
    }

    @EventHandler
    public void onCraftItem(CraftItemEvent event) {
        if (!isActive) return;
        if (!de.Eltalin.challange.Main.getInstance().isRunning()) return;
        if (!(event.getWhoClicked() instanceof Player)) return;

        // Sicherstellen, dass die Liste gefüllt ist
        if (possibleResults.isEmpty()) generatePossibleResults();

        ItemStack currentResult = event.getCurrentItem();
        // A null or air result means there is nothing to replace.
        if (currentResult == null || currentResult.getType() == Material.AIR) return;

        // WICHTIG: Wir merken uns, wie viele Items normal erstellt worden wären (z.B. 4 bei Holzplanken)
        int amount = currentResult.getAmount();
        Player player = (Player) event.getWhoClicked();

        // SCHRITT 1: Das "Original-Slot" Item ersetzen
        Material firstMaterial = possibleResults.get(random.nextInt(possibleResults.size()));
        // The slot holds only one item, whatever amount the recipe yields.
        event.setCurrentItem(new ItemStack(firstMaterial, 1));

        // SCHRITT 2: Die restlichen Items (z.B. wenn es 4 waren, machen wir 3 extra) ins Inventar tun
        // Wir starten bei 1, weil das erste Item ja schon im Slot ist.
        for (int i = 1; i < amount; i++) {
            Material randomMaterial = possibleResults.get(random.nextInt(possibleResults.size()));
            // What finds no room in a full inventory is dropped at the player's feet.
            for (ItemStack left : player.getInventory().addItem(new ItemStack(randomMaterial, 1)).values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), left);
            }
        }
    }

    public void reset() {
        possibleResults.clear();
        if (isActive) {
            generatePossibleResults();
        }
    }
}
