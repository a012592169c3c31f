// Bukkit API stand-in.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long wait, period;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        wait = delay;
        this.period = period;
        plugin.getServer().tasks.add(this);
    }

    /**
     * Does nothing if the task was never scheduled, whereas Bukkit throws IllegalStateException.
     */
    public void cancel() { Bukkit.getServer().tasks.remove(this); }
    public void tick() {
        if (wait-- == 0) {
            wait = period - 1;
            run();
        }
    }
}
