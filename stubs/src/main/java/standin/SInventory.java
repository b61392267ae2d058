// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A row of slots: a menu, or a player's inventory with its armour. */
public class SInventory implements PlayerInventory {
    public final ItemStack[] items;
    public ItemStack[] armor = new ItemStack[4];
    final String title;

    public SInventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    @Override public int getSize() { return items.length; }
    @Override public ItemStack getItem(int index) { return items[index]; }
    @Override public void setItem(int index, ItemStack item) { items[index] = item; }
    @Override public void clear() { Arrays.fill(items, null); }
    @Override public void setArmorContents(ItemStack[] contents) { armor = contents == null ? new ItemStack[4] : contents.clone(); }

    /** Puts each item into the first empty slot; what finds no room is handed back. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) left.put(i, added[i]);
            else items[free] = added[i];
        }
        return left;
    }

    /** Each slot as "slot N: MATERIAL name", or empty when the slot is empty. */
    List<String> describe() {
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            slots.add(items[i] == null ? "" : "slot " + i + ": " + items[i].getType() + " " + ((SMeta) items[i].getItemMeta()).name);
        }
        return slots;
    }
}
