// Stand-in for the Bukkit API's Cancellable: an event the server may cancel.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
}
