// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/** Taking the result out of slot 0 of a crafting view. */
public class CraftItemEvent extends InventoryClickEvent {

    public CraftItemEvent(InventoryView view) { super(view, InventoryType.SlotType.RESULT, 0, null, false); }
}
