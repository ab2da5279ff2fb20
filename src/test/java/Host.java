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

    /** The emulator's record stores: "memory", or "file" to keep them under user.home. */
    static String rms = "memory";

    static synchronized GameCanvas start() {
        if (midlet == null) {
            Thread host = new Thread(() -> Headless.main(new String[] {"--rms", rms,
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
            press(FIRE, GameCanvas.synopsisLeft > 0 ? 11 : 2);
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

    /** Puts the player at world x, with the two cops further on, where the game recycles them. */
    static void placePlayer(int x) {
        GameScene.leftTurret.reset(x + 400);
        GameScene.rightTurret.reset(x + 460);
        PlayerSprite.posX = x;
        waitFor("the camera on the player", () -> TileMap.cameraX == Math.max(0, x - 40));
    }

    static int shootUntil(int key, String what, BooleanSupplier done) {
        return shootUntil(key, () -> true, what, done);
    }

    /**
     * Shoots with key until done holds, each time once ready holds and the player is not dying (a
     * shot is refused then, and the cops shoot back); returns the number of shots.
     */
    static int shootUntil(int key, BooleanSupplier ready, String what, BooleanSupplier done) {
        int shots = 0;
        while (!done.getAsBoolean() && shots < 20) {
            waitFor("the player up", () -> PlayerSprite.state != PlayerSprite.stateDie && ready.getAsBoolean());
            press(key);
            shots++;
            within(500, done);
        }
        waitFor(what, done);
        return shots;
    }

    /** Types a word by multi-tap, waiting out the second between two letters on one key. */
    static void type(String word) {
        String[] keys = {" ", ".,?!", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
        String typed = midlet.screen.inputText;
        int last = -1;
        for (char c : word.toCharArray()) {
            int key = 2;
            while (keys[key].indexOf(c) < 0) {
                key++;
            }
            if (key == last) {
                sleep(1100);
            }
            for (int i = 0; i <= keys[key].indexOf(c); i++) {
                press('0' + key);
            }
            last = key;
            String expected = typed += Character.toUpperCase(c);
            waitFor("typed " + expected, () -> midlet.screen.inputText.equals(expected));
        }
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
        if (!within(20000, condition)) {
            fail("timed out waiting for " + what);
        }
    }

    /** Polls condition for up to millis; tells whether it came true. */
    static boolean within(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(5);
        }
        return true;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
