import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the play rests on, on the game's own canvas while it waits on the main menu */
public class RulesTest {

    static BubbleCanvas c;

    @BeforeClass
    public static void startMidlet() {
        c = Emu.start().gameCanvas;
    }

    @Before
    public void emptyBoard() {
        Emu.clearGrid(c);
    }

    /** Places the shot ball of this colour at col, row and collects its group */
    static int groupOfShotAt(int col, int row, int colour) {
        c.grid[col][row] = (byte) colour;
        c.targetCol = col;
        c.targetRow = row;
        c.resolveMatch();
        return c.cellQueue.size();
    }

    @Test
    public void threeJoinedBallsOfOneColourBurstAndTwoDoNot() {
        c.grid[4][0] = 2;
        assertEquals(0, groupOfShotAt(5, 0, 2));
        c.grid[7][0] = 3;
        assertEquals(3, groupOfShotAt(6, 0, 2));
        // the burst reads the same cells on every frame
        c.cellQueue.prepare();
        int read = 0;
        while (c.cellQueue.poll() != null) {
            read++;
        }
        assertEquals(3, read);
    }

    @Test
    public void aBallLeftHangingFallsAndOneHeldStays() {
        c.grid[3][0] = 1; // on the ceiling
        c.grid[3][1] = 1; // under it
        c.grid[4][1] = 2; // beside the one under it
        c.grid[8][2] = 1; // held by nothing
        c.dropFloating();
        assertEquals(1, c.cellQueue.size());
        assertEquals(-1, c.grid[8][2]);
        assertEquals(1, c.grid[3][0]);
        assertEquals(1, c.grid[3][1]);
        assertEquals(2, c.grid[4][1]);
    }

    @Test
    public void theShotFollowsTheArrowAndBouncesOffTheWall() {
        BouncingBall up = new BouncingBall(50, 100, 64, 4, 0);
        up.move();
        assertEquals(50, up.x);
        assertEquals(96, up.y);
        // above 64 the arrow leans left
        BouncingBall left = new BouncingBall(6, 100, 96, 4, 0);
        left.move();
        assertTrue(left.x < 6 && left.y < 100);
        while (left.x > 1) {
            left.move();
        }
        int atWall = left.x;
        left.move();
        left.move();
        assertTrue(left.x > atWall);
        assertEquals(1, left.bounceCount);
    }

    @Test
    public void aHighScoreGoesInOrderAndTheLowestDropsOut() {
        HighScores table = new HighScores();
        table.addScore(300, "AAA");
        table.addScore(500, "BBB");
        table.addScore(400, "CCC");
        table.addScore(200, "DDD");
        table.addScore(100, "EEE");
        assertTrue(!table.isHighScore(50));
        table.addScore(450, "FFF");
        assertEquals("[BBB, FFF, CCC, AAA, DDD]", java.util.Arrays.toString(table.names));
        assertEquals("[500, 450, 400, 300, 200]", java.util.Arrays.toString(table.scores));
    }

    @Test
    public void theComputerAimsWhereItsShotBursts() {
        c.resetGame();
        c.autoAim = true;
        Emu.clearGrid(c);
        c.launcher.color = 0;
        // only the balls near the walls match the launcher; straight up meets none of them
        int n = BubbleCanvas.gameWidth / BubbleCanvas.columnWidth;
        for (int col = 0; col < n; col++) {
            c.grid[col][0] = (byte) (col < 3 || col >= n - 3 ? 0 : 1);
        }
        int bursts = 0;
        for (int i = 0; i < 30; i++) {
            // the arrow points straight up while the computer searches
            c.aimAngle = 64;
            c.aimAngle = c.chooseAimTarget();
            GridCell cell = c.autoAimCell();
            if (groupOfShotAt(cell.col, cell.row, 0) >= 3) {
                bursts++;
            }
            c.grid[cell.col][cell.row] = -1;
        }
        // the search steps over the angles and now and then misses a narrow opening
        assertTrue(bursts + " of 30", bursts >= 20);
    }

    @Test
    public void levelsPastTheTablesKeepTheirLastRowsAndTimes() {
        c.resetGame();
        c.level = 24;
        c.initLevel(24);
        int rows = c.pendingRows;
        c.level = 25;
        c.initLevel(25);
        assertEquals(rows, c.pendingRows);
        // the row timer reads the last level's time as well
        c.level = 36;
        c.lastRowTime = System.currentTimeMillis();
        c.advanceRowsIfDue();
    }

    @Test
    public void randomInRangeStaysInItsRange() {
        boolean sawLow = false;
        for (int i = 0; i < 2000; i++) {
            int r = c.randomInRange(3, 7);
            assertTrue(r >= 3 && r < 7);
            sawLow |= r == 3;
        }
        assertTrue(sawLow);
    }
}
