import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

/**
 * Job 14: at a screen size, the profile's images load and a game, the paused image, the game-over
 * image and High Scores open with them. Each subclass starts the MIDlet at one size.
 */
public abstract class ProfileCheck {

    static void playAt(String resourceDir, int highScoresState) {
        final BubbleCanvas c = Emu.midlet.gameCanvas;
        assertEquals(resourceDir, BubbleCanvas.resourceDir);
        assertNotNull(c.backgroundImage);
        assertNotNull(c.ballImage);
        assertNotNull(c.explodeImage);
        assertNotNull(c.statusImage);
        assertNotNull(c.baseImage);

        Emu.newGame();
        Emu.key(Canvas.KEY_NUM0);
        Emu.key(Canvas.KEY_NUM0);
        Emu.waitForState(BubbleCanvas.STATE_AIMING, 3000);
        PlayTest.loseWith(c, 100);
        assertSame(c.highScoreForm, Emu.current());
        Emu.command("High Scores");
        assertEquals(highScoresState, c.gameState);
    }
}
