// Stand-in for a Bukkit server: loads the plug-in by plugin.yml and plays the players from console lines.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    public final List<BukkitRunnable> tasks = new CopyOnWriteArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final JavaPlugin plugin;

    public Server() throws ReflectiveOperationException {
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        for (Scanner in = new Scanner(System.in); in.hasNextLine();) server.execute(in.nextLine());
    }

    /**
     * Returns the server itself, while Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() { return this; }
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    /**
     * Ignores the plugin argument, which Bukkit records and rejects when the plugin is disabled.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void callEvent(Event<?> event) {
        // Ignores priority and ignoreCancelled and rethrows handler failures, whereas Bukkit
        // orders handlers by priority, skips ignoreCancelled ones on cancelled events and logs
        // exceptions.
        for (Listener l : listeners) for (Method m : l.getClass().getMethods())
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) try { m.invoke(l, event); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public void execute(String line) throws InterruptedException {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "hit" -> callEvent(new EntityDamageByEntityEvent(player(w[1]), player(w[2])));
            case "shoot" -> callEvent(new EntityDamageByEntityEvent(new Projectile(player(w[1])), player(w[2])));
            case "glide" -> { if (passes(new EntityToggleGlideEvent(player(w[1]), true))) System.out.println(w[1] + " glides"); }
            case "pearl" -> { if (passes(new ProjectileLaunchEvent(new EnderPearl(player(w[1]))))) System.out.println(w[1] + " throws a pearl"); }
            case "chat" -> { if (passes(new PlayerCommandPreprocessEvent(player(w[1]), w[2]))) command(player(w[1]), w[2].substring(1)); }
            case "kill" -> player(w[1]).setHealth(0);
            case "quit" -> { callEvent(new PlayerQuitEvent(player(w[1]))); players.remove(w[1]); }
            case "wait" -> {
                for (int tick = 20 * Integer.parseInt(w[1]); tick > 0; tick--) {
                    Thread.sleep(50);
                    tasks.forEach(BukkitRunnable::tick);
                }
            }
            default -> command(new CommandSender(), line);
        }
    }

    private Player player(String name) { return players.computeIfAbsent(name, Player::new); }

    private boolean passes(Event<?> event) {
        callEvent(event);
        return !event.isCancelled();
    }

    private void command(CommandSender sender, String text) {
        String[] a = text.split(" ");
        Map<?, ?> c = (Map<?, ?>) ((Map<?, ?>) description.get("commands")).get(a[0]);
        if (c != null && !plugin.onCommand(sender, new Command(a[0]), a[0], Arrays.copyOfRange(a, 1, a.length))) sender.sendMessage((String) c.get("usage"));
    }
}
