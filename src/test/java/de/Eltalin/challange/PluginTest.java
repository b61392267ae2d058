package de.Eltalin.challange;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.SItem;
import standin.SPlayer;
import standin.SWorld;
import standin.StandinServer;

/** Loads the plug-in into the stand-in server in a temporary folder; Alex joins as an op. */
abstract class PluginTest {
    @TempDir
    File folder;
    StandinServer server;
    Main main;
    SPlayer alex;

    @BeforeEach
    void start() throws Exception {
        server = new StandinServer(folder);
        main = (Main) server.start();
        server.dispatchCommand(server.getConsoleSender(), "op Alex");
        alex = server.join("Alex");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void restart() throws Exception {
        stop();
        start();
    }

    void seconds(int seconds) {
        server.tick(seconds * 20L);
    }

    String message(String path) {
        return main.getMessage(path);
    }

    boolean saw(SPlayer player, String kind, String path) {
        return player.seen.contains(kind + ": " + message(path));
    }

    long count(SPlayer player, String kind, String path) {
        return player.seen.stream().filter((kind + ": " + message(path))::equals).count();
    }

    /** Switches the challenges in the given menu slots on and presses the start button. */
    void startRun(int... slots) {
        server.command(alex, "/settings");
        for (int slot : slots) server.click(alex, slot);
        server.click(alex, 22);
    }

    void confirmReset() {
        server.command(alex, "/reset");
        server.click(alex, 11);
    }

    SWorld world(String name) {
        return (SWorld) Bukkit.getWorld(name);
    }

    FileConfiguration savedConfig() {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/Challange/config.yml"));
    }

    /** Alex breaks a block of the type; gives the item dropped in its place, or null for the normal drop. */
    Material breakBlock(Material type) {
        Block block = alex.getWorld().getBlockAt(0, 100, 0);
        block.setType(type);
        BlockBreakEvent event = new BlockBreakEvent(block, alex);
        server.callEvent(event);
        List<Entity> entities = ((SWorld) alex.getWorld()).entities;
        return event.isDropItems() ? null : ((SItem) entities.get(entities.size() - 1)).stack.getType();
    }
}
