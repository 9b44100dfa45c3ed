/*
 * Help's list on its own canvas: UP from the first item wraps to index 4, and DOWN from there
 * wraps back to 0. The item at index 1 opens the About form, and Ok returns to the list. The item
 * at index 3 shows a key guide on the same canvas. BACK closes the guide first, and a second BACK
 * returns to the main canvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 11: Help */
public class HelpTest {

    /**
     * Key codes as the canvas receives them: the arrows up and down, and the two soft keys.
     */
    static final int UP = -1, DOWN = -2, BACK = -6, SELECT = -7;

    @BeforeClass
    public static void startMidlet() {
        Emu.start();
    }

    @Test
    public void theListMovesWrapsOpensItsTextsAndReturns() {
        HelpMenuCanvas help = Emu.midlet.helpScreen;
        Emu.command("Help. .");
        assertSame(help, Emu.current());
        Emu.key(UP);
        assertEquals(4, help.selectedIndex);
        Emu.key(DOWN);
        assertEquals(0, help.selectedIndex);
        Emu.key(DOWN);
        Emu.key(SELECT);
        assertEquals("About", ((Form) Emu.current()).getTitle());
        Emu.command("Ok");
        assertSame(help, Emu.current());

        // About's Ok leaves the selection at index 1, so two DOWNs reach the key guide at index 3.
        Emu.key(DOWN);
        Emu.key(DOWN);
        Emu.key(SELECT);
        assertTrue(help.showingKeyGuide);
        assertSame(help, Emu.current());
        Emu.key(BACK);
        assertTrue(!help.showingKeyGuide);
        assertSame(help, Emu.current());
        Emu.key(BACK);
        assertSame(Emu.midlet.canvas, Emu.current());
    }
}
