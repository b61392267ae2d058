// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration configuration;

    FileConfigurationOptions(FileConfiguration configuration) { this.configuration = configuration; }

    public FileConfigurationOptions copyDefaults(boolean value) {
        if (value) configuration.copyDefaults();
        return this;
    }
}
