/*
 * Builds two 27-slot chest menus: a settings menu and a reset confirmation. In the settings menu,
 * slots 9 to 17 show each challenge's on/off state through the item's display name, and slot 22
 * starts the timer; the reset menu has yes at slot 11 and no at slot 15. The click listener
 * recognises both menus only by comparing the view title with the same configured message strings
 * used to create them, cancels every click in them and acts only on clicks in the top inventory. A
 * toggle flips the challenge's state, writes it under a challenges.* config key, saves the config
 * and redraws the same inventory so the labels follow the new state. The menus keep no state of
 * their own; everything is read from and written to the plugin instance.
 */
package de.Eltalin.challange;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

public class GUI implements Listener {

    /**
     * Source of messages, challenge objects, config and timer control; every label and toggle goes
     * through it.
     */
    private final Main plugin;

    public GUI(Main plugin) {
        this.plugin = plugin;
    }

    public void openSettings(Player player) {
        // A null holder leaves the menu with nothing to identify it but its title, which is why
        // onInventoryClick matches on the title string.
        Inventory gui = Bukkit.createInventory(null, 27, plugin.getMessage("messages.gui.settings_title"));
        renderItems(gui);
        player.openInventory(gui);
    }

    public void openResetConfirmation(Player player) {
        Inventory gui = Bukkit.createInventory(null, 27, plugin.getMessage("messages.gui.reset_title"));

        ItemStack confirm = new ItemStack(Material.LIME_WOOL);
        ItemMeta confirmMeta = confirm.getItemMeta();
        confirmMeta.setDisplayName(plugin.getMessage("messages.gui.reset_confirm"));
        confirm.setItemMeta(confirmMeta);

        ItemStack cancel = new ItemStack(Material.RED_WOOL);
        ItemMeta cancelMeta = cancel.getItemMeta();
        cancelMeta.setDisplayName(plugin.getMessage("messages.gui.reset_cancel"));
        cancel.setItemMeta(cancelMeta);

        // These slot numbers must stay in step with the slot checks in the reset branch of
        // onInventoryClick.
        gui.setItem(11, confirm);
        gui.setItem(15, cancel);

        player.openInventory(gui);
    }

    /**
     * Writes into an existing inventory rather than creating one, so it serves both for opening
     * the menu and for redrawing it in place after a toggle; each slot here must match the slot
     * branch that toggles the same challenge.
     */
    private void renderItems(Inventory inv) {
        inv.setItem(9, createItem(Material.HOPPER, plugin.getRandomCrafting().isActive() ? plugin.getMessage("messages.gui.random_crafting_active") : plugin.getMessage("messages.gui.random_crafting_inactive")));
        inv.setItem(10, createCustomItem(Material.DIRT, "block_randomizer", plugin.getBlockRandomizer().isActive() ? plugin.getMessage("messages.gui.block_randomizer_active") : plugin.getMessage("messages.gui.block_randomizer_inactive")));

        // The potion is built by hand instead of through createItem because setting its base
        // potion type needs PotionMeta; the cast relies on a POTION stack carrying potion meta.
        ItemStack potion = new ItemStack(Material.POTION);
        PotionMeta pm = (PotionMeta) potion.getItemMeta();
        if (pm != null) {
            pm.setBasePotionType(PotionType.STRENGTH);
            pm.setDisplayName(plugin.getRandomEffekt().isActive() ? plugin.getMessage("messages.gui.random_effect_active") : plugin.getMessage("messages.gui.random_effect_inactive"));
            potion.setItemMeta(pm);
        }
        inv.setItem(11, potion);
        inv.setItem(12, createItem(Material.ARMOR_STAND, plugin.getEntitySizeRandomizer().isActive() ? plugin.getMessage("messages.gui.random_size_active") : plugin.getMessage("messages.gui.random_size_inactive")));
        inv.setItem(13, createItem(Material.BARRIER, plugin.getChunkWipe().isActive() ? plugin.getMessage("messages.gui.chunk_wipe_active") : plugin.getMessage("messages.gui.chunk_wipe_inactive")));
        inv.setItem(14, createItem(Material.GOLDEN_APPLE, plugin.getUltraHardcore().isActive() ? plugin.getMessage("messages.gui.ultrahardcore_active") : plugin.getMessage("messages.gui.ultrahardcore_inactive")));
        inv.setItem(15, createItem(Material.ENDER_PEARL, plugin.getRandomTeleport().isActive() ? plugin.getMessage("messages.gui.random_teleport_active") : plugin.getMessage("messages.gui.random_teleport_inactive")));
        inv.setItem(16, createCustomItem(Material.CRAFTING_TABLE, "no_crafting", plugin.getNoCraftingTable().isActive() ? plugin.getMessage("messages.gui.no_crafting_active") : plugin.getMessage("messages.gui.no_crafting_inactive")));
        inv.setItem(17, createCustomItem(Material.IRON_CHESTPLATE, "no_armor", plugin.getNoArmor().isActive() ? plugin.getMessage("messages.gui.no_armor_active") : plugin.getMessage("messages.gui.no_armor_inactive")));

        // Zentraler Button zum Starten/Fortsetzen
        inv.setItem(22, createItem(Material.NETHER_STAR, plugin.getMessage("messages.gui.challenge_start")));
    }

    /**
     * If getItemMeta returns null, the stack is returned unnamed rather than failing.
     */
    private ItemStack createItem(Material mat, String name) {
        ItemStack is = new ItemStack(mat);
        ItemMeta im = is.getItemMeta();
        if (im != null) {
            im.setDisplayName(name);
            is.setItemMeta(im);
        }
        return is;
    }

