/*
 * Tests the canvas's own logic: the high-score table, saved settings, multi-tap text entry and the
 * grey frame copy. It calls these methods while the emulator sits on a screen that paints nothing,
 * and reads stored records back through Host.record.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.nokia.mid.ui.DirectUtils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class GameCanvasTest {

    /** The game with a screen that paints nothing, once a screen painted before is done. */
    private static GameCanvas idle() {
        GameCanvas canvas = Host.start();
        GameCanvas.gameState = 9;
        boolean[] done = {false};
        // callSerially runs only after any pending repaints are served, so once done is set no
        // earlier paint can still be touching the fields under test.
        Host.midlet.display.callSerially(() -> done[0] = true);
        Host.waitFor("the paints before", () -> done[0]);
        return canvas;
    }

    @Test
    public void aScoreGoesIntoTheFirstSlotItEqualsOrBeatsAndTheLastDrops() {
        GameCanvas canvas = idle();
        canvas.resetScores();
        for (int points = 10; points <= 50; points += 10) {
            canvas.addScore("P" + points, 0, points);
        }
        // With 50 down to 10 in the table, 35 lands in slot 2, and 40 ties into slot 1 ahead of
        // the older 40, pushing out 10 and then 20.
        canvas.addScore("MID", 0, 35);
        canvas.addScore("TIE", 0, 40);
        assertArrayEquals(new String[] {"50", "40", "40", "35", "30"}, GameCanvas.highScores);
        assertArrayEquals(new String[] {"P50  ", "TIE  ", "P40  ", "MID  ", "P30  "}, canvas.highNames);
        // Record ids start at 1, so id 4 is table slot 3; names are padded to five characters.
        assertEquals("MID  ;0;35", Host.record("Gdata", 4));
        canvas.addScore("LOW", 0, 20);
        assertEquals("P30  ", canvas.highNames[4]);
    }

    private static int stateAfterTheEndWith(GameCanvas canvas, int score) {
        GameScene.score = score;
        canvas.gameScene.checkHighScore();
        return GameCanvas.gameState;
    }

    @Test
    public void aScoreMakesTheTableWhenPositiveAndAtLeastTheLast() {
        GameCanvas canvas = idle();
        canvas.resetScores();
        // State 2 is the main menu and 99 the offer to save: an empty table refuses 0 but takes
        // 10.
        assertEquals(2, stateAfterTheEndWith(canvas, 0));
        assertEquals(99, stateAfterTheEndWith(canvas, 10));
        for (int i = 0; i < 5; i++) {
            canvas.addScore("TOP", 0, 10);
        }
        // With all five slots at 10, 9 is turned away while an equal 10 still gets in.
        assertEquals(2, stateAfterTheEndWith(canvas, 9));
        assertEquals(99, stateAfterTheEndWith(canvas, 10));
    }

    @Test
    public void savedSettingsAreParsedBack() {
        GameCanvas canvas = idle();
        // Stored as music:vibration:synopsis in record 1 and read back into the static fields.
        canvas.saveSettings((byte) 1, (byte) 0, (byte) 7);
        assertEquals("1:0:7", Host.record("Gsettings", 1));
        assertEquals(1, GameCanvas.musicOff);
        assertEquals(0, GameCanvas.vibrationOff);
        assertEquals(7, GameCanvas.synopsisLeft);
        canvas.saveSettings((byte) 0, (byte) 1, (byte) 0);
        assertEquals(0, GameCanvas.musicOff);
        assertEquals(1, GameCanvas.vibrationOff);
        assertEquals(0, GameCanvas.synopsisLeft);
        // with the counter at 0 the title leads straight to the main menu
        GameCanvas.gameState = 1;
        Host.press(Host.FIRE, 2);
    }

    @Test
    public void multiTapCyclesTheSameKeyAppendsAnotherAndStopsAfterSix() {
        GameCanvas canvas = idle();
        canvas.inputText = "";
        GameCanvas.lastKey = 0;
        // Three presses of 2 within a second cycle A, B, C in place; a different key starts a new
        // letter.
        canvas.handleTextKey(Canvas.KEY_NUM2);
        canvas.handleTextKey(Canvas.KEY_NUM2);
        canvas.handleTextKey(Canvas.KEY_NUM2);
        canvas.handleTextKey(Canvas.KEY_NUM3);
        assertEquals("CD", canvas.inputText);
        // Moving the last press back more than a second makes the same key append instead of
        // cycle; key 0 adds nothing here.
        GameCanvas.lastKeyTime -= 1001; // a second later the same key adds a letter
        canvas.handleTextKey(Canvas.KEY_NUM3);
        canvas.handleTextKey(Canvas.KEY_NUM0);
        assertEquals("CDD", canvas.inputText);
        canvas.handleTextKey(Host.SOFT_LEFT);
        assertEquals("", canvas.inputText);

        canvas.inputText = "ZENTR";
        // Three presses of 6 give O as the sixth letter; after six letters further keys are
        // ignored.
        for (int i = 0; i < 3; i++) {
            canvas.handleTextKey(Canvas.KEY_NUM6);
        }
        assertEquals("ZENTRO", canvas.inputText);
        canvas.handleTextKey(Canvas.KEY_NUM2);
        assertEquals("ZENTRO", canvas.inputText);
    }

    @Test
    public void theGreyCopyKeepsTheBrightnessAndIsOpaque() {
        GameCanvas canvas = idle();
        Image screen = Image.createImage(176, 208);
        Graphics g = screen.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(0, 0, 1, 1);
        canvas.directGraphics = DirectUtils.getDirectGraphics(g);
        canvas.toGrayscale();
        // pixelBuffer holds 4-bit ARGB values with f, full alpha, in the top nibble; pixel 1 is
        // the white a new mutable image starts with.
        assertEquals((short) 0xf111, GameCanvas.pixelBuffer[0]);
        assertEquals((short) 0xf555, GameCanvas.pixelBuffer[1]);

        Image copy = Image.createImage(176, 208);
        canvas.directGraphics = DirectUtils.getDirectGraphics(copy.getGraphics());
        canvas.drawFrameBuffer(null);
        int[] pixels = new int[2];
        copy.getRGB(pixels, 0, 2, 0, 0, 2, 1);
        // Drawing the buffer back widens each 4-bit channel by repeating it, 1 to 0x11 and 5 to
        // 0x55; the mask drops alpha.
        assertEquals(0x111111, pixels[0] & 0xffffff);
        assertEquals(0x555555, pixels[1] & 0xffffff);
    }
}
