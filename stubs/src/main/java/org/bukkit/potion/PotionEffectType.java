// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.List;

/** A handful of effects; getName gives the old internal name, as on a real server. */
public abstract class PotionEffectType {
    private static final List<PotionEffectType> ALL = new ArrayList<>();

    public static final PotionEffectType SPEED = new PotionEffectType("SPEED") { };
    public static final PotionEffectType HASTE = new PotionEffectType("FAST_DIGGING") { };
    public static final PotionEffectType STRENGTH = new PotionEffectType("INCREASE_DAMAGE") { };
    public static final PotionEffectType JUMP_BOOST = new PotionEffectType("JUMP") { };
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION") { };
    public static final PotionEffectType WATER_BREATHING = new PotionEffectType("WATER_BREATHING") { };

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
        ALL.add(this);
    }

    public String getName() { return name; }

    public static PotionEffectType[] values() { return ALL.toArray(new PotionEffectType[0]); }

    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : ALL) {
            if (type.name.equalsIgnoreCase(name)) return type;
        }
        return null;
    }
}
