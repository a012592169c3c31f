// Bukkit API stand-in.
package org.bukkit.event;

public abstract class Event<E> {
    private final E entity;
    private boolean cancelled;

    protected Event(E entity) { this.entity = entity; }
    public E getEntity() { return entity; }
    public boolean isCancelled() { return cancelled; }
    /**
     * Any event can be cancelled here, while in Bukkit only Cancellable events can.
     */
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
