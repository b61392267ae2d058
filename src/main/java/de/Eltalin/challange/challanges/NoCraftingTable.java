package de.Eltalin.challange.challanges;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Listener that stops players from opening a crafting table while active.
 */
public class NoCraftingTable implements Listener {

    private boolean isActive = false;

    public boolean isActive() { return isActive; }
    public void setActive(boolean active) { isActive = active; }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!isActive || !de.Eltalin.challange.Main.getInstance().isRunning()) return;

        // Nur Rechtsklick auf eine Werkbank verhindern
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null
                && event.getClickedBlock().getType() == Material.CRAFTING_TABLE) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(de.Eltalin.challange.Main.getInstance().getMessage("messages.nocraftingtable.blocked"));
        }
    }

    /**
     * Switches the challenge off, as UltraHardcore's reset does.
     */
    public void reset() {
        setActive(false);
    }
}
