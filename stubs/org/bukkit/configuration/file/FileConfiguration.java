// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.util.List;
import org.apache.commons.configuration2.YAMLConfiguration;

/**
 * Built on Apache Commons YAMLConfiguration rather than on Bukkit's configuration sections.
 */
public class FileConfiguration extends YAMLConfiguration {
    public List<String> getStringList(String path) { return getList(String.class, path, List.of()); }
}
