// Stand-in for the Nokia UI API's DirectGraphics, which no package registry serves: mirrored
// images and 0x0RGB 4-4-4 pixels over a MIDP 2.0 Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int TYPE_USHORT_444_RGB = 444;

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        // Only a manipulation equal to FLIP_HORIZONTAL is applied in this stub; the Nokia API also
        // applies other flips and rotations, alone or combined, which here draw the image
        // unchanged.
        if (manipulation == FLIP_HORIZONTAL) {
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
        } else {
            g.drawImage(img, x, y, anchor);
        }
    }

    public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
            int x, int y, int width, int height, int manipulation, int format) {
        int[] rgb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = pixels[offset + row * scanlength + col];
                int alpha = transparency ? ((c >> 12) & 0xF) * 0x11 : 0xFF;
                rgb[row * width + col] = (alpha << 24) | (((c >> 8) & 0xF) * 0x110000)
                        | (((c >> 4) & 0xF) * 0x1100) | ((c & 0xF) * 0x11);
            }
        }
        g.drawRGB(rgb, 0, width, x, y, width, height, transparency);
    }

    /**
     * Reads the screen's pixels from the emulator's display image, through DisplayGraphics.getImage
     * by reflection: the emulator's MIDlet class loader keeps its own copy of org.microemu classes.
     */
    public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width,
            int height, int format) {
        int[] rgb = new int[width * height];
        Image screen;
        try {
            screen = (Image) g.getClass().getMethod("getImage").invoke(g);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        screen.getRGB(rgb, 0, width, x, y, width, height);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = rgb[row * width + col];
                pixels[offset + row * scanlength + col] = (short) (((c >> 12) & 0xF00)
                        | ((c >> 8) & 0xF0) | ((c >> 4) & 0xF));
            }
        }
    }
}
