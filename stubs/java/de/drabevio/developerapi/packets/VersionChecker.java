// Stand-in for DeveloperAPI's VersionChecker: the version that the stand-in server reports.
package de.drabevio.developerapi.packets;

import org.bukkit.Bukkit;

public class VersionChecker {

    public enum BukkitVersion {
        v1_8_R1, v1_8_R2, v1_8_R3, v1_9_R1, v1_9_R2, v1_10_R1, v1_11_R1, v1_12_R1, v1_13_R1, v1_13_R2, v1_14_R1, OTHER
    }

    public static BukkitVersion getBukkitVersion() {
        for (BukkitVersion version : BukkitVersion.values()) {
            if (version.name().equals(Bukkit.getServer().getVersion())) {
                return version;
            }
        }
        return BukkitVersion.OTHER;
    }
}
