// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityToggleGlideEvent extends Event<Entity> {
    private final boolean gliding;

    public EntityToggleGlideEvent(Entity entity, boolean gliding) { super(entity); this.gliding = gliding; }
    public boolean isGliding() { return gliding; }
}
