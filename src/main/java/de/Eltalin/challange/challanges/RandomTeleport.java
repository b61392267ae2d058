package de.Eltalin.challange.challanges;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * At random intervals, teleports every non-spectator player to a randomly chosen ground spot in
 * the overworld, nether or end.
 */
public class RandomTeleport {

    private boolean isActive = false;

    private int secondsUntilNextTeleport;
    private final Random random = new Random();

    /**
     * Without this, the counter starts at 0 and the first active tick would teleport at once.
     */
    public RandomTeleport() {
        setRandomTime();
    }

    public boolean isActive() { return isActive; }

    public void setActive(boolean active) { isActive = active; }

    public void tick() {
        // Nur ticken, wenn aktiv UND Challenge läuft
        if (!isActive || !de.Eltalin.challange.Main.getInstance().isRunning()) return;

        secondsUntilNextTeleport--;


        if (secondsUntilNextTeleport <= 0) {
            teleportAllPlayersRandomly();
            setRandomTime();
        }
    }

    private void teleportAllPlayersRandomly() {
        // Hole den Namen der aktiven Welt aus der Config (Standard: "world")
        String worldName = de.Eltalin.challange.Main.getInstance().getConfig().getString("activeWorld", "world");

        // Lade die Haupt-Welten
        World overworld = Bukkit.getWorld(worldName);

// Versucht "meineWelt_nether", fällt zurück auf "world_nether"
        World nether = Bukkit.getWorld(worldName + "_nether");
        // Worlds that are not loaded stay null and are replaced by the overworld below.
        if (nether == null) nether = Bukkit.getWorld("world_nether");

// Versucht "meineWelt_the_end", fällt zurück auf "world_the_end"
        World end = Bukkit.getWorld(worldName + "_the_end");
        if (end == null) end = Bukkit.getWorld("world_the_end");

        for (Player player : Bukkit.getOnlinePlayers()) {
            // Spectator können wir ignorieren
            if (player.getGameMode() == GameMode.SPECTATOR) continue;

            Location safeLocation = null;

            // Endlosschleife, bis wir einen sicheren Ort gefunden haben
            while (safeLocation == null) {

                // 1. Welt auswählen (Gewichtet)
                World targetWorld = overworld;
                // 0 to 64 picks the overworld (65%), 65 to 94 the nether (30%), and 95 to 99 the
                // end (5%). A missing nether or end falls back to the overworld.
                int chance = random.nextInt(100); // Zufallszahl 0 bis 99

                // Je nachdem, welche Welt gefunden wurde (!= null)
                if (chance < 65) {
                    // 0 bis 64 (65%) -> Overworld
                    targetWorld = overworld;
                } else if (chance < 95) {
                    // 65 bis 94 (30%) -> Nether
                    targetWorld = (nether != null) ? nether : overworld; // Fallback falls Nether fehlt
                } else {
                    // 95 bis 99 (5%) -> The End
                    targetWorld = (end != null) ? end : overworld; // Fallback falls End fehlt
                }

                // Fallback auf die Overworld
                if (targetWorld == null) targetWorld = overworld;

                // 2. Koordinaten berechnen
                int newX, newZ;

                if (targetWorld.getEnvironment() == World.Environment.THE_END) {
                    // Im End: -150 bis 150 Blöcke im Radius
                    newX = random.nextInt(301) - 150;
                    newZ = random.nextInt(301) - 150;
                } else {
                    // Overworld/Nether: 1000 bis 10.000 Blöcke Distanz
                    int offsetX = (1000 + random.nextInt(9001)) * (random.nextBoolean() ? 1 : -1);
                    int offsetZ = (1000 + random.nextInt(9001)) * (random.nextBoolean() ? 1 : -1);

                    newX = player.getLocation().getBlockX() + offsetX;
                    newZ = player.getLocation().getBlockZ() + offsetZ;
                }

                // 3. Sichere Höhe finden (Y)
                int groundY = -1;

                // The nether needs its own scan because the highest block there is the bedrock
                // roof.
                if (targetWorld.getEnvironment() == World.Environment.NETHER) {
                    // Im Nether spezielle Suche, da oben oft Bedrock/Lava wartet
                    groundY = findSafeNetherY(targetWorld, newX, newZ);
                } else {
                    // Overworld und The End nutzen die Standard-Höhenmethode
                    groundY = targetWorld.getHighestBlockYAt(newX, newZ);
                    // Im End auf der Main Island prüfen, ob Höhe 0 (Void) ist
                    if (targetWorld.getEnvironment() == World.Environment.THE_END && groundY <= 0) {
                        groundY = -1; // Fehleingriff im Void verhindern
                    }
                }

                // Wenn keine Höhe gefunden wurde (Void im Nether oder End), Schleife neu starten
                if (groundY <= 0) continue;

                // 4. Blocksicherheit validieren (Lava, Wasser, Magma, Kakteen vermeiden)
                Block groundBlock = targetWorld.getBlockAt(newX, groundY, newZ);

                // Outside the nether, only the ground block is tested.
                if (isSafeBlock(groundBlock.getType())) {
                    // Sicherer Ort gefunden!
                    safeLocation = new Location(targetWorld, newX + 0.5, groundY + 1, newZ + 0.5);
                }
            }

            // Teleport ausführen
            player.teleport(safeLocation);

            // Nachricht bauen mit Übersetzung aus Config

            // Simple Check für den Namen der Welt zur Anzeige (Hier nutzen wir das Enum der Welt-Instanz)
            String dimDisplay = de.Eltalin.challange.Main.getInstance().getMessage("messages.randomteleport.world_overworld");
            // Any other environment keeps the overworld label.
            if (safeLocation.getWorld().getEnvironment() == World.Environment.NETHER) dimDisplay = de.Eltalin.challange.Main.getInstance().getMessage("messages.randomteleport.world_nether");
            if (safeLocation.getWorld().getEnvironment() == World.Environment.THE_END) dimDisplay = de.Eltalin.challange.Main.getInstance().getMessage("messages.randomteleport.world_end");

            String msg = de.Eltalin.challange.Main.getInstance().getMessage("messages.randomteleport.teleported")
                    .replace("%x%", String.valueOf(safeLocation.getBlockX()))
                    .replace("%y%", String.valueOf(safeLocation.getBlockY()))
                    .replace("%z%", String.valueOf(safeLocation.getBlockZ()))
                    .replace("%world%", dimDisplay);


            player.sendMessage(msg);
        }
    }

