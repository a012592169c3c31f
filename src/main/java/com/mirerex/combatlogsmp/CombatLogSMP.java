/*
 * Tags two players as in combat when one damages the other, directly or with a projectile they
 * shot, for a configured number of seconds. While tagged, elytra gliding, ender pearl launches and
 * configured commands are cancelled, and a repeating task shows the remaining seconds. Expiry is
 * checked lazily in isInCombat, which drops the entry and cancels the display task once the
 * deadline has passed. Quitting while tagged kills the player and broadcasts it, and death clears
 * the tag.
 */
package com.mirerex.combatlogsmp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitRunnable;

public class CombatLogSMP extends JavaPlugin implements Listener {
    /**
     * Player UUID to tag deadline in epoch milliseconds; an expired entry stays until isInCombat
     * is next called for that player.
     */
    private final Map<UUID, Long> combatMap = new HashMap<>();
    /**
     * One display task per tagged player, kept so removeCombat can cancel it.
     */
    private final Map<UUID, BukkitRunnable> actionBars = new HashMap<>();
    private int combatTime;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        combatTime = getConfig().getInt("combat-time", 15);
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("CombatLogSMP enabled!");
    }

    private String msg(String path) {
        String prefix = getConfig().getString("messages.prefix", "");
        return ChatColor.translateAlternateColorCodes('&', prefix + getConfig().getString("messages." + path, ""));
    }

    private void tagPlayer(Player player) {
        // With combat-time 15 this is now plus 15000 ms; the 1000L keeps the multiplication in
        // long arithmetic.
        long expireTime = System.currentTimeMillis() + (combatTime * 1000L);
        // Read before the put, because afterwards the player always counts as in combat; so a
        // fresh tag sends the message and starts one display task, while a hit on an already
        // tagged player only pushes the deadline back.
        boolean wasInCombat = isInCombat(player);
        
        combatMap.put(player.getUniqueId(), expireTime);

        if (!wasInCombat) {
            player.sendMessage(msg("tagged"));
            startActionBar(player);
        }
    }

    private boolean isInCombat(Player player) {
        if (!combatMap.containsKey(player.getUniqueId())) return false;
        // Strictly greater, so at the exact deadline millisecond the player still counts as
        // tagged; expiry also runs removeCombat as a side effect.
        if (System.currentTimeMillis() > combatMap.get(player.getUniqueId())) {
            removeCombat(player);
            return false;
        }
        return true;
    }

    private void removeCombat(Player player) {
        combatMap.remove(player.getUniqueId());
        // Handle Action Bar Cleanup
        if (actionBars.containsKey(player.getUniqueId())) {
            actionBars.get(player.getUniqueId()).cancel();
            actionBars.remove(player.getUniqueId());
        }
    }

    private void startActionBar(Player player) {
        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                // Stops the display for a disconnected player; the deadline entry is left for
                // onQuit to handle.
                if (!player.isOnline()) { cancel(); return; }
                
                // The lapsed tag has already been removed by isInCombat, so the untagged message
                // is sent once as the task ends.
                if (!isInCombat(player)) {
                    player.sendMessage(msg("untagged")); // Feedback when done
                    cancel();
                    return;
                }
                
                // Integer division floors, so 14400 ms left gives 14 and shows 15; the display
                // runs from combat-time down to 1.
                long remaining = (combatMap.get(player.getUniqueId()) - System.currentTimeMillis()) / 1000;
                String ab = msg("action-bar").replace("%time%", String.valueOf(remaining + 1));

                // CROSS-VERSION COMPATIBILITY
                // 1. Try Title API
                try {
                    // Each send is wrapped separately so a server missing one API still gets the
                    // other; the subtitle stays 30 ticks with no fades and is refreshed every 10
                    // ticks.
                    player.sendTitle("", ab, 0, 30, 0);
                } catch (Error | Exception ignored) {}
                
                // 2. Try Spigot BungeeCord API
                try {
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ab));
                } catch (Error | Exception ignored) {}
            }
        };
        actionBars.put(player.getUniqueId(), task);
        // First run is immediate, then every 10 ticks.
        task.runTaskTimer(this, 0, 10);
    }

    /**
     * MONITOR with ignoreCancelled tags only on damage that no other listener cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player victim = (Player) event.getEntity();
        Player attacker = null;

        if (event.getDamager() instanceof Player) attacker = (Player) event.getDamager();
        else if (event.getDamager() instanceof Projectile) {
            ProjectileSource shooter = ((Projectile) event.getDamager()).getShooter();
            if (shooter instanceof Player) attacker = (Player) shooter;
        }

        // Hurting yourself, for example with your own arrow, tags nobody.
        if (attacker != null && attacker != victim) {
            tagPlayer(victim);
            tagPlayer(attacker);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onQuit(PlayerQuitEvent event) {
        Player p = event.getPlayer();
        if (isInCombat(p)) {
            // Setting health to zero kills the player before they leave, so the death handler also
            // runs.
            p.setHealth(0.0);
            removeCombat(p);
            Bukkit.broadcastMessage(msg("death-broadcast").replace("%player%", p.getName()));
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        removeCombat(event.getEntity());
    }

    @EventHandler
    public void onElytraGlide(EntityToggleGlideEvent event) {
        if (!getConfig().getBoolean("anti-run.block-elytra", true)) return;
        if (event.getEntity() instanceof Player && event.isGliding()) {
            Player p = (Player) event.getEntity();
            if (isInCombat(p)) {
                event.setCancelled(true);
                p.sendMessage(msg("elytra-blocked"));
            }
        }
    }

    @EventHandler
    public void onPearlThrow(ProjectileLaunchEvent event) {
        if (!getConfig().getBoolean("anti-run.block-pearls", true)) return;
        if (event.getEntity() instanceof EnderPearl && event.getEntity().getShooter() instanceof Player) {
            Player p = (Player) event.getEntity().getShooter();
            if (isInCombat(p)) {
                event.setCancelled(true);
                p.sendMessage(msg("pearl-blocked"));
            }
        }
    }

    /**
     * LOWEST lets the command be cancelled before most other listeners see it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        if (isInCombat(event.getPlayer())) {
            // The message keeps its leading slash, so blocked entries need it too; matching is by
            // prefix, so /home also blocks /homes.
            String cmd = event.getMessage().split(" ")[0].toLowerCase();
            List<String> blocked = getConfig().getStringList("blocked-commands");
            for (String b : blocked) {
                if (cmd.startsWith(b.toLowerCase())) {
                    event.setCancelled(true);
                    event.getPlayer().sendMessage(msg("command-blocked"));
                    return;
                }
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("combatlog")) {
            if (!sender.hasPermission("combatlogsmp.admin")) {
                sender.sendMessage(msg("no-permission"));
                return true;
            }
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                // Messages and anti-run flags are read from config on each use, but combatTime is
                // cached and must be re-read here; existing tags keep their old deadlines.
                reloadConfig();
                combatTime = getConfig().getInt("combat-time", 15);
                sender.sendMessage(ChatColor.GREEN + "CombatLogSMP reloaded.");
                return true;
            }
        }
        // Returning false makes Bukkit show the command's usage.
        return false;
    }
}
