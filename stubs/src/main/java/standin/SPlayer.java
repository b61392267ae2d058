// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/** A player; each thing that reaches it is kept in seen and printed with its name. */
public class SPlayer extends SLiving implements Player {
    public final String name;
    public final List<String> seen = new ArrayList<>();
    public final SInventory inventory = new SInventory(36, "Inventory");
    public boolean online;
    public GameMode gameMode = GameMode.SURVIVAL;
    public int foodLevel = 20;
    public float saturation = 5;
    public float exp;
    public int level;
    public boolean healthScaled;
    /** The open menu, or null. */
    public SView view;
    private final StandinServer server;

    SPlayer(StandinServer server, String name, Location location) {
        super(location);
        this.server = server;
        this.name = name;
    }

    /** Prints one line, colour codes left out, and keeps it as "kind: text". */
    public void show(String kind, String text) {
        seen.add(kind + ": " + text);
        System.out.println(name + " " + kind + ": " + text.replaceAll("\u00A7.", ""));
    }

    @Override public void sendMessage(String message) { show("chat", message); }
    /**
     * Only an op gets true here, for any permission; Bukkit also grants non-ops the permissions
     * whose default allows them.
     */
    @Override public boolean hasPermission(String permission) { return server.isOp(name); }
    @Override public boolean isOnline() { return online; }
    /**
     * The fade-in, stay and fade-out times are ignored; only the text is recorded.
     */
    @Override public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { show("title", title + " / " + subtitle); }
    @Override public void playSound(Location location, Sound sound, float volume, float pitch) { show("sound", sound.name()); }
    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public GameMode getGameMode() { return gameMode; }
    @Override public void setGameMode(GameMode mode) { gameMode = mode; }
    @Override public void setFoodLevel(int value) { foodLevel = value; }
    @Override public void setSaturation(float value) { saturation = value; }
    @Override public void setExp(float exp) { this.exp = exp; }
    @Override public void setLevel(int level) { this.level = level; }
    @Override public void setHealthScaled(boolean scale) { healthScaled = scale; }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        view = new SView(this, (SInventory) inventory, this.inventory);
        show("menu", view.getTitle());
        for (String slot : view.top.describe()) {
            if (!slot.isEmpty()) show("slot", slot);
        }
        return view;
    }

    @Override
    public void closeInventory() {
        // No close event is fired here, unlike Bukkit, where closing a menu fires
        // InventoryCloseEvent.
        if (view != null) show("menu", "closed");
        view = null;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                show(position == ChatMessageType.ACTION_BAR ? "actionbar" : "chat", BaseComponent.toLegacyText(components));
            }
        };
    }
}
