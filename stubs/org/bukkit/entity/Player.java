// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends CommandSender implements Entity, ProjectileSource {
    private final String name;

    public Player(String name) { this.name = name; }
    public String getName() { return name; }
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public boolean isOnline() { return Bukkit.getServer().getOnlinePlayers().contains(this); }
    @Override
    public boolean hasPermission(String permission) { return false; }
    @Override
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { sendMessage(title + subtitle); }
    public Player spigot() { return this; }
    public void sendMessage(ChatMessageType type, BaseComponent component) { sendMessage(component.toPlainText()); }

    /**
     * Treats every value as death, while Bukkit sets the health and kills only at zero.
     */
    public void setHealth(double health) {
        System.out.println(name + " died");
        Bukkit.getServer().callEvent(new PlayerDeathEvent(this));
    }
}