    // Hilfsmethode: Wann springen wir das nächste Mal?
    private void setRandomTime() {
        // Zwischen 5 und 10 Minuten (300 bis 600 Sekunden)
        int minTime = 300;
        // 300 to 600 inclusive.
        int maxTime = 600;

        // Zufallszahl in diesem Bereich generieren
        secondsUntilNextTeleport = minTime + random.nextInt(maxTime - minTime + 1);
    }

    public void reset() {
        // Einfach einen neuen Zufallstimer setzen
        setRandomTime();
    }

    private boolean isSafeBlock(Material material) {
        // Ist es ein Vollblock? (Schützt vor Teleports ins Nichts)
        if (!material.isSolid()) return false;

        // Blacklist (Lava, Wasser, Magma, Kakteen)
        if (material == Material.LAVA || material == Material.WATER) return false;
        if (material == Material.MAGMA_BLOCK || material == Material.CACTUS) return false;

        return true;
    }

    // Spezielle Methode für Nether-Höhenermittlung (überspringt Bedrock-Decke und Lava-Meere)
    private int findSafeNetherY(World world, int x, int z) {
        // Wir prüfen von 115 (vor der Bedrock-Decke) bis 32 (über dem Sea Level)
        for (int y = 115; y > 32; y--) {
            Block feet = world.getBlockAt(x, y, z);
            Block head = world.getBlockAt(x, y + 1, z);
            Block ground = world.getBlockAt(x, y - 1, z);

            // Prüfen: Füße und Kopf frei? Boden fest?
            if (feet.getType().isAir() && head.getType().isAir() && isSafeBlock(ground.getType())) {
                return y - 1; // Wir geben die Y-Höhe des BODENS zurück!
            }
        }
        return -1; // Kein sicherer Ort gefunden
    }
}
