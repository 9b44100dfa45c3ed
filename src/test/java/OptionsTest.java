/*
 * The Options form: all three choices start on, and Back copies the choices into the game's static
 * flags and writes them to bytes 1 to 3 of the settings record as 0 or 1. Setting the flags to
 * true and loading the settings again through GameStorage shows they are read back from that
 * record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: Options */
public class OptionsTest {

    @BeforeClass
    public static void startMidlet() {
        Emu.start();
    }

    @Test
    public void backStoresTheOptionsAndAStartReadsThemBack() throws Exception {
        CannonBalls m = Emu.midlet;
        Emu.command("Options. .");
        assertSame(m.optionsForm, Emu.current());
        assertTrue(m.optionsGroup.isSelected(0) && m.optionsGroup.isSelected(1) && m.optionsGroup.isSelected(2));
        // Flag order, as the assertions below read it: sound, vibration, fast mode.
        m.optionsGroup.setSelectedFlags(new boolean[] {false, true, false});
        Emu.command("Back");
        assertSame(m.canvas, Emu.current());
        assertFalse(BubbleCanvas.soundEnabled);
        assertTrue(BubbleCanvas.vibrationEnabled);
        assertFalse(BubbleCanvas.fastMode);

        byte[] record = Emu.settingsRecord();
        assertEquals("0 1 0", record[1] + " " + record[2] + " " + record[3]);

        // a start reads them back
        BubbleCanvas.soundEnabled = BubbleCanvas.vibrationEnabled = BubbleCanvas.fastMode = true;
        new GameStorage(m.gameCanvas).loadSettings();
        assertFalse(BubbleCanvas.soundEnabled);
        assertTrue(BubbleCanvas.vibrationEnabled);
        assertFalse(BubbleCanvas.fastMode);
    }
}
