// Stand-in for DeveloperAPI's action bar, shared by v1_8_R1 ... v1_14_R1: it prints the text.
package de.drabevio.developerapi.packets;

import org.bukkit.entity.Player;

public class ActionBar {

    public static void sendActionBar(Player player, String text) {
        System.out.println(player.getName() + " action bar: " + text);
    }
}
