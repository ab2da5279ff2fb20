/*
 * Checks drawChar's glyph lookup: a blank 288 by 7 font sheet gets one red cell 8 pixels wide, is
 * swapped into GameCanvas.fontImage, and the pixel drawn for a character shows which cell it used.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TextRendererTest {

    /** Draws ch at 0,0 from a font sheet whose glyph at sheet x is red, and reads the pixel. */
    private static int drawnFromGlyphAt(char ch, int sheetX) {
        Host.start();
        Image font = Image.createImage(288, 7);
        Graphics g = font.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(sheetX, 0, 8, 7);
        Image target = Image.createImage(8, 7);
        // Restored in finally so that later tests keep the real font even if drawChar throws.
        Image saved = GameCanvas.fontImage;
        GameCanvas.fontImage = font;
        try {
            TextRenderer.drawChar(ch, 0, 0, target.getGraphics(), 1);
        } finally {
            GameCanvas.fontImage = saved;
        }
        int[] pixel = new int[1];
        // Pixel 4,3 lies inside the 8 by 7 glyph, away from its edges.
        target.getRGB(pixel, 0, 1, 4, 3, 1, 1);
        // Alpha is masked off so only the colour is compared.
        return pixel[0] & 0xffffff;
    }

    @Test
    public void lettersAToZTakeTheirGlyphsEightPixelsApart() {
        assertEquals(0xff0000, drawnFromGlyphAt('a', 0));
        // 'y' is letter 24, and 24 * 8 = 192.
        assertEquals(0xff0000, drawnFromGlyphAt('y', 192));
        assertEquals(0xff0000, drawnFromGlyphAt('z', 200));
        // 'Z' reads the same cell as 'z'.
        assertEquals(0xff0000, drawnFromGlyphAt('Z', 200));
        // Cell 29 (232 / 8) lies past the 26 letter cells; 288 / 8 = 36 cells in all.
        assertEquals(0xff0000, drawnFromGlyphAt('3', 232));
    }
}
