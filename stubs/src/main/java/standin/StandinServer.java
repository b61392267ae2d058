// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Worlds, players, the plug-in's commands, its event handlers and a scheduler whose ticks advance
 * only when asked (20 ticks are one second).
 */
public class StandinServer implements Server, PluginManager, BukkitScheduler {
    public final File folder;
    /** plugin.yml of the loaded plug-in. */
    public Map<String, Object> description;
    public final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    public boolean tickFrozen;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    /** Everyone who ever joined, so a player who comes back keeps where they were. */
    private final Map<String, SPlayer> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override public void sendMessage(String message) { System.out.println("console: " + message); }
        @Override public boolean hasPermission(String name) { return true; }
    };

    public StandinServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        for (String name : List.of("world", "world_nether", "world_the_end")) worlds.put(name, new SWorld(name));
    }

    /** Loads the plug-in named by plugin.yml on the class path, as a server does, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin start() throws ReflectiveOperationException {
        description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
            commands.put(entry.getKey(), new PluginCommand(entry.getKey(), usage == null ? "/<command>" : usage.toString()));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public void stop() { plugin.onDisable(); }

    public SPlayer join(String name) {
        SPlayer player = players.computeIfAbsent(name, n -> new SPlayer(this, n, worlds.get("world").getSpawnLocation()));
        player.online = true;
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The quit event fires while the player is still online, as on a real server. */
    public void quit(SPlayer player) {
        callEvent(new PlayerQuitEvent(player));
        player.online = false;
    }

    public SPlayer onlinePlayer(String name) {
        SPlayer player = players.get(name);
        return player != null && player.online ? player : null;
    }

    public boolean isOp(String name) { return ops.contains(name); }

    /** A player types a command line such as "/settings". */
    public void command(SPlayer player, String line) {
        String[] words = line.substring(1).split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) player.sendMessage("Unknown command. Type \"/help\" for help.");
        else command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A click on a raw slot of the player's open menu; changed slots are shown afterwards. */
    public void click(SPlayer player, int rawSlot) {
        SView view = player.view;
        if (view == null) {
            player.show("menu", "none open");
            return;
        }
        List<String> before = view.top.describe();
        // The click moves no item and whether the event was cancelled is not checked, so only
        // handlers change slots; a server moves the item when the event is not cancelled.
        callEvent(new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, rawSlot, null, false));
        if (player.view != view) return;
        List<String> after = view.top.describe();
        for (int i = 0; i < after.size(); i++) {
            if (!after.get(i).equals(before.get(i))) player.show("slot", after.get(i));
        }
    }

    /** Advances the given number of ticks, running each task that is due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due > currentTick) continue;
                task.run.run();
                if (task.period > 0) task.due = currentTick + task.period;
                else tasks.remove(task);
            }
        }
    }

    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    @Override public World getWorld(String name) { return worlds.get(name); }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    /** Like the server, refuses to unload a world that players stand in. */
    @Override
    public boolean unloadWorld(String name, boolean save) {
        // Dispatches only these two console commands; plug-in commands do not go through here.
        for (Player player : getOnlinePlayers()) if (player.getWorld().getName().equals(name)) return false;
        return worlds.remove(name) != null;
    }
    @Override public World createWorld(WorldCreator creator) { return worlds.computeIfAbsent(creator.name(), SWorld::new); }
    @Override public Inventory createInventory(InventoryHolder owner, int size, String title) { return new SInventory(size, title); }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        List<SPlayer> online = new ArrayList<>();
        for (SPlayer player : players.values()) if (player.online) online.add(player);
        return online;
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) { return new SBossBar(title); }

    @Override
    public int broadcastMessage(String message) {
        Collection<? extends Player> online = getOnlinePlayers();
        for (Player player : online) player.sendMessage(message);
        return online.size();
    }

    /** The console commands of a real server that the plug-in and the host use. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        if (commandLine.equals("tick freeze") || commandLine.equals("tick unfreeze")) {
            tickFrozen = commandLine.equals("tick freeze");
        } else if (words[0].equals("op") && words.length == 2) {
            ops.add(words[1]);
            sender.sendMessage("Made " + words[1] + " a server operator");
        } else {
            sender.sendMessage("Unknown command: " + commandLine);
            return false;
        }
        return true;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found, and priority and ignoreCancelled are ignored, so handlers
        // run in registration order; Bukkit also finds private handler methods and orders handlers
        // by priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /** Hands the event to every handler whose parameter type it is an instance of. */
    @Override
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                // A handler that throws stops the whole call here; Bukkit logs the error and goes
                // on to the next handler.
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        // A period of 0 runs the task once here, while Bukkit repeats it every tick.
        Task scheduled = new Task(task, currentTick + delay, period);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) { return runTaskTimer(owner, task, delay, 0); }

    private static class Task implements BukkitTask {
        private final Runnable run;
        private long due;
        private final long period;

        Task(Runnable run, long due, long period) {
            this.run = run;
            this.due = due;
            this.period = period;
        }
    }
}
