package de.Eltalin.challange.challanges;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * While active, disables natural regeneration in every loaded world and switches health scaling on
 * for players.
 */
public class UltraHardcore {

    private boolean isActive = false;

    public boolean isActive() { return isActive; }
    public void setActive(boolean active) {
        this.isActive = active;

        // Natürliche Regeneration global an/aus
        for (World world : Bukkit.getWorlds()) {
            // The game rule is the inverse of active. It only reaches worlds loaded at call time.
            world.setGameRule(GameRule.NATURAL_REGENERATION, !active);
        }

        // Allen Online-Spielern die Herzanzeige anpassen
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Only online players are updated. Players who join later need updatePlayerHearts
            // called separately.
            updatePlayerHearts(player);
        }
    }

    public void updatePlayerHearts(Player player) {
        // Exceptions are swallowed so that one failing player does not stop the loop in setActive.
        try {
            // Skalierte Herzanzeige je nach Status an- oder ausschalten
            player.setHealthScaled(isActive);
        } catch (Exception e) {
            // Fehler ignorieren, damit das Plugin nicht crasht
        }
    }

    public ItemStack getGuiIcon() {
        // Goldener Apfel als Icon
        ItemStack item = new ItemStack(Material.GOLDEN_APPLE);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            // Name aus der Config
            meta.setDisplayName(de.Eltalin.challange.Main.getInstance().getMessage("challenges.ultrahardcore.name"));

            // Status-Text (Aktiv/Inaktiv) festlegen
            String statusStr = isActive
                    ? de.Eltalin.challange.Main.getInstance().getMessage("challenges.ultrahardcore.status_active")
                    : de.Eltalin.challange.Main.getInstance().getMessage("challenges.ultrahardcore.status_inactive");

            // Lore aus der Config abrufen und den Status-Platzhalter ersetzen
            List<String> rawLore = de.Eltalin.challange.Main.getInstance().getMessageList("challenges.ultrahardcore.lore");
            List<String> finalLore = new ArrayList<>();

            for (String line : rawLore) {
                finalLore.add(line.replace("%status%", statusStr));
            }

            meta.setLore(finalLore);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Goes through setActive so the game rule and heart display are restored as well.
     */
    public void reset() {
        // Wenn die Challenge komplett zurückgesetzt wird, deaktivieren wir UHC,
        // was die Herzanzeige zurücksetzt und die natürliche Regeneration wieder aktiviert
        setActive(false);
    }
}
