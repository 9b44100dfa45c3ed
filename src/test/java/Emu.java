/*
 * Runs the game under MicroEmulator in headless mode and drives it as a user would. start builds
 * the emulator's arguments, launches it, keeps the MIDlet in the static midlet field, and waits
 * for the main canvas to show. Every other helper reads that field, so start must run first in
 * each JVM. Keys and commands go in through the emulator's DisplayAccess, and each is followed by
 * settle, so the game has handled the event before its state is read. waitFor polls a condition,
 * and waitForState and command build their waits on it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts CannonBalls in MicroEmulator headless, as the phone's runtime does, and works its keys
 * and commands. One start per JVM (Surefire forks one JVM per test class).
 */
public class Emu {

    static CannonBalls midlet;

    static CannonBalls start(String... options) {
        // Six base flags, then the caller's options, then the MIDlet class name in the last slot;
        // with the three options "--resizableDevice", "96", "65" the array has 10 slots: 0 to 5
        // base, 6 to 8 options, 9 the name.
        String[] args = new String[options.length + 7];
        String[] base = {"--logCallLocation", "false", "--rms", "memory", "--appclassloader", "system"};
        System.arraycopy(base, 0, args, 0, 6);
        System.arraycopy(options, 0, args, 6, options.length);
        args[args.length - 1] = "CannonBalls";
        Headless.main(args);
        midlet = (CannonBalls) MIDletBridge.getCurrentMIDlet();
        // Blocks for up to 5 seconds until the main canvas is the current screen.
        waitFor(new Condition() {
            public boolean holds() {
                return current() != null && current() == midlet.canvas;
            }
        }, 5000);
        return midlet;
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits until the events sent so far have run on the emulator's event thread */
    static void settle() {
        final Object done = new Object();
        // A one-element array, so the anonymous Runnable can set a flag that a final local cannot
        // hold.
        final boolean[] ran = {false};
        // callSerially runs the Runnable on the event thread in turn with the events queued before
        // it, so once it has run, those earlier key and command events have been handled.
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            }
        });
        // ran is read and set under the same lock as the notify, so a notify that comes before the
        // wait starts is not lost; the loop waits in 100 ms slices for at most 5 seconds.
        synchronized (done) {
            long end = System.currentTimeMillis() + 5000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait at once, whether or not the marker has run.
                    return;
                }
            }
        }
    }

    static void press(int keyCode) {
        access().keyPressed(keyCode);
        settle();
    }

    static void release(int keyCode) {
        access().keyReleased(keyCode);
        settle();
    }

    /**
     * A full key stroke: press and release, each followed by settle.
     */
    static void key(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    /**
     * The labels of the current screen's commands, in the emulator's order; callers compare its
     * toString, such as "[Resume, Save, Quit]".
     */
    static Vector labels() {
        Vector labels = new Vector();
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /** Fires the command with this label on the current screen, as its soft key does */
    static void command(final String label) {
        // a screen may get its commands just after it is shown
        waitFor(new Condition() {
            public boolean holds() {
                return labels().contains(label);
            }
        }, 2000);
        // Fires the first command whose label matches; if none matches even after the 2-second
        // wait, the AssertionError lists the screen and the labels it has.
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                access().commandAction(c, current());
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current() + ": " + labels());
    }

    interface Condition {
        boolean holds();
    }

    /**
     * Polls every 20 ms and checks once more when time is up, so a condition that turns true
     * during the last sleep still counts.
     */
    static boolean waitFor(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return true;
            }
            sleep(20);
        }
        return condition.holds();
    }

    static void waitForState(final int state, long millis) {
        if (!waitFor(new Condition() {
            public boolean holds() {
                return midlet.gameCanvas.gameState == state;
            }
        }, millis)) {
            // The message gives the state reached, for comparison with the one awaited.
            throw new AssertionError("state " + midlet.gameCanvas.gameState + ", not " + state);
        }
    }

    /** From wherever the player is, back to the main menu and a new game in play */
    static BubbleCanvas newGame() {
        // -6 is the soft key the full-screen canvas receives; during play it opens the in-game
        // menu, whose Quit leads back to the main canvas.
        if (current() == midlet.gameCanvas) {
            key(-6);
        }
        if (current() != midlet.canvas) {
            command("Quit");
        }
        command("New Game");
        waitForState(BubbleCanvas.STATE_AIMING, 5000);
        return midlet.gameCanvas;
    }

    /** Record 1 of the "CannonBalls" store: level, sound, vibration, fast mode */
    static byte[] settingsRecord() throws Exception {
        // false: the store is not created, so this throws if no settings have been written yet.
        RecordStore settings = RecordStore.openRecordStore("CannonBalls", false);
        byte[] record = settings.getRecord(1);
        settings.closeRecordStore();
        return record;
    }

    static void clearGrid(BubbleCanvas canvas) {
        // The bounds are inclusive, so the extra column and row at index columns and rows are
        // emptied as well; -1 marks an empty cell.
        for (int col = 0; col <= BubbleCanvas.columns; col++) {
            for (int row = 0; row <= BubbleCanvas.rows; row++) {
                canvas.grid[col][row] = -1;
            }
        }
    }

    /**
     * An interrupt just cuts the sleep short.
     */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
