package de.Eltalin.challange.challanges;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listener that stops players from putting on armour while active: by a click into an armour
 * slot, by a shift-click of an armour piece, or by a right-click with armour in hand.
 */
public class NoArmor implements Listener {

    private boolean isActive = false;

    public boolean isActive() { return isActive; }
    public void setActive(boolean active) { isActive = active; }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!isActive || !de.Eltalin.challange.Main.getInstance().isRunning()) return;

        // Ein Item in einen Rüstungsslot legen oder Rüstung per Shift-Klick anziehen
        ItemStack cursor = event.getCursor();
        boolean intoArmorSlot = event.getSlotType() == InventoryType.SlotType.ARMOR
                && cursor != null && cursor.getType() != Material.AIR;
        if (intoArmorSlot || (event.isShiftClick() && isArmor(event.getCurrentItem()))) {
            event.setCancelled(true);
            event.getWhoClicked().sendMessage(de.Eltalin.challange.Main.getInstance().getMessage("messages.noarmor.blocked"));
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!isActive || !de.Eltalin.challange.Main.getInstance().isRunning()) return;

        // Rechtsklick mit Rüstung in der Hand zieht sie an
        boolean rightClick = event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK;
        if (rightClick && isArmor(event.getItem())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(de.Eltalin.challange.Main.getInstance().getMessage("messages.noarmor.blocked"));
        }
    }

    private boolean isArmor(ItemStack item) {
        if (item == null) return false;
        String name = item.getType().name();
        return name.endsWith("_HELMET") || name.endsWith("_CHESTPLATE") || name.endsWith("_LEGGINGS") || name.endsWith("_BOOTS");
    }

    /**
     * Switches the challenge off, as UltraHardcore's reset does.
     */
    public void reset() {
        setActive(false);
    }
}
