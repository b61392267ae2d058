/*
 * Bukkit plugin entry point that runs a timed challenge: it restores the timer, the running flag
 * and each challenge toggle from config.yml, builds the challenge objects and GUI, and starts a
 * repeating task that advances the timer, ticks the time-based challenges and shows the time in
 * every action bar. The running flag is the shared switch between all parts. startTimer,
 * pauseTimer and resetTimer change it, mirror it to config and freeze or unfreeze the server tick.
 * A player death, a dragon kill or the last player leaving pauses the run, and executeReset wipes
 * state and moves everyone into a newly created world.
 */
package de.Eltalin.challange;

import de.Eltalin.challange.challanges.BlockRandomizer;
import de.Eltalin.challange.challanges.ChunkWipe;
import de.Eltalin.challange.challanges.EntitySizeRandomizer;
import de.Eltalin.challange.challanges.NoArmor;
import de.Eltalin.challange.challanges.NoCraftingTable;
import de.Eltalin.challange.challanges.RandomCrafting;
import de.Eltalin.challange.challanges.RandomEffekt;
import de.Eltalin.challange.challanges.RandomTeleport;
import de.Eltalin.challange.challanges.UltraHardcore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves both as the plugin and as the listener for quit, death, respawn and join events; other
 * code reaches this one instance through getInstance.
 */
public class Main extends JavaPlugin implements Listener {

    /**
     * Set at the very start of onEnable, so it is null until the plugin has been enabled.
     */
    private static Main instance;
    /**
     * Mirrors the is-running key in config; while false, the timer task only redraws the action
     * bar.
     */
    private boolean isRunning = false;

    /**
     * Filled by setupLanguage; getMessage and getMessageList read from it, so it must be loaded
     * before any message is built.
     */
    private FileConfiguration languageConfig;
    private Database database;

    private UltraHardcore ultraHardcore;
    private ChunkWipe chunkWipe;
    private BlockRandomizer blockRandomizer;
    private EntitySizeRandomizer entitySizeRandomizer;
    private RandomEffekt randomEffekt;
    private RandomTeleport randomTeleport;
    private NoCraftingTable noCraftingTable;
    private NoArmor noArmor;
    private RandomCrafting randomCrafting;

    private GUI gui;
    /**
     * Whole seconds of run time, saved as challenge-time so the count survives a restart.
     */
    private int secondsElapsed = 0;

    @Override
    public void onEnable() {
        instance = this;
        // copyDefaults plus saveConfig writes any keys from the bundled default config that the
        // file on disk lacks.
        saveDefaultConfig();
        getConfig().options().copyDefaults(true);
        saveConfig();

        // Missing keys start a fresh, paused run at zero seconds.
        secondsElapsed = getConfig().getInt("challenge-time", 0);
        isRunning = getConfig().getBoolean("is-running", false);

        // Must come before anything that calls getMessage, including the timer task started below.
        setupLanguage();

        database = new Database();
        database.connect();

        ultraHardcore = new UltraHardcore();
        chunkWipe = new ChunkWipe();
        blockRandomizer = new BlockRandomizer();
        entitySizeRandomizer = new EntitySizeRandomizer();
        randomEffekt = new RandomEffekt();
        randomTeleport = new RandomTeleport();
        noCraftingTable = new NoCraftingTable();
        noArmor = new NoArmor();
        randomCrafting = new RandomCrafting();

        gui = new GUI(this);

        blockRandomizer.setActive(getConfig().getBoolean("challenges.block_randomizer", false));
        // Block mappings are generated here only when the challenge is already active at startup.
        if (blockRandomizer.isActive()) blockRandomizer.generateMappings();

        chunkWipe.setActive(getConfig().getBoolean("challenges.chunk_wipe", false));
        entitySizeRandomizer.setActive(getConfig().getBoolean("challenges.entity_size", false));
        randomEffekt.setActive(getConfig().getBoolean("challenges.random_effect", false));
        randomTeleport.setActive(getConfig().getBoolean("challenges.random_teleport", false));
        noCraftingTable.setActive(getConfig().getBoolean("challenges.no_crafting_table", false));
        noArmor.setActive(getConfig().getBoolean("challenges.no_armor", false));
        randomCrafting.setActive(getConfig().getBoolean("challenges.random_crafting", false));
        // Likewise, crafting results are prepared only when the challenge starts out active.
        if (randomCrafting.isActive()) randomCrafting.generatePossibleResults();
        ultraHardcore.setActive(getConfig().getBoolean("challenges.ultrahardcore", false));

        // Matches the server's tick state to the restored flag, so a paused run stays frozen after
        // a restart.
        if (isRunning) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tick unfreeze");
        } else {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tick freeze");
        }

