import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2 to 6: play, pause, clear a level, game over and the high scores */
public class PlayTest {

    static final int POINTS = 5; // a ball on level 1

    @BeforeClass
    public static void startMidlet() {
        Emu.start();
    }

    /** Row 0 all of colour 0, but for one ball of colour 1 at each end when keep is set */
    static BubbleCanvas boardOfOneColour(boolean keep) {
        final BubbleCanvas c = Emu.newGame();
        Emu.clearGrid(c);
        for (int col = 0; col < BubbleCanvas.columns; col++) {
            c.grid[col][0] = 0;
        }
        if (keep) {
            c.grid[0][0] = 1;
            c.grid[BubbleCanvas.columns - 1][0] = 1;
        }
        c.launcher.color = 0;
        c.aimAngle = 64;
        return c;
    }

    @Test
    public void aShotBurstsTheGroupItJoinsAndScores() {
        final BubbleCanvas c = boardOfOneColour(true);
        Emu.key(Canvas.KEY_NUM5);
        assertTrue(Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return c.score > 0 && c.gameState == BubbleCanvas.STATE_AIMING;
            }
        }, 5000));
        // the row less its two ends, and the ball that joined it
        assertEquals((BubbleCanvas.columns - 1) * POINTS, c.score);
        assertEquals(1, c.grid[0][0]);
        assertEquals(-1, c.grid[1][0]);
        // the arrow turns with 4 and 6
        Emu.press(Canvas.KEY_NUM4);
        Emu.sleep(400);
        Emu.release(Canvas.KEY_NUM4);
        assertTrue(c.aimAngle > 64);
    }

    @Test
    public void onABoardScrolledDownAShotSticksToTheBallsItTouches() {
        final BubbleCanvas c = Emu.newGame();
        Emu.clearGrid(c);
        c.oddRowShifted = false;
        c.topOffset = 2 * BubbleCanvas.rowHeight;
        for (int col = 0; col < BubbleCanvas.columns; col++) {
            c.grid[col][0] = 1;
        }
        // a line of balls hangs beside the shot's way up and overlaps it on rows 2 and 4
        final int col = (c.launcher.x + BubbleCanvas.cellWidth / 2) / BubbleCanvas.columnWidth;
        for (int row = 1; row <= 4; row++) {
            c.grid[col - 1][row] = 1;
        }
        c.launcher.color = 2;
        c.aimAngle = 64;
        Emu.key(Canvas.KEY_NUM5);
        assertTrue(Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return c.grid[col][5] == 2 || c.grid[col][1] == 2;
            }
        }, 5000));
        // it stops under the line's lowest ball, not up at the ceiling
        assertEquals(2, c.grid[col][5]);
    }

    @Test
    public void zeroPausesAndGoesOnWherePlayWas() {
        BubbleCanvas c = Emu.newGame();
        Emu.key(Canvas.KEY_NUM0);
        Emu.waitForState(BubbleCanvas.STATE_IDLE, 2000);
        assertTrue(c.paused);
        Emu.key(Canvas.KEY_NUM0);
        Emu.waitForState(BubbleCanvas.STATE_AIMING, 2000);
        assertTrue(!c.paused);
    }

    @Test
    public void anEmptyBoardGivesTheBoomBonusAndTheNextLevel() {
        final BubbleCanvas c = boardOfOneColour(false);
        c.pendingRows = 3;
        Emu.key(Canvas.KEY_NUM5);
        assertTrue(Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return c.level == 2 && c.gameState == BubbleCanvas.STATE_AIMING;
            }
        }, 15000));
        int bonus = 3 * BubbleCanvas.columns * 2 * POINTS;
        assertEquals((BubbleCanvas.columns + 1) * POINTS + bonus, c.score);
        assertTrue(!c.isBoardEmpty());
    }

    /** A ball in every row of column 0, so the next row brought down ends the game */
    static void loseWith(final BubbleCanvas c, int score) {
        for (int row = 0; row < BubbleCanvas.rows; row++) {
            c.grid[0][row] = 1;
        }
        c.score = score;
        c.lastRowTime = 0;
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return Emu.current() != c;
            }
        }, 5000);
    }

    @Test
    public void aLostGameTakesTheNameForTheHighScoresTable() {
        BubbleCanvas c = Emu.newGame();
        loseWith(c, 900);
        assertSame(c.highScoreForm, Emu.current());
        c.nameField.setString("ZED");
        Emu.command("High Scores");
        assertSame(c, Emu.current());
        assertEquals("ZED", c.highScores.names[0]);
        assertEquals(900, c.highScores.scores[0]);
        // kept in the "scores" store, as a restart reads it
        assertEquals("ZED", new HighScores().names[0]);

        // an empty name adds nothing
        c = Emu.newGame();
        loseWith(c, 800);
        Emu.command("High Scores");
        assertEquals("ZED", c.highScores.names[0]);
        assertEquals(0, c.highScores.scores[1]);
    }

    @Test
    public void highScoresFromTheMainMenuScrollInTheTable() {
        Emu.newGame();
        Emu.key(-6);
        Emu.command("Quit");
        Emu.command("High Scores");
        final BubbleCanvas c = Emu.midlet.gameCanvas;
        assertSame(c, Emu.current());
        assertEquals(BubbleCanvas.STATE_HIGH_SCORES, c.gameState);
        assertTrue(Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return c.scrollOffset <= 0;
            }
        }, 5000));
        // the exit key leaves the table for the main menu
        Emu.key(-6);
        assertEquals("[Quit]", Emu.labels().toString());
    }
}
