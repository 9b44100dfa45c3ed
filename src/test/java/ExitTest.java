/*
 * Exit on the main menu: No on the Warning form returns to the main canvas, and Yes writes the
 * settings record and ends the MIDlet. Sound off and level 3 are set before Yes, so the record's
 * bytes 0 and 1 differ from the first start's defaults and show that they were written on exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 13: Exit */
public class ExitTest {

    @BeforeClass
    public static void startMidlet() {
        Emu.start();
    }

    @Test
    public void noReturnsToTheMenuAndYesStoresTheSettingsAndEnds() throws Exception {
        CannonBalls m = Emu.midlet;
        Emu.command("Exit");
        assertEquals("Warning!", ((Form) Emu.current()).getTitle());
        Emu.command("No");
        assertSame(m.canvas, Emu.current());

        Emu.command("Exit");
        BubbleCanvas.soundEnabled = false;
        m.gameCanvas.level = 3;
        // the MIDlet ends, so no event barrier can follow the command
        Emu.access().commandAction(m.yesCommand, Emu.current());
        // Waits until the emulator's current MIDlet is no longer the game.
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof CannonBalls);
            }
        }, 3000);
        byte[] record = Emu.settingsRecord();
        assertEquals(3, record[0]);
        assertEquals(0, record[1]);
        // the emulator shows its launcher again
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof CannonBalls);
    }
}
