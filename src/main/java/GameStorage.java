import javax.microedition.rms.RecordStore;

/**
 * Two stores are used. "CannonBalls" record 1 holds settings and "Grid" record 1 holds the saved
 * game.
 */
public class GameStorage {

    BubbleCanvas game;

    public GameStorage(BubbleCanvas bubblecanvas) {
        game = bubblecanvas;
        Object obj = null;
        try {
            RecordStore recordstore = RecordStore.openRecordStore("CannonBalls", true);
            if(recordstore.getNumRecords() < 1) {
                // Settings layout: byte 0 is the level, bytes 1 to 3 are sound, vibration and fast
                // mode (1 means on), and the rest are unused. The defaults are level 0 with
                // everything on, and the static flags are set to match.
                byte abyte0[] = new byte[15];
                int i = 0;
                abyte0[i++] = 0;
                abyte0[i++] = 1;
                abyte0[i++] = 1;
                abyte0[i++] = 1;
                BubbleCanvas.soundEnabled = true;
                BubbleCanvas.vibrationEnabled = true;
                BubbleCanvas.fastMode = true;
                recordstore.addRecord(abyte0, 0, abyte0.length);
                recordstore.closeRecordStore();
            } else {
                recordstore.closeRecordStore();
            }
        }
        catch(Exception _ex) { }
    }

    public boolean saveSettings() {
        RecordStore recordstore = null;
        try {
            try {
                recordstore = RecordStore.openRecordStore("CannonBalls", true);
                byte abyte0[] = new byte[15];
                int i = 0;
                // The level is narrowed to a signed byte, so values above 127 would read back
                // negative.
                abyte0[i++] = (byte)game.level;
                if(BubbleCanvas.soundEnabled)
                    abyte0[i++] = 1;
                else
                    abyte0[i++] = 0;
                if(BubbleCanvas.vibrationEnabled)
                    abyte0[i++] = 1;
                else
                    abyte0[i++] = 0;
                if(BubbleCanvas.fastMode)
                    abyte0[i++] = 1;
                else
                    abyte0[i++] = 0;
                // Record 1 is created by the constructor; setRecord cannot add it.
                recordstore.setRecord(1, abyte0, 0, abyte0.length);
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

    public boolean loadSettings() {
        Object obj = null;
        try {
            RecordStore recordstore = RecordStore.openRecordStore("CannonBalls", true);
            byte abyte0[] = new byte[15];
            if(recordstore.getNumRecords() >= 1) {
                recordstore.getRecord(1, abyte0, 0);
                int i = 0;
                // Any value other than 1 reads as off.
                game.level = abyte0[i++];
                if(abyte0[i++] == 1)
                    BubbleCanvas.soundEnabled = true;
                else
                    BubbleCanvas.soundEnabled = false;
                if(abyte0[i++] == 1)
                    BubbleCanvas.vibrationEnabled = true;
                else
                    BubbleCanvas.vibrationEnabled = false;
                if(abyte0[i++] == 1)
                    BubbleCanvas.fastMode = true;
                else
                    BubbleCanvas.fastMode = false;
                recordstore.closeRecordStore();
            } else {
                recordstore.closeRecordStore();
            }
        }
        catch(Exception _ex) { }
        // The result depends only on the grid dimensions, not on whether the read succeeded.
        if(BubbleCanvas.columns != 0 && BubbleCanvas.rows != 0)
            return true;
        else
            return false;
    }

    public boolean saveGrid(int i, int j, byte abyte0[][]) {
        RecordStore recordstore = null;
        boolean flag = false;
        try {
            try {
                recordstore = RecordStore.openRecordStore("Grid", true);
                // Layout: i*j cell bytes, then 7 score digits, the rows still to come and level,
                // i*j + 9 bytes in all. For example, 8x12 uses 105 of the 127 bytes allocated.
                byte abyte1[] = new byte[(i + 1) * (j + 1) + 10];
                int k = 0;
                for(int l = 0; l < i; l++) {
                    for(int j1 = 0; j1 < j; j1++)
                        abyte1[k++] = abyte0[l][j1];

                }

                // score is stored as seven decimal digits, least significant first
                int i1 = game.score;
                // For example, 1234567 is stored as 7,6,5,4,3,2,1. Digits above the seventh are
                // not kept.
                int k1 = i1 % 10;
                abyte1[k++] = (byte)k1;
                i1 = (i1 - k1) / 10;
                k1 = i1 % 10;
                abyte1[k++] = (byte)k1;
                i1 = (i1 - k1) / 10;
                k1 = i1 % 10;
                abyte1[k++] = (byte)k1;
                i1 = (i1 - k1) / 10;
                k1 = i1 % 10;
                abyte1[k++] = (byte)k1;
                i1 = (i1 - k1) / 10;
                k1 = i1 % 10;
                abyte1[k++] = (byte)k1;
                i1 = (i1 - k1) / 10;
                k1 = i1 % 10;
                abyte1[k++] = (byte)k1;
                i1 = (i1 - k1) / 10;
                k1 = i1 % 10;
                abyte1[k++] = (byte)k1;
                i1 = (i1 - k1) / 10;
                abyte1[k++] = (byte)game.pendingRows;
                abyte1[k++] = (byte)game.level;
                // The first save adds record 1 and later saves overwrite it.
                if(recordstore.getNumRecords() < 1)
                    recordstore.addRecord(abyte1, 0, abyte1.length);
                else
                    recordstore.setRecord(1, abyte1, 0, abyte1.length);
                flag = true;
            }
            catch(Exception _ex) { }
        } finally {
            if(recordstore != null)
                try {
                    recordstore.closeRecordStore();
                }
                catch(Exception _ex) { }
        }
        return flag;
    }

    private static final int RECORD_SIZE = 15;

    public boolean isGridStoreEmpty() {
        RecordStore recordstore = null;
        try {
            recordstore = RecordStore.openRecordStore("Grid", true);
            // Opening with create set to true makes the store exist even when nothing was saved.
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

    public boolean loadGrid(byte abyte0[][]) {
        RecordStore recordstore = null;
        boolean flag;
        try {
            recordstore = RecordStore.openRecordStore("Grid", true);
            // This buffer matches saveGrid's size only while columns and rows equal the
            // values used at save time. A larger record makes getRecord throw, and the load then
            // reports failure.
            byte abyte1[] = new byte[(BubbleCanvas.columns + 1) * (BubbleCanvas.rows + 1) + 10];
            int j2 = 0;
            if(recordstore.getNumRecords() < 1) {
                flag = false;
                return flag;
            }
            recordstore.getRecord(1, abyte1, 0);
            int i = BubbleCanvas.columns;
            int j = BubbleCanvas.rows;
            for(int k = 0; k < i; k++)
                for(int l = 0; l < j; l++)
                    abyte0[k][l] = abyte1[j2++];

            // Reverses the save order: the byte at offset n from the score start is weighted 10^n.
            int i1 = 0 + abyte1[j2++] + 10 * abyte1[j2++] + 100 * abyte1[j2++] + 1000 * abyte1[j2++] + 10000 * abyte1[j2++] + 100000 * abyte1[j2++] + 1000000 * abyte1[j2++];
            game.score = i1;
            game.pendingRows = abyte1[j2++];
            game.level = abyte1[j2++];
            flag = true;
        }
        catch(Exception _ex)
        {
            flag = false;
        } finally {
            if(recordstore != null)
                try {
                    recordstore.closeRecordStore();
                }
                catch(Exception _ex) { }
        }
        return flag;
    }
}
