// Stand-in for DeveloperAPI's v1_8_R3.
package de.drabevio.developerapi.packets;

public class v1_8_R3 extends ActionBar {
}