        // Loads or creates the active world first, so the difficulty loop below also reaches it.
        loadActiveWorld();

        // Schwierigkeit beim Start auf alle geladenen Welten anwenden
        for (World world : Bukkit.getWorlds()) {
            applyDifficulty(world);
        }

        commands cmdExecutor = new commands(this, gui);
        // getCommand returns null for a command not declared in the plugin descriptor, so each of
        // these five names must be declared there.
        getCommand("settings").setExecutor(cmdExecutor);
        getCommand("pause").setExecutor(cmdExecutor);
        getCommand("resume").setExecutor(cmdExecutor);
        getCommand("reset").setExecutor(cmdExecutor);
        getCommand("activechallanges").setExecutor(cmdExecutor);

        getServer().getPluginManager().registerEvents(gui, this);
        getServer().getPluginManager().registerEvents(blockRandomizer, this);
        getServer().getPluginManager().registerEvents(entitySizeRandomizer, this);
        getServer().getPluginManager().registerEvents(randomEffekt, this);
        getServer().getPluginManager().registerEvents(noCraftingTable, this);
        getServer().getPluginManager().registerEvents(noArmor, this);
        getServer().getPluginManager().registerEvents(randomCrafting, this);

        // Main itself handles the quit, death, respawn and join events defined below.
        getServer().getPluginManager().registerEvents(this, this);

