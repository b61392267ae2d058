// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

/** An entity at a location; only players read messages. */
public class SEntity implements Entity {
    protected Location location;

    public SEntity(Location location) { this.location = location; }

    @Override public Location getLocation() { return location; }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public void sendMessage(String message) {}
    @Override public boolean hasPermission(String name) { return false; }

    @Override
    public boolean teleport(Location destination) {
        location = destination;
        return true;
    }
}
