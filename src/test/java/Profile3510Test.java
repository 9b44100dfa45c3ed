/*
 * Plays the profile check at a 96 by 65 screen, expecting the /3510 images and an idle state after
 * High Scores.
 */
import org.junit.BeforeClass;
import org.junit.Test;

public class Profile3510Test extends ProfileCheck {

    @BeforeClass
    public static void startMidlet() {
        Emu.start("--resizableDevice", "96", "65");
    }

    @Test
    public void theGameRunsWithThe3510Images() {
        playAt("/3510", BubbleCanvas.STATE_IDLE);
    }
}
