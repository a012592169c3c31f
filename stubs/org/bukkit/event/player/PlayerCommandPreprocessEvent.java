// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerCommandPreprocessEvent extends Event<Player> {
    /**
     * Fixed here, while Bukkit lets handlers replace it with setMessage.
     */
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) { super(player); this.message = message; }
    public Player getPlayer() { return getEntity(); }
    public String getMessage() { return message; }
}
