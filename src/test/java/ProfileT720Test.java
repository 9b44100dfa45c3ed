/*
 * Plays the profile check at a 120 by 160 screen, expecting the /T720 images and the high-score
 * table after High Scores.
 */
import org.junit.BeforeClass;
import org.junit.Test;

public class ProfileT720Test extends ProfileCheck {

    @BeforeClass
    public static void startMidlet() {
        Emu.start("--resizableDevice", "120", "160");
    }

    @Test
    public void theGameRunsWithTheT720Images() {
        playAt("/T720", BubbleCanvas.STATE_HIGH_SCORES);
    }
}
