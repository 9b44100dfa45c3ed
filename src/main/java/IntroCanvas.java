/*
 * Shows one image decoded and inverted from BubbleCanvas.gfxData, centred at the top of an
 * otherwise white screen. The constructor computes the position once, paint redraws it each time,
 * and tick does nothing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IntroCanvas extends Canvas {

    public IntroCanvas(int offset) {
        try {
            try {
                // offset points into gfxData. The image is centred horizontally at the top.
                image = ImageDecoder.decodeImage(BubbleCanvas.gfxData, offset, true);
            }
            catch(Exception _ex) {
            }
            // If decoding failed, image is null and this line throws; the outer catch absorbs it
            // and leaves the position at 0.
            imageX = (getWidth() - image.getWidth()) / 2;
            imageY = 0;
            started = false;
            frame = 0;
        }
        catch(Exception _ex) {
        }
    }

    public void paint(Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.drawImage(image, imageX, imageY, Graphics.TOP | Graphics.LEFT);
    }

    public void tick(int i) {
    }

    int imageX;
    int imageY;
    boolean started;
    Image image;
    int frame;
}
