/*
 * Checks that settings and high scores survive a restart: main runs in a separate JVM with a
 * file-backed record store under a temporary user.home, and the test then starts the game in its
 * own JVM with that same home and reads the loaded values.
 */
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StoreTest {

    /** The first run, in a JVM of its own: turns vibration off in Settings and adds a score. */
    public static void main(String[] args) {
        // Set before the game starts, so both runs point user.home at the same directory.
        System.setProperty("user.home", args[0]);
        Host.rms = "file";
        GameCanvas canvas = Host.mainMenu();
        Host.press(Host.SOFT_RIGHT, 4);
        canvas.selection = 1;
        Host.press(Host.FIRE);
        Host.waitFor("vibration off", () -> GameCanvas.vibrationOff == 1);
        canvas.selection = 2;
        // Item 2 leaves Settings, which saves them.
        Host.press(Host.FIRE, 2);
        canvas.addScore("ACE", 0, 500);
        // The parent asserts exit code 0; an exception thrown earlier ends the child with another
        // code.
        System.exit(0);
    }

    @Test
    public void settingsAndHighScoresAreKeptForTheNextRun() throws Exception {
        String home = Files.createTempDirectory("home").toString();
        // The child gets the same class path and headless AWT, and runs this class's main with the
        // temporary home.
        Process first = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "StoreTest", home)
                .inheritIO().start();
        assertEquals(0, first.waitFor());
        System.setProperty("user.home", home);
        Host.rms = "file";
        GameCanvas canvas = Host.start();
        assertEquals(1, GameCanvas.vibrationOff);
        // 2 rather than the seeded 3 shows the counter was stored as well.
        assertEquals(2, GameCanvas.synopsisLeft);
        // Names are kept padded to five characters and scores as strings; slot 1 still holds the
        // seed.
        assertEquals("ACE  ", canvas.highNames[0]);
        assertEquals("500", GameCanvas.highScores[0]);
        assertEquals("-----", canvas.highNames[1]);
    }
}
