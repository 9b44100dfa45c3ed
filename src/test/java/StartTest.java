/*
 * Startup: the main canvas comes up with its six commands in order. The first start writes the
 * default settings record (level 0, then sound, vibration and fast mode as 1), and the game's
 * static flags are all on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    @BeforeClass
    public static void startMidlet() {
        Emu.start();
    }

    @Test
    public void startShowsTheMainMenuWithItsCommands() throws Exception {
        assertSame(Emu.midlet.canvas, Emu.current());
        assertEquals("[New Game, Exit, Options. ., Help. ., Screen Saver, High Scores]",
                Emu.labels().toString());
        // the first start writes the default settings: level 0, sound, vibration, fast mode on
        byte[] record = Emu.settingsRecord();
        // Record layout: byte 0 the level, bytes 1 to 3 sound, vibration and fast mode as 0 or 1.
        assertEquals(0, record[0]);
        assertEquals(1, record[1]);
        assertEquals(1, record[2]);
        assertEquals(1, record[3]);
        assertTrue(BubbleCanvas.soundEnabled && BubbleCanvas.vibrationEnabled && BubbleCanvas.fastMode);
    }
}
