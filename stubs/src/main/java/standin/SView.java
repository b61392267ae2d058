// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A menu (top) over the player's own inventory (bottom). */
public class SView implements InventoryView {
    private final SPlayer player;
    final SInventory top;
    private final SInventory bottom;

    public SView(SPlayer player, SInventory top, SInventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    @Override public String getTitle() { return top.title; }
    @Override public Inventory getTopInventory() { return top; }
    @Override public Inventory getBottomInventory() { return bottom; }
    @Override public HumanEntity getPlayer() { return player; }
}
