/*
 * Tracks which players are in bed and skips night or a thunderstorm once enough players in a world
 * are sleeping. It also sends configurable action-bar messages through the packet class that
 * matches the running server version. The two handlers share the `inBed` list and the `minP`
 * threshold, and `onBedEnter` recomputes the threshold on every entry. Entering a bed either warns
 * the world that too few are sleeping, or schedules the time change after 10 ticks and the morning
 * message after 20 ticks. Leaving a bed after that change greets the world once the list is empty.
 */
package de.drabevio.bettersleep.listeners;

import de.drabevio.bettersleep.BetterSleep;
import de.drabevio.developerapi.packets.VersionChecker;
import de.drabevio.developerapi.packets.v1_10_R1;
import de.drabevio.developerapi.packets.v1_11_R1;
import de.drabevio.developerapi.packets.v1_12_R1;
import de.drabevio.developerapi.packets.v1_13_R1;
import de.drabevio.developerapi.packets.v1_13_R2;
import de.drabevio.developerapi.packets.v1_14_R1;
import de.drabevio.developerapi.packets.v1_8_R1;
import de.drabevio.developerapi.packets.v1_8_R2;
import de.drabevio.developerapi.packets.v1_8_R3;
import de.drabevio.developerapi.packets.v1_9_R1;
import de.drabevio.developerapi.packets.v1_9_R2;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;

public class PlayerSleepListener implements Listener {

	/**
	 * Threshold of sleepers, set on each bed entry to half the entering player's world population
	 * with integer division: 5 players give 2, 3 give 1, 1 gives 0.
	 */
	private int minP;
	/**
	 * Players who entered a bed and have not yet left one; its size is compared against `minP` and
	 * checked for emptiness on leave.
	 */
	private ArrayList<Player> inBed = new ArrayList<Player>();
	/**
	 * Plugin handle used for config lookups and as the scheduler owner; it is static, so each
	 * construction overwrites it for every instance.
	 */
	private static BetterSleep pl;
	
	public PlayerSleepListener(BetterSleep main) {
		pl = main;
	}

