// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.apache.commons.configuration2.io.FileHandler;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final File file = new File("plugins/" + getServer().description.get("name"), "config.yml");
    private FileConfiguration config;

    public void onEnable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public Server getServer() { return Bukkit.getServer(); }
    public Logger getLogger() { return Logger.getLogger(getClass().getName()); }

    public void saveDefaultConfig() {
        file.getParentFile().mkdirs();
        try {
            if (!file.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Throws when the file is missing and sets no defaults, whereas Bukkit gives an empty
     * configuration with the bundled config.yml as defaults.
     */
    public void reloadConfig() {
        config = new FileConfiguration();
        try {
            new FileHandler(config).load(file);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
