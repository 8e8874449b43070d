package de.drabevio.bettersleep;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Test;

import spiget.DownloadService;

/** Runs the stand-in server in target/test-run with the plug-ins loaded by their plugin.yml. */
public class BetterSleepTest {

    private static final String BETTER_SLEEP = "../classes";
    private static final String DEVELOPER_API = "../../stubs/developerapi";
    private static final File CONFIG = new File("plugins/BetterSleep/config.yml");
    private static final File DOWNLOADED = new File("plugins/DeveloperAPI 1.8 - 1.14.X.jar");
    private static final String MORNING = "w: time 1000\nw: storm false\nw: thunder false\n";

    @After
    public void clean() {
        CONFIG.delete();
        DOWNLOADED.delete();
        System.clearProperty("bukkit.version");
    }

    private static String run(String commands, String... plugins) throws Exception {
        List<URL> roots = new ArrayList<>();
        for (String plugin : plugins) {
            roots.add(new File(plugin).toURI().toURL());
        }
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            new File("plugins").mkdirs();
            new Server().run(roots, new BufferedReader(new StringReader(commands)));
        } finally {
            System.setOut(console);
        }
        return out.toString("UTF-8");
    }

    /** What the server printed of the worlds and players, without its log lines. */
    private static String events(String commands) throws Exception {
        return run(commands, BETTER_SLEEP, DEVELOPER_API).replaceAll("(?m)^\\[.*\\n", "");
    }

    @Test
    public void enableHooksInRegistersTheListenerAndWritesTheDefaultConfig() throws Exception {
        String out = run("stop\n", BETTER_SLEEP, DEVELOPER_API);
        assertTrue(out, out.contains("[INFO] [BetterSleep] Hooking into v1_14_R1...\n[INFO] [BetterSleep] Registered PlayerSleepListener\n"));
        assertArrayEquals(Files.readAllBytes(new File(BETTER_SLEEP, "config.yml").toPath()), Files.readAllBytes(CONFIG.toPath()));
    }

    @Test
    public void loneSleeperSkipsTheNightOrAStormButNotAClearDay() throws Exception {
        String bed = "join a w\ntime w 13000\nbed a\ntick ";
        assertEquals("w: time 13000\n", events(bed + "9"));
        assertEquals("w: time 13000\n" + MORNING + "a: bed spawn w 0,64,0\n", events(bed + "19"));
        assertEquals("w: storm true\nw: thunder true\n" + MORNING + "a: bed spawn w 0,64,0\na action bar: §6Good morning!\n",
            events("join a w\nthunder w\nbed a\ntick 20"));
        assertEquals("w: time 6000\n", events("join a w\ntime w 6000\nbed a\ntick 20"));
    }

    @Test
    public void halfOfTheWorldInBedSkipsItsNight() throws Exception {
        String warn = " action bar: §cNot enough players are in bed to skip the night.\n";
        String morning = " action bar: §6Good morning!\n";
        assertEquals("w: time 13000\na" + warn + "b" + warn + "c" + warn + "d" + warn + MORNING + "b: bed spawn w 0,64,0\n"
            + "a" + morning + "b" + morning + "c" + morning + "d" + morning,
            events("join a w\njoin b w\njoin c w\njoin d w\njoin e v\nbed c\ntime w 13000\nbed a\nbed b\ntick 20"));
    }

    @Test
    public void lastSleeperLeavingSendsGoodMorningToTheirWorld() throws Exception {
        assertEquals("w: time 13000\n" + MORNING + "a: bed spawn w 0,64,0\na action bar: §6Good morning!\nb action bar: §6Good morning!\n",
            events("join a w\njoin b w\njoin e v\ntime w 13000\nbed a\ntick 10\nleave a"));
    }

    @Test
    public void messagesComeFromTheEditedConfigAndNotOnUnlistedVersions() throws Exception {
        run("stop\n", BETTER_SLEEP, DEVELOPER_API);
        Files.write(CONFIG.toPath(), "Actionbar Messages:\n  Good Morning: '&aRise'\n".getBytes("UTF-8"));
        assertEquals("a action bar: §aRise\n", events("join a w\nbed a\nleave a"));
        System.setProperty("bukkit.version", "v1_15_R1");
        assertEquals("", events("join a w\nbed a\nleave a"));
    }

    private static String runWithDownloadService(byte[] developerApi) throws Exception {
        Path folder = Files.createTempDirectory("spiget");
        if (developerApi != null) {
            Files.write(folder.resolve("48226.jar"), developerApi);
        }
        HttpServer service = DownloadService.start(0, folder.toFile());
        System.setProperty("spiget.url", "http://localhost:" + service.getAddress().getPort());
        try {
            return run("stop\n", BETTER_SLEEP);
        } finally {
            service.stop(0);
        }
    }

    @Test
    public void missingDeveloperApiIsDownloaded() throws Exception {
        String out = runWithDownloadService(new byte[] {1, 2, 3});
        assertTrue(out, out.contains("[WARNING] [BetterSleep] You have to install 'Developer API'"));
        assertTrue(out, out.contains("Successfully downloaded DeveloperAPI"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(DOWNLOADED.toPath()));
    }

    @Test
    public void failedDownloadIsLoggedAndWritesNoFile() throws Exception {
        String out = runWithDownloadService(null);
        assertTrue(out, out.contains("[SEVERE] [BetterSleep] Error occurred while enabling BetterSleep\njava.lang.RuntimeException: Download failed"));
        assertFalse(DOWNLOADED.exists());
    }
}
