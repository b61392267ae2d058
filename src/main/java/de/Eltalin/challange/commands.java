/*
 * Handles the five challenge commands for players. Each branch checks its permission first, then
 * the run state held by Main, and answers with texts from the language file. Settings open only
 * while paused, resume needs at least one active challenge before it starts the timer, reset only
 * opens a confirmation screen, and activechallanges lists each challenge's state. Console senders
 * get no reply.
 */
package de.Eltalin.challange;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A single instance serves all five commands, because Main registers the same executor for each.
 */
public class commands implements CommandExecutor {

    private final Main plugin;
    private final GUI gui;

    public commands(Main plugin, GUI gui) {
        this.plugin = plugin;
        this.gui = gui;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-players get true with no message, so even activechallanges, which only needs a
        // CommandSender, works only for players.
        if (!(sender instanceof Player)) return true;
        Player player = (Player) sender;

        // Branches match the registered command name, not the typed label, so aliases reach the
        // same branch.
        if (command.getName().equalsIgnoreCase("settings")) {
            if (!player.hasPermission("challange.settings")) {
                player.sendMessage(plugin.getMessage("messages.commands.no_permission"));
                return true;
            }

            // Settings can only be changed while the timer is paused, so challenges are never
            // toggled mid-run from here.
            if (plugin.isRunning()) {
                player.sendMessage(plugin.getMessage("messages.commands.settings_running"));
                return true;
            }

            gui.openSettings(player);
            return true;
        }

        if (command.getName().equalsIgnoreCase("pause")) {
            if (!player.hasPermission("challange.pause")) {
                player.sendMessage(plugin.getMessage("messages.commands.no_permission"));
                return true;
            }

            // Pausing an already paused run only tells the sender; nothing is broadcast.
            if (!plugin.isRunning()) {
                player.sendMessage(plugin.getMessage("messages.commands.pause_already_paused"));
                return true;
            }

            plugin.pauseTimer();
            Bukkit.broadcastMessage(plugin.getMessage("messages.commands.pause_success"));
            return true;
        }

        if (command.getName().equalsIgnoreCase("resume")) {
            if (!player.hasPermission("challange.resume")) {
                player.sendMessage(plugin.getMessage("messages.commands.no_permission"));
                return true;
            }

            // A running timer is not restarted. The check below then needs at least one active
            // challenge before startTimer unfreezes the tick and the success text goes to
            // everyone.
            if (plugin.isRunning()) {
                player.sendMessage(plugin.getMessage("messages.commands.resume_already_running"));
                return true;
            }

            // Check if at least one challenge is active
            boolean anyActive = plugin.getRandomEffekt().isActive() ||
                    plugin.getRandomTeleport().isActive() ||
                    plugin.getChunkWipe().isActive() ||
                    plugin.getBlockRandomizer().isActive() ||
                    plugin.getEntitySizeRandomizer().isActive() ||
                    plugin.getUltraHardcore().isActive() ||
                    plugin.getNoCraftingTable().isActive() ||
                    plugin.getNoArmor().isActive() ||
                    plugin.getRandomCrafting().isActive();

            if (!anyActive) {
                player.sendMessage(plugin.getMessage("messages.commands.resume_none_active"));
                return true;
            }

            plugin.startTimer();
            Bukkit.broadcastMessage(plugin.getMessage("messages.commands.resume_success"));
            return true;
        }

        if (command.getName().equalsIgnoreCase("reset")) {
            if (!player.hasPermission("challange.reset")) {
                player.sendMessage(plugin.getMessage("messages.commands.no_permission"));
                return true;
            }

            // The reset is not run here; the GUI's confirmation screen opens instead.
            gui.openResetConfirmation(player);
            return true;
        }

        if (command.getName().equalsIgnoreCase("activechallanges")) {
            if (!sender.hasPermission("challange.activechallanges")) {
                sender.sendMessage(plugin.getMessage("messages.commands.no_permission"));
                return true;
            }

            // Each line below joins a challenge label with the shared active or inactive text,
            // read live from the challenge objects rather than from config.
            sender.sendMessage(plugin.getMessage("messages.activechallanges.header"));
            sender.sendMessage(plugin.getMessage("messages.activechallanges.block_randomizer") + " " + (plugin.getBlockRandomizer().isActive() ? plugin.getMessage("messages.activechallanges.active") : plugin.getMessage("messages.activechallanges.inactive")));
            sender.sendMessage(plugin.getMessage("messages.activechallanges.random_effect") + " " + (plugin.getRandomEffekt().isActive() ? plugin.getMessage("messages.activechallanges.active") : plugin.getMessage("messages.activechallanges.inactive")));
            sender.sendMessage(plugin.getMessage("messages.activechallanges.entity_size") + " " + (plugin.getEntitySizeRandomizer().isActive() ? plugin.getMessage("messages.activechallanges.active") : plugin.getMessage("messages.activechallanges.inactive")));
            sender.sendMessage(plugin.getMessage("messages.activechallanges.chunk_wipe") + " " + (plugin.getChunkWipe().isActive() ? plugin.getMessage("messages.activechallanges.active") : plugin.getMessage("messages.activechallanges.inactive")));
            sender.sendMessage(plugin.getMessage("messages.activechallanges.random_teleport") + " " + (plugin.getRandomTeleport().isActive() ? plugin.getMessage("messages.activechallanges.active") : plugin.getMessage("messages.activechallanges.inactive")));
            sender.sendMessage(plugin.getMessage("messages.activechallanges.ultra_hardcore") + " " + (plugin.getUltraHardcore().isActive() ? plugin.getMessage("messages.activechallanges.active") : plugin.getMessage("messages.activechallanges.inactive")));
            sender.sendMessage(plugin.getMessage("messages.activechallanges.no_crafting") + " " + (plugin.getNoCraftingTable().isActive() ? plugin.getMessage("messages.activechallanges.active") : plugin.getMessage("messages.activechallanges.inactive")));
            sender.sendMessage(plugin.getMessage("messages.activechallanges.no_armor") + " " + (plugin.getNoArmor().isActive() ? plugin.getMessage("messages.activechallanges.active") : plugin.getMessage("messages.activechallanges.inactive")));
            sender.sendMessage(plugin.getMessage("messages.activechallanges.random_crafting") + " " + (plugin.getRandomCrafting().isActive() ? plugin.getMessage("messages.activechallanges.active") : plugin.getMessage("messages.activechallanges.inactive")));
            return true;
        }

        // Returning false for any other command makes Bukkit send that command's usage text.
        return false;
    }
}
