// Stand-in for DeveloperAPI's v1_12_R1.
package de.drabevio.developerapi.packets;

public class v1_12_R1 extends ActionBar {
}
