// Stand-in for the DeveloperAPI plug-in's main class.
package de.drabevio.developerapi;

import org.bukkit.plugin.java.JavaPlugin;

public class DeveloperAPI extends JavaPlugin {
}
