/*
 * The in-game menu: -6 pauses play and offers Resume, Save and Quit. Resume keeps the board and
 * score and moves the row timer on by the time spent away. Save, then Quit, then Load in a later
 * game brings back the saved score, level, pending rows and cells, while a Load with nothing saved
 * shows an Error alert.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 7 to 9: the in-game menu, Save and Load */
public class MenuTest {

    @BeforeClass
    public static void startMidlet() {
        Emu.start();
    }

    @Test
    public void theExitKeyPausesAndResumeGoesOnWherePlayWas() {
        BubbleCanvas c = Emu.newGame();
        c.score = 1234;
        c.grid[2][3] = 4;
        Emu.key(-6);
        assertEquals("[Resume, Save, Quit]", Emu.labels().toString());
        // The row timer before the pause; after at least 300 ms away it must have moved forward by
        // at least that much.
        long rowTimer = c.lastRowTime;
        Emu.sleep(300);
        Emu.command("Resume");
        assertSame(c, Emu.current());
        Emu.waitForState(BubbleCanvas.STATE_AIMING, 2000);
        assertEquals(1234, c.score);
        assertEquals(4, c.grid[2][3]);
        // the time away is not counted against the row timer
        assertTrue(c.lastRowTime >= rowTimer + 300);
    }

    @Test
    public void saveThenLoadRestoresTheGame() {
        // nothing saved yet: Load fails with the error alert
        Emu.access().commandAction(Emu.midlet.loadCommand, Emu.midlet.canvas);
        // The command was fired directly, so settle is what waits for the alert to appear.
        Emu.settle();
        assertEquals("Error", ((Alert) Emu.current()).getTitle());
        // The error alert is dismissed through its Resume command.
        Emu.command("Resume");

        BubbleCanvas c = Emu.newGame();
        c.score = 9876543;
        c.level = 4;
        c.pendingRows = 7;
        c.grid[1][0] = 3;
        c.grid[2][5] = 6;
        Emu.key(-6);
        Emu.command("Save");
        // Saving does not change the rows still to come.
        assertEquals(7, c.pendingRows);
        Emu.command("Quit");
        assertSame(Emu.midlet.canvas, Emu.current());
        assertEquals(BubbleCanvas.STATE_IDLE, c.gameState);

        // A fresh game replaces the board and score, so the values checked after Load can only
        // come from the store.
        c = Emu.newGame();
        Emu.key(-6);
        Emu.command("Quit");
        // Load is not among the main menu's labels, so its command is fired straight at the main
        // canvas.
        Emu.access().commandAction(Emu.midlet.loadCommand, Emu.midlet.canvas);
        Emu.settle();
        assertSame(c, Emu.current());
        Emu.waitForState(BubbleCanvas.STATE_AIMING, 3000);
        assertEquals(9876543, c.score);
        assertEquals(4, c.level);
        assertEquals(7, c.pendingRows);
        assertEquals(3, c.grid[1][0]);
        assertEquals(6, c.grid[2][5]);
    }
}
