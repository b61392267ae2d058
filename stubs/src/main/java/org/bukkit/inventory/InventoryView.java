// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    String getTitle();
    Inventory getTopInventory();
    Inventory getBottomInventory();
    HumanEntity getPlayer();
}
