// Stand-in for the Bukkit API's World: prints each change of time and weather.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {

    private final String name;
    private long time;
    private boolean thundering;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player p : Bukkit.server.players.values()) {
            if (p.getWorld() == this) {
                players.add(p);
            }
        }
        return players;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        System.out.println(name + ": time " + time);
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
        System.out.println(name + ": thunder " + thundering);
    }

    public void setStorm(boolean storm) {
        System.out.println(name + ": storm " + storm);
    }
}
