// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

/** An item's name, lore, model and potion type. */
public class SMeta implements PotionMeta {
    public String name;
    public List<String> lore;
    public NamespacedKey itemModel;
    public PotionType potionType;

    @Override public void setDisplayName(String name) { this.name = name; }
    @Override public void setLore(List<String> lore) { this.lore = lore; }
    @Override public void setItemModel(NamespacedKey itemModel) { this.itemModel = itemModel; }
    @Override public void setBasePotionType(PotionType type) { potionType = type; }
}
