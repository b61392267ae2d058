// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

public enum Sound { ENTITY_ENDER_DRAGON_GROWL, UI_TOAST_CHALLENGE_COMPLETE, BLOCK_NOTE_BLOCK_PLING, UI_BUTTON_CLICK }
