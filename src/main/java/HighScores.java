/*
 * Keeps a five-entry high score table in two parallel arrays, highest first, and mirrors it into
 * the record store "scores", one record per entry holding the score as an int then the name as
 * UTF. The constructor loads records 1 to 5, or writes the default table into an empty store so
 * those records exist. isHighScore tests a score against the table, and addScore inserts it and
 * rewrites all five records.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * This class represents the high scores table
 * 
 */
public class HighScores {
    // 1 name and 1 scores table completes the high scores table
    public String names[] = {
        "AAA", "BBB",
        "CCC", "DDD",
        "EEE"
    };
    
    /**
     * Parallel to names: scores[i] belongs to names[i].
     */
    public int scores[] = {
        0,0,0,0,0
    };
    
        
    // Writes the score as five decimal digits into the given array
    public static void formatScore(int score, 
            char[]ch){
        // Peels off one decimal digit per step from the ten-thousands down; 4237 gives "04237".
        // Only 0 to 99999 stays within digit characters, and ch needs at least five slots.
        ch[0] = (char)('0' + (score)/10000);
        score %= 10000;
        ch[1] = (char)('0' + (score)/1000);
        score %= 1000;
        ch[2] = (char)('0' + (score)/100);
        score %= 100;
        ch[3] = (char)('0' + (score)/10);
        score %= 10;
        ch[4] = (char)('0' + score);
    }
    
    public HighScores(){
        RecordStore rs = null;
        
        // Any failure here is swallowed, leaving the table as far as it was read or at its
        // defaults.
        try{
            rs = RecordStore.openRecordStore(
                "scores",
                true
            );
            
            // Any existing record means the table was written before; record IDs start at 1, hence
            // i+1.
            if( rs.getNumRecords() > 0 ){
                
                // Read the file
                for( int i = 0; i < names.length; i++ ){
                    
                    byte[] buffer = rs.getRecord(i+1);
                    
                    DataInputStream dataInputStream = new DataInputStream(
                            new ByteArrayInputStream( 
                            buffer, 
                            0, 
                            buffer.length) );
                    
                    scores[i] = dataInputStream.readInt();
                    names[i] = dataInputStream.readUTF();
                }
            } else {
                
                // Write the file
                for( int i = 0; i < names.length; i++ ){
                    // Twelve is only the starting capacity; the stream grows for longer names.
                    ByteArrayOutputStream byteStream = 
                            new ByteArrayOutputStream( 12 );
                    
                    DataOutputStream outputStream = new DataOutputStream( 
                            byteStream 
                    );
                        
                    outputStream.writeInt( scores[i] );
                    outputStream.writeUTF( names[i] );
                    
                    outputStream.flush();                                
                    outputStream.close();
                    
                    byte[] buffer = byteStream.toByteArray();
                    rs.addRecord(buffer, 0, buffer.length );
                }
            }
            
        } catch(Exception e ){
        } finally {
            if( rs != null ){
                try {
                    rs.closeRecordStore();
                } catch(Exception e){}
            }
        }
    }
    
    /**
     * Tests if the new score is a high score
     * 
     * @return true if the new score is a high score, or false otherwise
     */
    public boolean isHighScore(int newScore){
        for( int i = 0; i < names.length; i++ ){
            // Ties count: with scores {500, 300, 0, 0, 0}, a new score of 0 qualifies at index 2.
            if( newScore >= scores[i] )
                return true;
        }
        return false;
    }
    
    public void addScore(int newScore, String newName){
        for( int i = 0; i < names.length; i++ ){
            // The first slot whose score is not above the new one takes it; for {500, 300, 200,
            // 100, 50}, adding 250 lands at index 2, lower entries move down one and 50 is
            // dropped.
            if( newScore >= scores[i] ){
                // Shift scores
                for( int j = names.length - 1; j > i; j-- ){
                    scores[j] = scores[j-1];
                    names[j] = names[j-1];
                }
                
                // Save the score
                scores[i] = newScore;
                names[i] = newName;
                
                RecordStore rs = null;
                
                try{
                    rs = RecordStore.openRecordStore(
                        "scores",
                        true
                    );
                    
                    // The whole table is rewritten with setRecord, which needs records 1 to 5 to
                    // exist already.
                    for( int j = 0; j < names.length; j++ ){
                        ByteArrayOutputStream byteStream = 
                                new ByteArrayOutputStream( 12 );

                        DataOutputStream outputStream = new DataOutputStream( 
                                byteStream 
                        );

                        outputStream.writeInt( scores[j] );
                        outputStream.writeUTF( names[j] );

                        outputStream.flush();                                
                        outputStream.close();

                        byte[] buffer = byteStream.toByteArray();
                        rs.setRecord(j+1, buffer, 0, buffer.length );
                    }
                    
                } catch(Exception e ){
                } finally {
                    if( rs != null ){
                        try {
                            rs.closeRecordStore();
                        } catch(Exception e){}
                    }
                }
                
                // Stops after one insertion; a score below every entry leaves the table and the
                // store untouched.
                break;
            }
        }
    }
}
