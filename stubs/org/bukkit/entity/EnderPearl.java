// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class EnderPearl extends Projectile {
    public EnderPearl(ProjectileSource shooter) { super(shooter); }
}