	/**
	 * Removes the leaving player, and once nobody is left in the list it greets the world only if
	 * the time is at or below 12545 and there is no thunder. That holds after the scheduled task
	 * in `onBedEnter` has set the time to 1000.
	 */
	@EventHandler
	public void onBedLeave(PlayerBedLeaveEvent e) {
		Player p = e.getPlayer();
		// `ArrayList.remove(Object)` drops the first matching entry and does nothing if the player
		// is not listed.
		inBed.remove(p);
		if (inBed.size() == 0 && p.getWorld().getTime() <= 12545L && !p.getWorld().isThundering()) {
			// Looks up the player's world again by name and iterates every player currently in it.
			for (Player all : Bukkit.getWorld(p.getWorld().getName()).getPlayers()) {
				// Picks the packet class for the detected server version; any version without a
				// case falls to default and sends nothing. Each case replaces `&` with `§` so the
				// configured message keeps its colour codes.
				switch (VersionChecker.getBukkitVersion()) {
				case v1_8_R1: {
					v1_8_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				case v1_8_R2: {
					v1_8_R2.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				case v1_8_R3: {
					v1_8_R3.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				case v1_9_R1: {
					v1_9_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				case v1_9_R2: {
					v1_9_R2.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				case v1_10_R1: {
					v1_10_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				case v1_11_R1: {
					v1_11_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				case v1_12_R1: {
					v1_12_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				case v1_13_R1: {
					v1_13_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				case v1_13_R2: {
					v1_13_R2.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				case v1_14_R1: {
					v1_14_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
					break;
				}
				default:
					break;
				}
			}
		}
	}

	/**
	 * Cancelled bed entries are skipped, so they never add to `inBed`.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onBedEnter(PlayerBedEnterEvent e) {
		Player p = e.getPlayer();
		Block b = e.getBed();
		// Added before the threshold check so the entering player counts toward it.
		inBed.add(p);
		minP = p.getWorld().getPlayers().size() / 2;
		// With a single player `minP` is 0, so the size check below passes whenever it is night
		// past 12545 or thundering.
		if (p.getWorld().getPlayers().size() == 1) {
			if ((p.getWorld().getTime() > 12545L) || p.getWorld().isThundering()) {
				if (inBed.size() >= minP) {
					World w = p.getWorld();
					// The first task runs 10 ticks later on the main thread. It sets the time to
					// 1000, clears rain and thunder, and makes this bed the player's spawn; the
					// world, player and bed are captured from this event.
					Bukkit.getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {
						@Override
						public void run() {
							w.setTime(1000L);
							w.setStorm(false);
							w.setThundering(false);
							p.setBedSpawnLocation(b.getLocation());
						}
					}, 10L);
					// The second task runs at 20 ticks, after the time change, and greets only the
					// sleeping player.
					Bukkit.getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {
						@Override
						public void run() {
							switch (VersionChecker.getBukkitVersion()) {
							case v1_8_R1: {
								v1_8_R1.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							case v1_8_R2: {
								v1_8_R2.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							case v1_8_R3: {
								v1_8_R3.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							case v1_9_R1: {
								v1_9_R1.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							case v1_9_R2: {
								v1_9_R2.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							case v1_10_R1: {
								v1_10_R1.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							case v1_11_R1: {
								v1_11_R1.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							case v1_12_R1: {
								v1_12_R1.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							case v1_13_R1: {
								v1_13_R1.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							case v1_13_R2: {
								v1_13_R2.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							case v1_14_R1: {
								v1_14_R1.sendActionBar(p, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
								break;
							}
							default:
								break;
							}
						}
					}, 20L);
				}
			}
		} else if (Bukkit.getWorld(p.getWorld().getName()).getPlayers().size() >= 2) {
			// Outside night or thunder, entering a bed with two or more players sends nothing and
			// only updates `inBed` and `minP`.
			if ((p.getWorld().getTime() > 12545L) || p.getWorld().isThundering()) {
				// Example with 5 players, so `minP` is 2: the first sleeper makes the size 1,
				// which is below 2, and everyone in the world gets the not-enough message. A
				// second sleeper makes it 2 and takes the else branch.
				if (inBed.size() < minP) {
					for (Player all : Bukkit.getWorld(p.getWorld().getName()).getPlayers()) {
						// Same version dispatch as elsewhere, using the "Not Enough Players In
						// Bed" config key.
						switch (VersionChecker.getBukkitVersion()) {
						case v1_8_R1: {
							v1_8_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						case v1_8_R2: {
							v1_8_R2.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						case v1_8_R3: {
							v1_8_R3.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						case v1_9_R1: {
							v1_9_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						case v1_9_R2: {
							v1_9_R2.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						case v1_10_R1: {
							v1_10_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						case v1_11_R1: {
							v1_11_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						case v1_12_R1: {
							v1_12_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						case v1_13_R1: {
							v1_13_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						case v1_13_R2: {
							v1_13_R2.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						case v1_14_R1: {
							v1_14_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Not Enough Players In Bed").replace("&", "§"));
							break;
						}
						default:
							break;
						}
					}
				} else {
					// Enough sleepers: the same two-step schedule as the single-player case, but
					// only the player who triggered it gets this bed set as spawn.
					World w = p.getWorld();
					Bukkit.getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {
						@Override
						public void run() {
							w.setTime(1000L);
							w.setStorm(false);
							w.setThundering(false);
							p.setBedSpawnLocation(b.getLocation());
						}
					}, 10L);
					// At 20 ticks every player then in the world receives the morning message; the
					// world's player list is read when the task runs, not when it was scheduled.
					Bukkit.getScheduler().scheduleSyncDelayedTask(pl, new Runnable() {
						@Override
						public void run() {
							for (Player all : Bukkit.getWorld(p.getWorld().getName()).getPlayers()) {
								// Version dispatch for the "Good Morning" key; unsupported
								// versions fall to default and send nothing.
								switch (VersionChecker.getBukkitVersion()) {
								case v1_8_R1: {
									v1_8_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								case v1_8_R2: {
									v1_8_R2.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								case v1_8_R3: {
									v1_8_R3.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								case v1_9_R1: {
									v1_9_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								case v1_9_R2: {
									v1_9_R2.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								case v1_10_R1: {
									v1_10_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								case v1_11_R1: {
									v1_11_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								case v1_12_R1: {
									v1_12_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								case v1_13_R1: {
									v1_13_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								case v1_13_R2: {
									v1_13_R2.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								case v1_14_R1: {
									v1_14_R1.sendActionBar(all, pl.getConfig().getString("Actionbar Messages.Good Morning").replace("&", "§"));
									break;
								}
								default:
									break;
								}
							}
						}
					}, 20L);
				}
			}
		}
	}
}
