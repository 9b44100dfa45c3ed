/*
 * Plays the profile check at a 176 by 208 screen, expecting the /7650 images and the high-score
 * table after High Scores.
 */
import org.junit.BeforeClass;
import org.junit.Test;

public class Profile7650Test extends ProfileCheck {

    @BeforeClass
    public static void startMidlet() {
        Emu.start("--resizableDevice", "176", "208");
    }

    @Test
    public void theGameRunsWithThe7650Images() {
        playAt("/7650", BubbleCanvas.STATE_HIGH_SCORES);
    }
}
