/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. drawPixels does the
 * work for the one format the game passes: 1 bit a pixel, the leftmost pixel in the highest bit,
 * offset and scanlength counted in pixels, a set bit black and a clear bit white. Where a mask is
 * given, a clear mask bit leaves the pixel as it was. The manipulation is not applied.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics {

    private final Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public void drawPixels(byte[] pixels, byte[] mask, int offset, int scanlength, int x, int y,
            int width, int height, int manipulation, int format) {
        int[] rgb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int bit = offset + row * scanlength + col;
                int shift = 0x80 >> (bit & 7);
                if (mask == null || (mask[bit >> 3] & shift) != 0) {
                    rgb[row * width + col] = (pixels[bit >> 3] & shift) != 0 ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
        }
        graphics.drawRGB(rgb, 0, width, x, y, width, height, true);
    }
}
