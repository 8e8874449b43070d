/*
 * Plugin entry point that checks at enable time whether the required dependency plugin is loaded.
 * If it is, the plugin registers its sleep listener and writes its default config. If not, it
 * downloads the dependency jar from Spiget into the plugins folder and asks for a restart, leaving
 * the listener unregistered.
 */
package de.drabevio.bettersleep;

import de.drabevio.bettersleep.listeners.PlayerSleepListener;
import de.drabevio.developerapi.packets.VersionChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class BetterSleep extends JavaPlugin implements Listener {

    /**
     * Spiget resource id inserted into the download path.
     */
    private final int developerAPIPluginID      = 48226;

    public Logger log = getLogger();

    @Override
    public void onEnable () {
        // A null result means no plugin by that name is loaded.
        if (Bukkit.getPluginManager().getPlugin("DeveloperAPI") == null) {
            log.warning("You have to install 'Developer API' by ExampleDev in order to run this plugin!");
            // This runs synchronously during enable, and none of this plugin's features are set up
            // until a restart.
            downloadDevAPI();
        } else {
            log.info("Hooking into " +VersionChecker.getBukkitVersion()+ "...");
            loadPlugin();
        }
    }

    @Override
    public void onDisable() {

    }

    private void loadPlugin() {
        this.getServer().getPluginManager().registerEvents(new PlayerSleepListener(this), this);
        // Writes the bundled config only when no config file exists yet.
        this.saveDefaultConfig();
    }

    private void downloadDevAPI() {
        // Set up variables
        File outputFile = new File("plugins", "DeveloperAPI 1.8 - 1.14.X.jar");
        ReadableByteChannel readableByteChannel = null;
        log.info("Starting download of DeveloperAPI...");
        try {
            // The base address can be overridden by the spiget.url system property, and
            // "/v2/resources/48226/download" is appended to it.
            HttpURLConnection httpConnection = (HttpURLConnection) new URL(String.format("%s/v2/resources/%s/download", System.getProperty("spiget.url", "https://api.spiget.org"), developerAPIPluginID)).openConnection();
            httpConnection.setRequestProperty("User-Agent", "SpigetResourceUpdater/Bukkit");
            InputStream in = httpConnection.getInputStream();
            readableByteChannel = Channels.newChannel(in);
        } catch (IOException e) {
            throw new RuntimeException("Download failed", e);
        }
        // try-with-resources closes both the channel and the file, and any existing jar of that
        // name is overwritten.
        try (ReadableByteChannel channel = readableByteChannel; FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            // Long.MAX_VALUE acts as an effectively unlimited byte count, starting at file
            // position 0.
            outputStream.getChannel().transferFrom(channel, 0, Long.MAX_VALUE);
            outputStream.flush();
        } catch (IOException e) {
            throw new RuntimeException("File could not be saved", e);
        }
        log.info("Successfully downloaded DeveloperAPI on your server. Please restart your server");
    }
    
}
