// Stand-in for the Bukkit API's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

    private static String loadingName;
    private static URL loadingRoot;

    private final String name = loadingName;
    private final URL root = loadingRoot;
    private final File configFile = new File(new File("plugins", name), "config.yml");
    private FileConfiguration config;

    public static JavaPlugin load(URL root, ClassLoader loader) throws Exception {
        try (InputStream in = new URL(root, "plugin.yml").openStream()) {
            Map<String, Object> description = new Yaml().load(in);
            loadingName = (String) description.get("name");
            loadingRoot = root;
            return (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        }
    }

    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            try (InputStream in = new URL(root, "config.yml").openStream()) {
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(configFile);
        }
        return config;
    }
}
