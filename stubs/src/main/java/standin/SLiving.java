// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A mob with a scale, health and potion effects. */
public class SLiving extends SEntity implements LivingEntity {
    public double scale = 1.0;
    public double health = 20;
    public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public SLiving(Location location) { super(location); }

    @Override public AttributeInstance getAttribute(Attribute attribute) { return value -> scale = value; }
    @Override public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    @Override public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    @Override public void setHealth(double health) { this.health = health; }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }
}
