/*
 * Plays the profile check at a 128 by 128 screen, expecting the /7210 images and an idle state
 * after High Scores.
 */
import org.junit.BeforeClass;
import org.junit.Test;

public class Profile7210Test extends ProfileCheck {

    @BeforeClass
    public static void startMidlet() {
        Emu.start("--resizableDevice", "128", "128");
    }

    @Test
    public void theGameRunsWithThe7210Images() {
        playAt("/7210", BubbleCanvas.STATE_IDLE);
    }
}
