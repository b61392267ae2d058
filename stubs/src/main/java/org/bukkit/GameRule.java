// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> NATURAL_REGENERATION = new GameRule<>();

    private GameRule() {}
}
