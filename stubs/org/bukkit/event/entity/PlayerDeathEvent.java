// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDeathEvent extends Event<Player> {
    /**
     * Bukkit's constructor also takes drops, experience and message.
     */
    public PlayerDeathEvent(Player player) { super(player); }
}
