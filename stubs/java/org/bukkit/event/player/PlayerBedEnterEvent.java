// Stand-in for the Bukkit API's PlayerBedEnterEvent.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerBedEnterEvent implements Cancellable {

    private final Player player;
    private final Block bed;
    private final boolean cancelled;

    public PlayerBedEnterEvent(Player player, Block bed, boolean cancelled) {
        this.player = player;
        this.bed = bed;
        this.cancelled = cancelled;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBed() {
        return bed;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
