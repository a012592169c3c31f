// Bukkit API stand-in.
package org.bukkit;

public class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    /**
     * Returns no recipient count, unlike Bukkit's int result.
     */
    public static void broadcastMessage(String message) {
        System.out.println(message);
        server.getOnlinePlayers().forEach(p -> p.sendMessage(message));
    }
}
