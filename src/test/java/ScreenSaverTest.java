/*
 * The Screen Saver: the computer shoots with no keys pressed, so the number of balls changes, and
 * after a lost game it starts again at level 1. Its in-game menu offers only Resume and Quit. A
 * New Game afterwards must stay in the aiming state with no shot in flight, so the computer no
 * longer plays it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 12: the Screen Saver */
public class ScreenSaverTest {

    @BeforeClass
    public static void startMidlet() {
        Emu.start();
    }

    /**
     * Counts occupied cells inside columns by rows, without the extra column and row that
     * clearGrid also empties.
     */
    static int balls(BubbleCanvas c) {
        int n = 0;
        for (int col = 0; col < BubbleCanvas.columns; col++) {
            for (int row = 0; row < BubbleCanvas.rows; row++) {
                if (c.grid[col][row] != -1) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void theComputerPlaysOnUntilQuitAndNewGameWaitsForThePlayer() {
        final BubbleCanvas c = Emu.midlet.gameCanvas;
        Emu.command("Screen Saver");
        assertSame(c, Emu.current());
        // it shoots with no key pressed: a ball sticks or a group bursts
        Emu.waitForState(BubbleCanvas.STATE_PRE_AIM, 5000);
        final int balls = balls(c);
        assertTrue(Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return balls(c) != balls;
            }
        }, 10000));

        // its game ends and it starts again
        Emu.waitForState(BubbleCanvas.STATE_PRE_AIM, 5000);
        // loseWith fills column 0 and clears the row timer, so the next row brought down ends this
        // game.
        c.score = 0;
        PlayTest.loseWith(c, 0);
        Emu.waitForState(BubbleCanvas.STATE_PRE_AIM, 10000);
        assertEquals(1, c.level);

        Emu.key(-6);
        assertEquals("[Resume, Quit]", Emu.labels().toString());
        Emu.command("Quit");
        assertSame(Emu.midlet.canvas, Emu.current());

        Emu.command("New Game");
        Emu.waitForState(BubbleCanvas.STATE_AIMING, 5000);
        // Half a second with no key pressed: a shot would leave activeShot set or change the
        // state.
        Emu.sleep(500);
        assertEquals(BubbleCanvas.STATE_AIMING, c.gameState);
        assertTrue(c.activeShot == null);
    }
}
