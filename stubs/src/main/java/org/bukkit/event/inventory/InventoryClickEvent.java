// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a raw slot of a view: the top inventory's slots come first, then the bottom's. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final ItemStack cursor;
    private final boolean shiftClick;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType slotType, int rawSlot, ItemStack cursor, boolean shiftClick) {
        this.view = view;
        this.slotType = slotType;
        this.rawSlot = rawSlot;
        this.cursor = cursor;
        this.shiftClick = shiftClick;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public Inventory getInventory() { return view.getTopInventory(); }
    public InventoryType.SlotType getSlotType() { return slotType; }
    public ItemStack getCursor() { return cursor; }
    public boolean isShiftClick() { return shiftClick; }

    /**
     * A negative raw slot picks the top inventory here, where Bukkit gives null.
     */
    public Inventory getClickedInventory() {
        return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }

    public int getSlot() {
        // Bottom slots keep raw order, hotbar last; Bukkit renumbers a player inventory so its
        // hotbar is 0 to 8.
        return rawSlot < view.getTopInventory().getSize() ? rawSlot : rawSlot - view.getTopInventory().getSize();
    }

    public ItemStack getCurrentItem() { return getClickedInventory().getItem(getSlot()); }
    public void setCurrentItem(ItemStack item) { getClickedInventory().setItem(getSlot(), item); }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
