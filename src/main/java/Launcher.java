/**
 * A ball at a position on the board: the launcher's ball, and the base of the flying ball
 */
public class Launcher {

    int x, y;
    int color;

    public Launcher(int x, int y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }
}
