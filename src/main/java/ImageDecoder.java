/*
 * Turns packed 1-bit bitmaps held in a byte array into MIDP Images through Nokia's DirectGraphics.
 * Both decoders read the same header, an unsigned width byte and height byte, followed by rows
 * padded to whole bytes. decodeImage draws the bits either as stored or inverted, while
 * decodeMaskedImage always inverts them and also uses them as the transparency mask.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Image;

public class ImageDecoder {

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;

    // data at offset: width byte, height byte, then 1-bit rows padded to whole bytes
    public static Image decodeImage(byte data[], int offset, boolean inverted) {
        Image image = null;
        try {
            int width = data[offset];
            // Header bytes are unsigned, so a stored byte of -56 means 200; sizes can reach 255.
            if(width < 0)
                width += 256;
            int stride;
            // stride is the width rounded up to a multiple of 8, so 13 becomes 16 and each row
            // occupies stride / 8 bytes.
            if(width % 8 == 0)
                stride = width;
            else
                stride = (width / 8 + 1) * 8;
            int height = data[offset + 1];
            if(height < 0)
                height += 256;
            image = Image.createImage(width, height);
            DirectGraphics directgraphics = DirectUtils.getDirectGraphics(image.getGraphics());
            if(inverted) {
                int size = height * stride / 8;
                byte pixels[] = new byte[size];
                // 255 - b cast back to a byte is the bitwise complement of b, so every pixel bit
                // flips.
                for(int index = 0; index < size; index++)
                    pixels[index] = (byte)(255 - data[offset + 2 + index]);

                directgraphics.drawPixels(pixels, null, 0, stride, 0, 0, stride, height, 0, 1);
            } else {
                // Pixels are drawn straight from the source array. The offset 8 * (offset + 2)
                // counts bits and skips the two header bytes.
                directgraphics.drawPixels(data, null, 8 * (offset + 2), stride, 0, 0, stride, height, 0, 1);
            }
        }
        catch(Exception _ex) { }
        // null comes back only when reading the header or creating the image fails; a failure
        // while drawing still returns the created image.
        return image;
    }

    public static Image decodeMaskedImage(byte data[], int offset) {
        Image image = null;
        try {
            int width = data[offset];
            if(width < 0)
                width += 256;
            int stride;
            if(width % 8 == 0)
                stride = width;
            else
                stride = (width / 8 + 1) * 8;
            int height = data[offset + 1];
            if(height < 0)
                height += 256;
            image = Image.createImage(width, height);
            DirectGraphics directgraphics = DirectUtils.getDirectGraphics(image.getGraphics());
            int size = height * stride / 8;
            byte pixels[] = new byte[size];
            byte mask[] = new byte[size];
            for(int index = 0; index < size; index++) {
                pixels[index] = (byte)(255 - data[offset + 2 + index]);
                // The mask is a copy of the inverted pixel bits, so each pixel's transparency
                // follows its own value.
                mask[index] = pixels[index];
            }

            directgraphics.drawPixels(pixels, mask, 0, stride, 0, 0, stride, height, 0, 1);
        }
        catch(Exception _ex) { }
        return image;
    }
}
