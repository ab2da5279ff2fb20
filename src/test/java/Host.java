import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Starts the game once per test JVM in MicroEmulator's headless mode, as the MIDlet suite is
 * started on a phone, and presses its keys through the emulator.
 */
final class Host {

    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    static GameMidlet midlet;

    static synchronized GameCanvas start() {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory",
                    "--appclassloader", "system", "--resizableDevice", "176", "208",
                    "--propertiesjad", "zentro-game.jad", "GameMidlet"}));
            host.setDaemon(true);
            host.start();
            waitFor("the title screen", () -> GameCanvas.gameState == 1);
            midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet.screen;
    }

    /** Leaves the title (and the synopsis) with the select key, as a player reaches the main menu. */
    static GameCanvas mainMenu() {
        GameCanvas canvas = start();
        if (GameCanvas.gameState == 1) {
            press(FIRE, GameCanvas.lives > 0 ? 11 : 2);
        }
        if (GameCanvas.gameState == 11) {
            press(SOFT_LEFT, 2);
        }
        assertEquals(2, GameCanvas.gameState);
        waitFor("the menu painted", () -> canvas.directGraphics != null);
        return canvas;
    }

    /** Starts a new game from the main menu; a game that is on is left through the pause menu. */
    static GameCanvas newGame() {
        GameCanvas canvas = start();
        if (GameCanvas.gameState == 8) {
            press(SOFT_RIGHT, 3);
            canvas.selection = 2;
            press(FIRE, 2);
        }
        mainMenu().selection = 0;
        press(FIRE, 8);
        return canvas;
    }

    static String record(String store, int id) {
        try {
            RecordStore records = RecordStore.openRecordStore(store, false);
            String record = new String(records.getRecord(id));
            records.closeRecordStore();
            return record;
        } catch (RecordStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses and releases a key, then waits until the game shows state. */
    static void press(int key, int state) {
        press(key);
        waitFor("game state " + state, () -> GameCanvas.gameState == state);
    }

    static void press(int key) {
        hold(key);
        release(key);
    }

    static void hold(int key) {
        display().keyPressed(key);
    }

    static void release(int key) {
        display().keyReleased(key);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
