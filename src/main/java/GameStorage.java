/*
 * Persists game state in two MIDP record stores, each holding a single record with id 1.
 * "CannonBalls" keeps four settings bytes (level, sound, vibration, fast mode) inside a 15-byte
 * record, and "Grid" keeps the bubble grid, score, rows still to come and level. The constructor
 * creates the settings record with defaults on first run, and saveSettings depends on that because
 * it only overwrites record 1. Settings live in static fields of BubbleCanvas, while level, score
 * and pendingRows belong to the canvas instance passed in. Every method catches its own
 * exceptions, so store failures never reach the caller.
 */
import javax.microedition.rms.RecordStore;

public class GameStorage {

    /**
     * Canvas whose level, score and pendingRows are read when saving and written when loading.
     */
    BubbleCanvas game;

    public GameStorage(BubbleCanvas canvas) {
        game = canvas;
        try {
            RecordStore recordstore = RecordStore.openRecordStore("CannonBalls", true);
            // Only an empty store gets the default record; an existing record is left untouched,
            // so saved settings survive restarts.
            if(recordstore.getNumRecords() < 1) {
                // Defaults are level 0 with all three flags on; bytes 4 to 14 stay zero, and
                // loadSettings reads only the first four.
                byte buffer[] = new byte[RECORD_SIZE];
                int index = 0;
                buffer[index++] = 0;
                buffer[index++] = 1;
                buffer[index++] = 1;
                buffer[index++] = 1;
                // The static flags are set to match the defaults just written, so memory and store
                // agree before loadSettings runs.
                BubbleCanvas.soundEnabled = true;
                BubbleCanvas.vibrationEnabled = true;
                BubbleCanvas.fastMode = true;
                recordstore.addRecord(buffer, 0, buffer.length);
                recordstore.closeRecordStore();
            } else {
                recordstore.closeRecordStore();
            }
        }
        catch(Exception _ex) { }
    }

    /**
     * Overwrites record 1 with the current level and flags, each flag stored as 1 or 0. setRecord
     * throws if the record was never created, which makes this return false; the finally block
     * closes the store on every path, including after the early return true.
     */
    public boolean saveSettings() {
        RecordStore recordstore = null;
        try {
            try {
                recordstore = RecordStore.openRecordStore("CannonBalls", true);
                byte buffer[] = new byte[RECORD_SIZE];
                int index = 0;
                // The level is narrowed to a byte, so it round-trips only for values from -128 to
                // 127.
                buffer[index++] = (byte)game.level;
                if(BubbleCanvas.soundEnabled)
                    buffer[index++] = 1;
                else
                    buffer[index++] = 0;
                if(BubbleCanvas.vibrationEnabled)
                    buffer[index++] = 1;
                else
                    buffer[index++] = 0;
                if(BubbleCanvas.fastMode)
                    buffer[index++] = 1;
                else
                    buffer[index++] = 0;
                recordstore.setRecord(1, buffer, 0, buffer.length);
                return true;
            }
            catch(Exception _ex) { }
        } finally {
            if (recordstore != null)
                try {
                    recordstore.closeRecordStore();
                }
                catch (Exception _ex) {
                }
        }
        return false;
    }

    /**
     * Reads the four settings bytes back into the canvas and the BubbleCanvas flags, where any
     * byte other than 1 counts as off. An empty store or a failed read leaves them unchanged.
     */
    public boolean loadSettings() {
        try {
            RecordStore recordstore = RecordStore.openRecordStore("CannonBalls", true);
            byte buffer[] = new byte[RECORD_SIZE];
            if(recordstore.getNumRecords() >= 1) {
                recordstore.getRecord(1, buffer, 0);
                int index = 0;
                game.level = buffer[index++];
                if(buffer[index++] == 1)
                    BubbleCanvas.soundEnabled = true;
                else
                    BubbleCanvas.soundEnabled = false;
                if(buffer[index++] == 1)
                    BubbleCanvas.vibrationEnabled = true;
                else
                    BubbleCanvas.vibrationEnabled = false;
                if(buffer[index++] == 1)
                    BubbleCanvas.fastMode = true;
                else
                    BubbleCanvas.fastMode = false;
                recordstore.closeRecordStore();
            } else {
                recordstore.closeRecordStore();
            }
        }
        catch(Exception _ex) { }
        // The result depends only on whether BubbleCanvas.columns and rows are both non-zero, not
        // on whether the record was read.
        if(BubbleCanvas.columns != 0 && BubbleCanvas.rows != 0)
            return true;
        else
            return false;
    }

