import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Image;

public class ImageDecoder {

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;

    // data at offset i: width byte, height byte, then 1-bit rows padded to whole bytes
    public static Image decodeImage(byte abyte0[], int i, boolean flag) {
        Image image = null;
        try {
            // Header bytes are read as unsigned, 0..255.
            int j = abyte0[i];
            if(j < 0)
                j += 256;
            int k;
            // Each row is padded to a multiple of 8 pixels. For example, width 13 gives a 16-pixel
            // stride of 2 bytes.
            if(j % 8 == 0)
                k = j;
            else
                k = (j / 8 + 1) * 8;
            int l = abyte0[i + 1];
            if(l < 0)
                l += 256;
            image = Image.createImage(j, l);
            DirectGraphics directgraphics = DirectUtils.getDirectGraphics(image.getGraphics());
            if(flag) {
                // The inverted copy holds height*stride/8 bytes. For example, 13x10 needs 20
                // bytes, and 255 - b flips every bit.
                int i1 = l * k / 8;
                byte abyte1[] = new byte[i1];
                for(int j1 = 0; j1 < i1; j1++)
                    abyte1[j1] = (byte)(255 - abyte0[i + 2 + j1]);

                directgraphics.drawPixels(abyte1, null, 0, k, 0, 0, k, l, 0, 1);
            } else {
                // Pixels are drawn straight from the source array. The offset 8 * (i + 2) counts
                // bits and skips the two header bytes.
                directgraphics.drawPixels(abyte0, null, 8 * (i + 2), k, 0, 0, k, l, 0, 1);
            }
        }
        catch(Exception _ex) { }
        return image;
    }

    /**
     * Same header and padding as decodeImage, with the inverted bits also used as the transparency
     * mask.
     */
    public static Image decodeMaskedImage(byte abyte0[], int i) {
        Image image = null;
        try {
            int j = abyte0[i];
            if(j < 0)
                j += 256;
            int k;
            if(j % 8 == 0)
                k = j;
            else
                k = (j / 8 + 1) * 8;
            int l = abyte0[i + 1];
            if(l < 0)
                l += 256;
            image = Image.createImage(j, l);
            DirectGraphics directgraphics = DirectUtils.getDirectGraphics(image.getGraphics());
            int i1 = l * k / 8;
            byte abyte1[] = new byte[i1];
            byte abyte2[] = new byte[i1];
            for(int j1 = 0; j1 < i1; j1++) {
                abyte1[j1] = (byte)(255 - abyte0[i + 2 + j1]);
                abyte2[j1] = abyte1[j1];
            }

            directgraphics.drawPixels(abyte1, abyte2, 0, k, 0, 0, k, l, 0, 1);
        }
        catch(Exception _ex) { }
        // Null is returned when decoding throws.
        return image;
    }
}
