/*
 * Periodically picks one random scale and sets it as the base scale attribute of every non-player
 * living entity in all worlds, then tells online players. The scale is kept in currentScale so
 * creatures spawned later receive the same value through the spawn listener. A countdown, lowered
 * once per tick call, decides when the next resize happens, and reset puts every such entity back
 * to scale 1.0.
 */
package de.Eltalin.challange.challanges;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class EntitySizeRandomizer implements Listener {

    // EINSTELLUNGEN FÜR DIE GRÖSSE
    private static final double MIN_SCALE = 0.1;
    private static final double MAX_SCALE = 10.0;

    private boolean isActive = false;
    /**
     * Tick calls left before the next resize; set in the constructor so the first resize waits a
     * full random interval.
     */
    private int secondsUntilNextResize;
    private final Random random = new Random();

    // Speichert die aktuelle Größe, damit auch neu gespawnte Mobs die richtige Größe haben
    private double currentScale = 1.0;

    public EntitySizeRandomizer() {
        setRandomTime();
    }

    public boolean isActive() { return isActive; }
    public void setActive(boolean active) { isActive = active; }

    public void tick() {
        if (!isActive || !de.Eltalin.challange.Main.getInstance().isRunning()) return;

        secondsUntilNextResize--;

        // The decrement comes first, so a countdown of 180 fires on the 180th tick call.
        if (secondsUntilNextResize <= 0) {
            applyRandomSizes();
            setRandomTime();
        }
    }

    private void applyRandomSizes() {
        // 1. Neuen Skalierungsfaktor generieren
        currentScale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * random.nextDouble();

        // 2. Alle existierenden Mobs in allen Welten durchgehen
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (entity instanceof LivingEntity && !(entity instanceof Player)) {

                    LivingEntity living = (LivingEntity) entity;

                    // Sicherheitscheck: Hat das Mob das Skalierungs-Attribut?
                    AttributeInstance scaleAttribute = living.getAttribute(Attribute.SCALE);
                    // Entities without a scale attribute are skipped instead of failing.
                    if (scaleAttribute == null) continue;

                    // Größe setzen
                    scaleAttribute.setBaseValue(currentScale);
                }
            }
        }

        // 3. Nachricht an Spieler
        String msg = de.Eltalin.challange.Main.getInstance().getMessage("messages.entitysize.resized");

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(msg);
        }
    }

    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        if (!isActive || !de.Eltalin.challange.Main.getInstance().isRunning()) return;

        LivingEntity living = event.getEntity();
        // Players keep their own size; only other creatures inherit the global scale.
        if (living instanceof Player) return;

        // Neue Mobs erben die aktuelle Global-Size
        AttributeInstance scaleAttribute = living.getAttribute(Attribute.SCALE);
        if (scaleAttribute != null) {
            scaleAttribute.setBaseValue(currentScale);
        }
    }

    private void setRandomTime() {
        // 3 bis 5 Minuten (180-300 Sekunden)
        int minTime = 180;
        int maxTime = 300;
        // nextInt(121) returns 0 to 120, so the countdown lies between 180 and 300 inclusive.
        secondsUntilNextResize = minTime + random.nextInt(maxTime - minTime + 1);
    }

    /**
     * Works whether or not the challenge is active, and also restarts the countdown so a later
     * activation waits a fresh interval.
     */
    public void reset() {
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (entity instanceof LivingEntity && !(entity instanceof Player)) {
                    LivingEntity living = (LivingEntity) entity;
                    AttributeInstance scaleAttribute = living.getAttribute(Attribute.SCALE);
                    if (scaleAttribute != null) {
                        scaleAttribute.setBaseValue(1.0);
                    }
                }
            }
        }
        currentScale = 1.0;
        setRandomTime();
    }
}
