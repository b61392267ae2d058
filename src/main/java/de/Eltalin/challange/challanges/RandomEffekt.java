/*
 * On a random countdown, picks a potion effect type, records its name in a list and in the
 * plugin's database, and gives it to every online player with no time limit. Each repeat of a type
 * raises its amplifier, which is the number of times the name appears in the list minus one.
 * giveAllEffectsToPlayer rebuilds one player's effects from that list, and resetEffekte empties
 * list, database and player effects.
 */
package de.Eltalin.challange.challanges;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RandomEffekt implements Listener {

    private boolean isActive = false;
    private int secondsUntilNextEffect;
    private final Random random = new Random();
    /**
     * Loaded from the database when the object is built, so Main's instance and its database must
     * already exist at construction time.
     */
    private List<String> activeEffectsList = de.Eltalin.challange.Main.getInstance().getDatabase().getEffects();

    public RandomEffekt() {
        setRandomTime();
    }

    public boolean isActive() { return isActive; }
    public void setActive(boolean active) { isActive = active; }

    public void tick() {
        if (!isActive || !de.Eltalin.challange.Main.getInstance().isRunning()) return;

        secondsUntilNextEffect--;
        if (secondsUntilNextEffect <= 0) {
            applyRandomEffect();
            setRandomTime();
        }
    }

    private void applyRandomEffect() {
        PotionEffectType[] allEffects = PotionEffectType.values();
        PotionEffectType picked = allEffects[random.nextInt(allEffects.length)];

        // A missing type or name makes the method call itself again for a new random pick.
        if (picked == null || picked.getName() == null) {
            applyRandomEffect();
            return;
        }

        // The name is added before counting, so the first pick of a type gives count 1 and
        // amplifier 0, and a third pick gives count 3 and amplifier 2.
        activeEffectsList.add(picked.getName());

        de.Eltalin.challange.Main.getInstance().getDatabase().addEffect(picked.getName());
        int count = Collections.frequency(activeEffectsList, picked.getName());
        int amplifier = count - 1;

        for (Player player : Bukkit.getOnlinePlayers()) {
            // A duration of -1 is Bukkit's infinite duration.
            player.addPotionEffect(new PotionEffect(picked, -1, amplifier));
            String effectName = getFriendlyName(picked);

            String msg = de.Eltalin.challange.Main.getInstance().getMessage("messages.randomeffekt.received")
                    .replace("%effect%", effectName)
                    .replace("%count%", String.valueOf(count));

            player.sendMessage(msg);
        }
    }

    public void giveAllEffectsToPlayer(Player player) {
        // All current effects are removed first, so only effects from the list remain afterwards.
        for (PotionEffect effect : player.getActivePotionEffects()) {
            player.removePotionEffect(effect.getType());
        }

        // Each type is applied once, with its level taken from how often the name occurs: SPEED,
        // SPEED, JUMP gives Speed with amplifier 1 and Jump with amplifier 0.
        Set<String> uniqueEffects = new HashSet<>(activeEffectsList);
        for (String effectName : uniqueEffects) {
            PotionEffectType type = PotionEffectType.getByName(effectName);
            if (type != null) {
                int count = Collections.frequency(activeEffectsList, effectName);
                int amplifier = count - 1;
                player.addPotionEffect(new PotionEffect(type, -1, amplifier));
            }
        }
    }

    private String getFriendlyName(PotionEffectType type) {
        String name = type.getName();
        switch (name) {
            case "FAST_DIGGING": return "Haste";
            case "SLOW_DIGGING": return "Mining Fatigue";
            case "INCREASE_DAMAGE": return "Strength";
            case "HEAL": return "Instant Health";
            case "HARM": return "Instant Damage";
            case "JUMP": return "Jump Boost";
            case "CONFUSION": return "Nausea";
            case "DAMAGE_RESISTANCE": return "Resistance";
            case "SLOW": return "Slowness";
            default:
                // Other names are title-cased word by word: FIRE_RESISTANCE becomes "fire
                // resistance" and then "Fire Resistance".
                String raw = name.toLowerCase().replace("_", " ");
                String formatted = "";
                for (String word : raw.split(" ")) {
                    formatted += word.substring(0, 1).toUpperCase() + word.substring(1) + " ";
                }
                return formatted.trim();
        }
    }

    private void setRandomTime() {
        int minTime = 120;
        int maxTime = 300;
        // nextInt(181) returns 0 to 180, so the countdown lies between 120 and 300 inclusive.
        secondsUntilNextEffect = minTime + random.nextInt(maxTime - minTime + 1);
    }

    public void resetEffekte() {
        activeEffectsList.clear();
        de.Eltalin.challange.Main.getInstance().getDatabase().clearEffects();

        for (Player player : Bukkit.getOnlinePlayers()) {
            // Removes every active effect of online players, not only those given by this
            // challenge.
            for (PotionEffect effect : player.getActivePotionEffects()) {
                player.removePotionEffect(effect.getType());
            }
        }
        setRandomTime();
    }

    @EventHandler
    public void onPlayerConsume(PlayerItemConsumeEvent event) {
        if (!isActive || !de.Eltalin.challange.Main.getInstance().isRunning()) return;

        // Drinking milk is cancelled because milk clears potion effects, which would undo the
        // collected ones.
        if (event.getItem().getType() == Material.MILK_BUCKET) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(de.Eltalin.challange.Main.getInstance().getMessage("messages.randomeffekt.no_milk"));
        }
    }
}
