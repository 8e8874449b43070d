// Stand-in for the Bukkit API's Location.
package org.bukkit;

public class Location {

    private final String text;

    public Location(World world, int x, int y, int z) {
        text = world.getName() + " " + x + "," + y + "," + z;
    }

    @Override
    public String toString() {
        return text;
    }
}
