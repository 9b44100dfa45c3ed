/**
 * The labels and messages the game draws
 */
public class Strings {

    /**
     * Each is a compile-time constant, so Java copies its text into every class that reads it, and
     * a change here needs those classes compiled again.
     */
    public static final String formTitle = "High Score!";
    public static final String nameFieldLabel = "Your name";
    public static final String bonusLabel = "Bonus ";
    public static final String levelLabel = "Level ";
    public static final String clearedText = "Cleared!";
    public static final String scoreLabel = "Score ";
    public static final String ballsLabel = "Rows ";
}
