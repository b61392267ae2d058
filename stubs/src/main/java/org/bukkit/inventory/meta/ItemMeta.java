// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.NamespacedKey;

public interface ItemMeta {
    void setDisplayName(String name);
    void setLore(List<String> lore);
    void setItemModel(NamespacedKey itemModel);
}