    private ItemStack createCustomItem(Material baseMaterial, String modelId, String displayName) {
        ItemStack item = new ItemStack(baseMaterial);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(displayName);
            // The key combines the fixed namespace with modelId, so "no_armor" becomes
            // challange:no_armor; the item model changes while the base material stays the same.
            meta.setItemModel(new NamespacedKey("challange", modelId));
            item.setItemMeta(meta);
        }
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String title = event.getView().getTitle();
        String settingsTitle = plugin.getMessage("messages.gui.settings_title");
        String resetTitle = plugin.getMessage("messages.gui.reset_title");

        if (!title.equals(settingsTitle) && !title.equals(resetTitle)) return;

        // Cancelling before any other check means that clicks on empty slots or in the player's
        // own inventory still cannot move items while one of these menus is open.
        event.setCancelled(true);
        if (event.getCurrentItem() == null) return;

        // Nur Klicks im Menü selbst auswerten, nicht im eigenen Inventar
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;

        // The cast assumes that whoever clicks is a Player.
        Player player = (Player) event.getWhoClicked();

        // Logik für das Reset-Menü
        if (title.equals(resetTitle)) {
            if (event.getSlot() == 11) { // Ja
                player.closeInventory();
                plugin.executeReset();
            } else if (event.getSlot() == 15) { // Nein
                player.closeInventory();
                player.sendMessage(plugin.getMessage("messages.commands.reset_cancelled"));
            }
            // Returning here keeps reset-menu clicks away from the toggle logic below, whose slots
            // 11 and 15 overlap with the yes and no buttons.
            return;
        }

        // Logik für das Haupt-Menü
        if (!player.hasPermission("challange.settings")) {
            player.sendMessage(plugin.getMessage("messages.commands.no_permission"));
            player.closeInventory();
            return;
        }

        int slot = event.getSlot();
        // Only a toggle branch sets this; the start button returns earlier, and unused slots such
        // as 0 fall through with update false and do nothing.
        boolean update = false;

        // Example: random crafting is off and slot 9 is clicked, so newState is true, the
        // challenge is activated, its results are generated, challenges.random_crafting becomes
        // true, and after the save the redraw shows the active label.
        if (slot == 9) {
            boolean newState = !plugin.getRandomCrafting().isActive();
            plugin.getRandomCrafting().setActive(newState);
            if (newState) {
                // Results are generated only when switching on; switching off leaves whatever was
                // generated before.
                plugin.getRandomCrafting().generatePossibleResults();
            }
            plugin.getConfig().set("challenges.random_crafting", newState);
            update = true;
        } else if (slot == 10) {
            boolean newState = !plugin.getBlockRandomizer().isActive();
            plugin.getBlockRandomizer().setActive(newState);
            if (newState) {
                plugin.getBlockRandomizer().generateMappings();
            }
            plugin.getConfig().set("challenges.block_randomizer", newState);
            update = true;
        } else if (slot == 11) {
            boolean newState = !plugin.getRandomEffekt().isActive();
            plugin.getRandomEffekt().setActive(newState);
            plugin.getConfig().set("challenges.random_effect", newState);
            update = true;
        } else if (slot == 12) {
            boolean newState = !plugin.getEntitySizeRandomizer().isActive();
            plugin.getEntitySizeRandomizer().setActive(newState);
            plugin.getConfig().set("challenges.entity_size", newState);
            update = true;
        } else if (slot == 13) {
            boolean newState = !plugin.getChunkWipe().isActive();
            plugin.getChunkWipe().setActive(newState);
            plugin.getConfig().set("challenges.chunk_wipe", newState);
            update = true;
        } else if (slot == 14) {
            boolean newState = !plugin.getUltraHardcore().isActive();
            plugin.getUltraHardcore().setActive(newState);
            plugin.getConfig().set("challenges.ultrahardcore", newState);
            update = true;
        } else if (slot == 15) {
            boolean newState = !plugin.getRandomTeleport().isActive();
            plugin.getRandomTeleport().setActive(newState);
            plugin.getConfig().set("challenges.random_teleport", newState);
            update = true;
        } else if (slot == 16) {
            boolean newState = !plugin.getNoCraftingTable().isActive();
            plugin.getNoCraftingTable().setActive(newState);
            plugin.getConfig().set("challenges.no_crafting_table", newState);
            update = true;
        } else if (slot == 17) {
            boolean newState = !plugin.getNoArmor().isActive();
            plugin.getNoArmor().setActive(newState);
            plugin.getConfig().set("challenges.no_armor", newState);
            update = true;
        } else if (slot == 22) {
            // Refusals here leave the menu open, so the player can change settings and try again.
            if (plugin.isRunning()) {
                player.sendMessage(plugin.getMessage("messages.commands.already_running"));
                return;
            }
            // At least one of the nine challenges must be active before the timer starts, as for /resume.
            if (!plugin.getRandomEffekt().isActive() && !plugin.getRandomTeleport().isActive() && !plugin.getChunkWipe().isActive() && !plugin.getBlockRandomizer().isActive() && !plugin.getEntitySizeRandomizer().isActive() && !plugin.getUltraHardcore().isActive() && !plugin.getNoCraftingTable().isActive() && !plugin.getNoArmor().isActive() && !plugin.getRandomCrafting().isActive()) {
                player.sendMessage(plugin.getMessage("messages.commands.resume_none_active"));
                return;
            }
            // The menu is closed before the timer starts, so the player is not left in the
            // settings view once the challenge runs.
            player.closeInventory();
            plugin.startTimer();
            return;
        }

        if (update) {
            // Each toggle is saved at once, so a state changed here survives even if no later save
            // happens.
            plugin.saveConfig();
            // event.getInventory() is the top inventory of this view, so the open menu itself is
            // redrawn and the player sees the new label without reopening it.
            renderItems(event.getInventory());
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
        }
    }
}
