// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event<Entity> {
    private final Entity damager;

    /**
     * Carries no damage amount or cause, unlike Bukkit's event.
     */
    public EntityDamageByEntityEvent(Entity damager, Entity entity) { super(entity); this.damager = damager; }
    public Entity getDamager() { return damager; }
}
