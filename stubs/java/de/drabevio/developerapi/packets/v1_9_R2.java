// Stand-in for DeveloperAPI's v1_9_R2.
package de.drabevio.developerapi.packets;

public class v1_9_R2 extends ActionBar {
}
