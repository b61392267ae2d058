// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A dropped item lying in the world. */
public class SItem extends SEntity implements Item {
    public final ItemStack stack;

    public SItem(Location location, ItemStack stack) {
        super(location);
        this.stack = stack;
    }
}
