// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    void clear();
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