    /**
     * Writes the grid column by column, then the score, pendingRows and level, into record 1 of
     * "Grid". grid must be at least columns by rows; saved is set only after the write, so any
     * exception leaves it false.
     */
    public boolean saveGrid(int columns, int rows, byte grid[][]) {
        RecordStore recordstore = null;
        boolean saved = false;
        try {
            try {
                recordstore = RecordStore.openRecordStore("Grid", true);
                // Layout: columns*rows cell bytes, then 7 score digits, the rows still to come and
                // level, columns*rows + 9 bytes in all. For example, 8x12 uses 105 of the 127 bytes
                // allocated.
                byte buffer[] = new byte[(columns + 1) * (rows + 1) + 10];
                int index = 0;
                for(int col = 0; col < columns; col++) {
                    for(int row = 0; row < rows; row++)
                        buffer[index++] = grid[col][row];

                }

                // score is stored as seven decimal digits, least significant first
                int value = game.score;
                // Example: score 1234567 yields the digit bytes 7, 6, 5, 4, 3, 2, 1. Digits above
                // the seventh are dropped, so 12345678 comes back from loadGrid as 2345678.
                int digit = value % 10;
                buffer[index++] = (byte)digit;
                value = (value - digit) / 10;
                digit = value % 10;
                buffer[index++] = (byte)digit;
                value = (value - digit) / 10;
                digit = value % 10;
                buffer[index++] = (byte)digit;
                value = (value - digit) / 10;
                digit = value % 10;
                buffer[index++] = (byte)digit;
                value = (value - digit) / 10;
                digit = value % 10;
                buffer[index++] = (byte)digit;
                value = (value - digit) / 10;
                digit = value % 10;
                buffer[index++] = (byte)digit;
                value = (value - digit) / 10;
                digit = value % 10;
                buffer[index++] = (byte)digit;
                value = (value - digit) / 10;
                buffer[index++] = (byte)game.pendingRows;
                buffer[index++] = (byte)game.level;
                // Adding only into an empty store and otherwise overwriting keeps the grid in
                // record id 1, where loadGrid reads it.
                if(recordstore.getNumRecords() < 1)
                    recordstore.addRecord(buffer, 0, buffer.length);
                else
                    recordstore.setRecord(1, buffer, 0, buffer.length);
                saved = true;
            }
            catch(Exception _ex) { }
        } finally {
            if(recordstore != null)
                try {
                    recordstore.closeRecordStore();
                }
                catch(Exception _ex) { }
        }
        return saved;
    }

    /**
     * Size of the settings record buffer; only its first four bytes carry data.
     */
    private static final int RECORD_SIZE = 15;

    /**
     * Opening with create set to true makes a missing store, so a first call creates it and
     * reports true; an exception reports false, the same answer as when a grid exists.
     */
    public boolean isGridStoreEmpty() {
        RecordStore recordstore = null;
        try {
            recordstore = RecordStore.openRecordStore("Grid", true);
            if(recordstore.getNumRecords() >= 1)
                return false;
            else
                return true;
        }
        catch(Exception _ex) {
            return false;
        } finally {
            if(recordstore != null)
                try {
                    recordstore.closeRecordStore();
                }
                catch(Exception _ex) { }
        }
    }

    /**
     * Fills grid and restores score, pendingRows and level from record 1, returning true only when
     * every step finished. Cells are read in the same column-major order saveGrid wrote them, with
     * BubbleCanvas.columns and rows as the counts.
     */
    public boolean loadGrid(byte grid[][]) {
        RecordStore recordstore = null;
        boolean loaded;
        try {
            recordstore = RecordStore.openRecordStore("Grid", true);
            // This buffer matches saveGrid's size only while columns and rows equal the
            // values used at save time. A larger record makes getRecord throw, and the load then
            // reports failure.
            byte buffer[] = new byte[(BubbleCanvas.columns + 1) * (BubbleCanvas.rows + 1) + 10];
            int index = 0;
            // No saved grid: grid and the canvas fields are left as they were, and finally still
            // closes the store.
            if(recordstore.getNumRecords() < 1) {
                loaded = false;
                return loaded;
            }
            recordstore.getRecord(1, buffer, 0);
            int columns = BubbleCanvas.columns;
            int rows = BubbleCanvas.rows;
            for(int col = 0; col < columns; col++)
                for(int row = 0; row < rows; row++)
                    grid[col][row] = buffer[index++];

            // Rebuilds the score from the seven digit bytes, least significant first: bytes 7, 6,
            // 5, 4, 3, 2, 1 give 7 + 60 + 500 + 4000 + 30000 + 200000 + 1000000 = 1234567. Java
            // evaluates operands left to right, so index advances in storage order.
            game.score = 0 + buffer[index++] + 10 * buffer[index++] + 100 * buffer[index++] + 1000 * buffer[index++] + 10000 * buffer[index++] + 100000 * buffer[index++] + 1000000 * buffer[index++];
            game.pendingRows = buffer[index++];
            game.level = buffer[index++];
            loaded = true;
        }
        catch(Exception _ex)
        {
            loaded = false;
        } finally {
            if(recordstore != null)
                try {
                    recordstore.closeRecordStore();
                }
                catch(Exception _ex) { }
        }
        return loaded;
    }
}
