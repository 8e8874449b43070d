// Stand-in for a Bukkit server: loads plugins/*.jar, enables them and takes console commands until `stop`.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final Map<String, World> worlds = new HashMap<>();
    final Map<String, Player> players = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        File folder = new File("plugins");
        folder.mkdirs();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        List<URL> jars = new ArrayList<>();
        for (File jar : files) {
            jars.add(new URL("jar:" + jar.toURI() + "!/"));
        }
        new Server().run(jars, new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Runs with the plug-ins at these roots (jars or folders), each holding a plugin.yml. */
    public void run(List<URL> plugins, BufferedReader console) throws Exception {
        Bukkit.server = this;
        LogManager.getLogManager().reset();
        Logger.getLogger("").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        pluginManager.loadPlugins(plugins);
        pluginManager.enablePlugins();
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                command(line.trim().split(" +"));
            } catch (Exception e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Could not run '" + line + "'", e);
            }
        }
        pluginManager.disablePlugins();
    }

    private void command(String[] args) throws Exception {
        Player player = players.get(args[args.length - 1]);
        switch (args[0]) {
        case "join":
            players.put(args[1], new Player(args[1], world(args[2])));
            return;
        case "time":
            world(args[1]).setTime(Long.parseLong(args[2]));
            return;
        case "thunder":
            world(args[1]).setStorm(true);
            world(args[1]).setThundering(true);
            return;
        case "tick":
            scheduler.tick(Long.parseLong(args[1]));
            return;
        case "bed":
        case "leave":
            if (player == null) {
                System.out.println("Unknown player: " + args[args.length - 1]);
            } else if (args[0].equals("bed")) {
                pluginManager.callEvent(new PlayerBedEnterEvent(player, new Block(new Location(player.getWorld(), 0, 64, 0)),
                    player.getWorld().getTime() < 12541 && !player.getWorld().isThundering()));
            } else {
                pluginManager.callEvent(new PlayerBedLeaveEvent(player));
            }
            return;
        default:
            System.out.println("Unknown command: " + args[0]);
        }
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public String getVersion() {
        return System.getProperty("bukkit.version", "v1_14_R1");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
