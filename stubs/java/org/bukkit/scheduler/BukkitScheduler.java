// Stand-in for the Bukkit API's scheduler: tasks run on the tick they are due, in order.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long now;
    private int lastId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.computeIfAbsent(now + delay, due -> new ArrayList<>()).add(task);
        return ++lastId;
    }

    public void tick(long ticks) {
        for (long end = now + ticks; now < end; ) {
            now++;
            while (!tasks.isEmpty() && tasks.firstKey() <= now) {
                for (Runnable task : tasks.pollFirstEntry().getValue()) {
                    task.run();
                }
            }
        }
    }
}
