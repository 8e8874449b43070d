// Stand-in for the Bukkit API's Player: prints each change of the bed spawn.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Player {

    private final String name;
    private final World world;

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    public void setBedSpawnLocation(Location location) {
        System.out.println(name + ": bed spawn " + location);
    }
}