        // Runs every 20 ticks, starting at once, which is once per second at the normal tick rate.
        getServer().getScheduler().runTaskTimer(this, () -> {
            if (isRunning) {
                secondsElapsed++;
                // Writes the config file on every run, so the time on disk is at most one run
                // behind.
                getConfig().set("challenge-time", secondsElapsed);
                saveConfig();

                // Only these four challenges are driven by the timer; the others act through their
                // event listeners.
                chunkWipe.tick();
                entitySizeRandomizer.tick();
                randomEffekt.tick();
                randomTeleport.tick();
            }

            // Minutes are not wrapped into hours: 125 seconds shows 02:05, and 3725 seconds shows
            // 62:05.
            int minutes = secondsElapsed / 60;
            int seconds = secondsElapsed % 60;
            String timeFormatted = String.format("%02d:%02d", minutes, seconds);
            String actionBarMsg = getMessage("messages.timer.actionbar").replace("%time%", timeFormatted);

            // Sent on every run, also while paused, so the stopped time stays visible.
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(actionBarMsg));
            }
        }, 0L, 20L);
    }

    @Override
    public void onDisable() {
        // Reloads from disk first, discarding unsaved in-memory edits, then overwrites the keys
        // this plugin owns with the live state.
        reloadConfig();
        getConfig().set("challenge-time", secondsElapsed);
        getConfig().set("is-running", isRunning);
        getConfig().set("challenges.block_randomizer", blockRandomizer.isActive());
        getConfig().set("challenges.chunk_wipe", chunkWipe.isActive());
        getConfig().set("challenges.entity_size", entitySizeRandomizer.isActive());
        getConfig().set("challenges.random_effect", randomEffekt.isActive());
        getConfig().set("challenges.random_teleport", randomTeleport.isActive());
        getConfig().set("challenges.no_crafting_table", noCraftingTable.isActive());
        getConfig().set("challenges.no_armor", noArmor.isActive());
        getConfig().set("challenges.random_crafting", randomCrafting.isActive());
        getConfig().set("challenges.ultrahardcore", ultraHardcore.isActive());

        saveConfig();
        // database stays null if onEnable failed before creating it.
        if (database != null) database.disconnect();
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Pausiere den Timer, wenn der letzte Spieler die Welt verlässt (oder das Spiel abstürzt/disconnected)
        if (isRunning && (Bukkit.getOnlinePlayers().size() - 1) <= 0) {
            pauseTimer();
            Bukkit.broadcastMessage(getMessage("messages.timer.paused_empty"));
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // One player's death ends the run for everyone: the timer pauses and all online players
        // become spectators. A death while paused changes nothing.
        if (!isRunning) return;
        pauseTimer();

        String titleMsg = getMessage("messages.titles.death.title");
        String subtitleMsg = getMessage("messages.titles.death.subtitle");

        for (Player p : Bukkit.getOnlinePlayers()) {
            // Title timings are in ticks: 10 to fade in, 70 to stay, 20 to fade out.
            p.sendTitle(titleMsg, subtitleMsg, 10, 70, 20);
            p.setGameMode(GameMode.SPECTATOR);
            p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1f, 0.5f);
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // Only an Ender Dragon death while the timer runs counts as a win; pausing keeps the final
        // time on the action bar.
        if (event.getEntity() instanceof EnderDragon) {
            if (!isRunning) return;
            pauseTimer();

            String titleMsg = getMessage("messages.titles.win.title");
            String subtitleMsg = getMessage("messages.titles.win.subtitle");

            for (Player p : Bukkit.getOnlinePlayers()) {
                p.sendTitle(titleMsg, subtitleMsg, 10, 100, 20);
                p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
            }
        }
    }

    /**
     * Order matters. The timer and config flags are cleared first, then each challenge. The new
     * world is created 60 ticks (3 s) later, and the old one is unloaded without saving once the
     * players have moved to the new one.
     */
    public void executeReset() {
        Bukkit.broadcastMessage(getMessage("messages.commands.reset_start"));

        // resetTimer only clears the config flags; the reset calls below clear each challenge
        // object's own state.
        resetTimer();

        getRandomEffekt().resetEffekte();
        getRandomTeleport().reset();
        getChunkWipe().reset();
        getEntitySizeRandomizer().reset();
        getUltraHardcore().reset();
        getNoCraftingTable().reset();
        getNoArmor().reset();
        getRandomCrafting().reset();
        getBlockRandomizer().reset();

        // Read before the delayed task overwrites activeWorld; the empty default means no world is
        // unloaded later.
        String oldWorldName = getConfig().getString("activeWorld", "");

        Bukkit.getScheduler().runTaskLater(this, () -> {
            // The millisecond timestamp gives each reset its own world folder under worlds/.
            String worldName = "worlds/challenge_" + System.currentTimeMillis();
            WorldCreator creator = new WorldCreator(worldName);
            World newWorld = Bukkit.createWorld(creator);

            applyDifficulty(newWorld); // WICHTIG: Schwierigkeit auf die neue Welt anwenden

            // Saving the name lets the join and respawn handlers and the next startup find this
            // world.
            getConfig().set("activeWorld", worldName);
            saveConfig();

            // Every online player is wiped and moved, including spectators left over from a death.
            for (Player p : Bukkit.getOnlinePlayers()) {
                resetPlayerState(p, newWorld);
            }

            // The server unloads no world that players stand in, so the old one goes after the move.
            if (!oldWorldName.isEmpty() && Bukkit.getWorld(oldWorldName) != null) {
                Bukkit.unloadWorld(oldWorldName, false);
            }

            Bukkit.broadcastMessage(getMessage("messages.commands.reset_success"));

        }, 60L);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // Respawns go to the active world's spawn, one block above the highest motion-blocking
        // block; for example, a highest block at y 70 gives y 71. If that world is not loaded, the
        // server's own respawn location stays.
        String activeWorldName = getConfig().getString("activeWorld", "world");
        World activeWorld = Bukkit.getWorld(activeWorldName);
        if (activeWorld == null) return;

        Location spawn = activeWorld.getSpawnLocation();
        int safeY = activeWorld.getHighestBlockYAt(spawn.getBlockX(), spawn.getBlockZ(),
                HeightMap.MOTION_BLOCKING);
        spawn.setY(safeY + 1);
        event.setRespawnLocation(spawn);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        String activeWorldName = getConfig().getString("activeWorld", "world");
        World activeWorld = Bukkit.getWorld(activeWorldName);

        // Only players outside the active world are moved, and they lose their inventory and
        // progress. The task runs 10 ticks after the join event, and the isOnline check skips
        // anyone who has left by then.
        if (activeWorld != null && !p.getWorld().equals(activeWorld)) {
            Bukkit.getScheduler().runTaskLater(this, () -> {
                if (p.isOnline()) {
                    resetPlayerState(p, activeWorld);
                }
            }, 10L);
        }
    }

    /**
     * Turns the player into a fresh survival player with an empty inventory and armor, health,
     * food and saturation at 20, and no XP. A null world skips only the teleport.
     */
    private void resetPlayerState(Player p, World world) {
        p.getInventory().clear();
        p.getInventory().setArmorContents(null);
        p.setHealth(20);
        p.setFoodLevel(20);
        p.setSaturation(20);
        p.setExp(0);
        p.setLevel(0);
        p.setGameMode(GameMode.SURVIVAL);
        if (world != null) {
            Location spawn = world.getSpawnLocation();
            int safeY = world.getHighestBlockYAt(spawn.getBlockX(), spawn.getBlockZ(), HeightMap.MOTION_BLOCKING);
            spawn.setY(safeY + 1);
            p.teleport(spawn);
        }
    }

    /**
     * The name is matched case-insensitively: "normal" becomes NORMAL, and an unknown name such as
     * "extreme" falls back to HARD. A null world, for example from a failed createWorld, is
     * ignored.
     */
    private void applyDifficulty(World world) {
        if (world == null) return;
        String diffString = getConfig().getString("difficulty", "hard");
        Difficulty difficulty;
        try { difficulty = Difficulty.valueOf(diffString.toUpperCase()); }
        catch (IllegalArgumentException e) { difficulty = Difficulty.HARD; }
        world.setDifficulty(difficulty);
    }

    /**
     * createWorld loads the world from its folder or generates it if none exists; nothing happens
     * if it is already loaded.
     */
    private void loadActiveWorld() {
        String activeWorldName = getConfig().getString("activeWorld", "world");
        if (Bukkit.getWorld(activeWorldName) == null) {
            new WorldCreator(activeWorldName).createWorld();
        }
    }

    /**
     * Uses languages/<language>.yml in the data folder, with de as the default. A missing file is
     * copied from the jar if the jar bundles it, otherwise it is created empty, and then every
     * getMessage returns its not-found text. The YAML is loaded in every case.
     */
    private void setupLanguage() {
        String lang = getConfig().getString("language", "de");
        File langFolder = new File(getDataFolder(), "languages");
        if (!langFolder.exists()) {
            langFolder.mkdirs();
        }

        File langFile = new File(langFolder, lang + ".yml");
        if (!langFile.exists()) {
            String resourcePath = "languages/" + lang + ".yml";
            if (getResource(resourcePath) != null) {
                saveResource(resourcePath, false);
            } else {
                try {
                    langFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        languageConfig = YamlConfiguration.loadConfiguration(langFile);
    }

    public static Main getInstance() { return instance; }
    public boolean isRunning() { return isRunning; }

    /**
     * Unlike startTimer and pauseTimer, this only stores the flag and does not freeze or unfreeze
     * the server tick.
     */
    public void setRunning(boolean running) {
        this.isRunning = running;
        getConfig().set("is-running", running);
        saveConfig();
    }

    /**
     * Sets and saves the flag, unfreezes the server tick and plays a pling to every online player.
     */
    public void startTimer() {
        isRunning = true;
        getConfig().set("is-running", true);
        saveConfig();

        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tick unfreeze");

        for (Player p : Bukkit.getOnlinePlayers()) {
            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 1f);
        }
    }

    /**
     * Called by the pause command and by the quit, death and dragon handlers.
     */
    public void pauseTimer() {
        isRunning = false;
        getConfig().set("is-running", false);
        saveConfig();
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tick freeze");
    }

    /**
     * Zeroes the timer and writes false for every challenge key but leaves the challenge objects
     * untouched, so executeReset resets those separately. Otherwise onDisable would write their
     * live flags back.
     */
    public void resetTimer() {
        isRunning = false;
        secondsElapsed = 0;

        getConfig().set("challenge-time", 0);
        getConfig().set("is-running", false);

        getConfig().set("challenges.block_randomizer", false);
        getConfig().set("challenges.chunk_wipe", false);
        getConfig().set("challenges.entity_size", false);
        getConfig().set("challenges.random_effect", false);
        getConfig().set("challenges.random_teleport", false);
        getConfig().set("challenges.no_crafting_table", false);
        getConfig().set("challenges.ultrahardcore", false);
        getConfig().set("challenges.no_armor", false);
        getConfig().set("challenges.random_crafting", false);

        saveConfig();
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tick freeze");
    }

    public FileConfiguration getLanguageConfig() { return languageConfig; }
    public String getMessage(String path) {
        // A missing key yields a red not-found text naming the path, and '&' color codes are
        // turned into Minecraft color codes.
        String msg = languageConfig.getString(path, "&cMessage not found: " + path);
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    public List<String> getMessageList(String path) {
        // A missing path gives an empty list; each entry gets the same color translation as
        // getMessage.
        List<String> list = languageConfig.getStringList(path);
        List<String> colored = new ArrayList<>();
        for (String s : list) colored.add(ChatColor.translateAlternateColorCodes('&', s));
        return colored;
    }

    public Database getDatabase() { return database; }
    public GUI getGui() { return gui; }
    public UltraHardcore getUltraHardcore() { return ultraHardcore; }
    public ChunkWipe getChunkWipe() { return chunkWipe; }
    public BlockRandomizer getBlockRandomizer() { return blockRandomizer; }
    public EntitySizeRandomizer getEntitySizeRandomizer() { return entitySizeRandomizer; }
    public RandomEffekt getRandomEffekt() { return randomEffekt; }
    public RandomTeleport getRandomTeleport() { return randomTeleport; }
    public NoCraftingTable getNoCraftingTable() { return noCraftingTable; }
    public NoArmor getNoArmor() { return noArmor; }
    public RandomCrafting getRandomCrafting() { return randomCrafting; }
}
