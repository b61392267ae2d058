// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EnderDragon;

public class SDragon extends SLiving implements EnderDragon {

    public SDragon(Location location) { super(location); }
}
