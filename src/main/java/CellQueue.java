/**
 * The cells of a group, kept in the order they were added. Reading with poll can be rewound with
 * prepare, so the same cells can be read again on every animation frame.
 */
public class CellQueue {

    GridCell[] cells;
    int count;
    int readIndex;

    public CellQueue(GridCell[] pool) {
        cells = pool;
    }

    public void add(GridCell cell) {
        if (count == cells.length) {
            GridCell[] larger = new GridCell[cells.length * 2];
            System.arraycopy(cells, 0, larger, 0, count);
            cells = larger;
        }
        cells[count++] = cell;
    }

    /** Returns the next cell, or null after the last */
    public GridCell poll() {
        if (readIndex < count) {
            return cells[readIndex++];
        }
        return null;
    }

    /** Rewinds reading to the first cell */
    public void prepare() {
        readIndex = 0;
    }

    public int size() {
        return count;
    }

    public void clear() {
        count = 0;
        readIndex = 0;
    }
}
