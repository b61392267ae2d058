// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/** A boss bar; each player it is shown to sees its title when added and when it changes. */
public class SBossBar implements BossBar {
    public String title;
    public double progress = 1.0;
    public final Set<Player> players = new LinkedHashSet<>();

    public SBossBar(String title) { this.title = title; }

    @Override public void setProgress(double progress) { this.progress = progress; }
    @Override public void removePlayer(Player player) { players.remove(player); }
    @Override public void removeAll() { players.clear(); }

    @Override
    public void setTitle(String title) {
        this.title = title;
        for (Player player : players) ((SPlayer) player).show("bossbar", title);
    }

    @Override
    public void addPlayer(Player player) {
        if (players.add(player)) ((SPlayer) player).show("bossbar", title);
    }
}
