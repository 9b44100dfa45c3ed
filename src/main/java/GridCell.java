/**
 * A cell of the board's grid
 */
public class GridCell {

    int col, row;

    public GridCell(int col, int row) {
        this.col = col;
        this.row = row;
    }
}
