// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

public class ProjectileLaunchEvent extends Event<Projectile> {
    public ProjectileLaunchEvent(Projectile projectile) { super(projectile); }
}
