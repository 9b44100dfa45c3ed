/*
 * Stores the game in two record stores: "CannonBalls" holds one 15-byte settings record (level,
 * then sound, vibrator and fast-animation flags as 1 or 0), and "Grid" holds one saved board. The
 * constructor creates the settings record when the store is empty, which saveGame relies on
 * because it only overwrites record 1. saveGrid and loadGrid share one layout: grid cells row by
 * row, seven score digits lowest first, then lives and level, one byte each. Each method opens and
 * closes its store itself and reports failure by return value instead of throwing.
 */
import javax.microedition.rms.RecordStore;

/**
 * This class manages saving the game
 *
 */

public class SaveManager {
	
	private static final int RECORD_SIZE = 15;
	
	/**
	 * The canvas that contains the game data
	 */
	GameCanvas game;
	
	/**
	 * Creates a new SaveManager object and writes the default
	 * settings record if none exists yet.
	 */
	public SaveManager( GameCanvas g ) {
		
		game = g;
		
		RecordStore rs = null;
		
		// Load the game data
		try {
			
			rs = RecordStore.openRecordStore("CannonBalls", true);
			
			if( rs.getNumRecords() < 1 ){
				int index = 0;
				byte[] buffer = new byte[RECORD_SIZE];
				// Defaults are level 0 and all three options on, also applied to the live game
				// state so it matches the stored record.
				buffer[index++] =
					(byte) 0
				;
				
				buffer[index++] = 1; // sound on
				buffer[index++] = 1; // vibrator on
				buffer[index++] = 1; // fast animation
				
				GameCanvas.soundOn = true;
				GameCanvas.vibratorOn = true;
				g.fastAnimation = true;
				
				rs.addRecord(buffer, 0, buffer.length);
			}
		} catch( Exception e ) {
		} finally {
			if( rs != null ){
				try {
					rs.closeRecordStore();
				} catch(Exception e) {}
			}
		}
		
	}
	
	/**
	 * Saves the level and the options
	 */
	public boolean saveGame(){
		RecordStore rs = null;
		
		try {
			rs = RecordStore.openRecordStore("CannonBalls", true);
			int index = 0;
			byte[] buffer = new byte[RECORD_SIZE];
			buffer[index++] =
				(byte) game.level
			;
			
			if( GameCanvas.soundOn ){
				buffer[index++] = 1; // sound on
			} else {
				buffer[index++] = 0; // sound off
			}
			
			if( GameCanvas.vibratorOn ){
				buffer[index++] = 1; // vibrator on
			} else {
				buffer[index++] = 0; // vibrator off
			}
			
			if( game.fastAnimation ){
				buffer[index++] = 1; // fast animation
			} else {
				buffer[index++] = 0; // slow animation
			}
			
			rs.setRecord(1, buffer, 0, buffer.length);
			return true;
		} catch (Exception e){
		} finally {
			if( rs != null ){
				try {
					rs.closeRecordStore();
				} catch(Exception e) {
					
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Loads the level and the options
	 *
	 * @return true if both grid dimensions are non-zero
	 */
	public boolean loadGame(){
		RecordStore rs = null;
		
		// Load the game data
		try {
			
			rs = RecordStore.openRecordStore("CannonBalls", true);
			byte[] buffer = new byte[RECORD_SIZE];
			
			// With no record, the level and options keep their current values.
			if( rs.getNumRecords() >= 1 ){
				rs.getRecord(1, buffer, 0 );
				
				int index = 0;			
				
				game.level = buffer[index++];
				
				// Any flag byte other than 1 reads as off.
				if( buffer[index++] == 1 ){
					GameCanvas.soundOn = true;
				} else {
					GameCanvas.soundOn = false;
				}
				
				if( buffer[index++] == 1 ){
					GameCanvas.vibratorOn = true;
				} else {
					GameCanvas.vibratorOn = false;
				}
				
				if( buffer[index++] == 1 ){
					game.fastAnimation = true;
				} else {
					game.fastAnimation = false;
				}
				
				rs.closeRecordStore();
			} else {
				rs.closeRecordStore();
			}
			
			
		} catch( Exception e ) {
		}
		
		// The result depends on the static grid size, not on whether the record was found; read
		// errors are swallowed above.
		if( GameCanvas.gridRows == 0 || GameCanvas.gridCols == 0 ){
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Saves the grid data to a RMS file
	 *
	 */
	public boolean saveGrid( int rows, int cols, byte[][]grid){
		RecordStore rs = null;
		boolean savedGrid = false;
		
		try {
			rs = RecordStore.openRecordStore("Grid", true);
			
			// Sized above rows*cols cells plus nine trailer bytes; with 2 rows and 3 columns it
			// holds 22 bytes, 15 of them used, and the whole buffer is stored.
			byte[] buffer = new byte[ (rows+1) * ( cols+1 ) + 10 ];
			
			int index = 0;
			
			for( int i = 0; i < rows; i++ ){
				// Progress runs 0 to 80 while cells are copied, then 90 before writing and 100
				// once stored.
				game.saveProgress = (80*i)/rows;
				
				for( int j = 0; j < cols; j++ ){
					buffer[index++] = grid[i][j];
				}
			}
			
			// Save the score as 7 decimal digits, lowest first
			int value = game.score;
			
			// Seven digits, lowest first: 1234567 is stored as 7, 6, 5, 4, 3, 2, 1.
			for( int k = 0; k < 7; k++ ){
				int nextValue = (value - value%10)/10;
				buffer[index++] = (byte)(value%10);
				value = nextValue;
			}
			
			// Save the number of lives left
			buffer[index++] = (byte)game.lives;
			
			// Save the current level
			buffer[index++] = (byte)game.level;
			
			
			game.saveProgress = 90;
			// The first save adds record 1; later saves overwrite it.
			if( rs.getNumRecords() < 1 ){
				rs.addRecord(buffer,0,buffer.length);
			}
			else {
				rs.setRecord(1, buffer, 0, buffer.length);
			}
			
			game.saveProgress = 100;
			savedGrid = true;

			
			
		} catch(Exception e ){
			
		} finally {
			if( rs != null ){
				try {
					rs.closeRecordStore();
				} catch(Exception e){}
			}
		}
		
		
		
		return savedGrid;
	}
	
	public boolean hasNoSavedGrid(){
		RecordStore rs = null;
		
		try{
			rs = RecordStore.openRecordStore("Grid", true);
			
			if ( rs.getNumRecords() >= 1 ){
				return false;
			} else {
				return true;
			}
		} catch ( Exception e ){
		} finally {
			if( rs != null ){
				try {
					rs.closeRecordStore();
				} catch(Exception e) {}
			}
		}
		
		// Reached only on an exception, which reports a saved grid as present.
		return false;
	}
	/**
	 * Loads the grid
	 */
	public boolean loadGrid(byte[][] grid){
		RecordStore rs = null;
		
		try{
			rs = RecordStore.openRecordStore("Grid", true);
			// The buffer size and cell loop use the static grid dimensions, so they must match
			// those the record was saved with.
			byte[] buffer =
				new byte[ (GameCanvas.gridRows+1) * (GameCanvas.gridCols+1) + 10 ];
			int index = 0;
			
			if( rs.getNumRecords() < 1 ){
				return false;
			}

			rs.getRecord(1, buffer, 0);
				
				int rows = GameCanvas.gridRows;
				int cols = GameCanvas.gridCols;
				for( int i = 0; i < rows; i++ ){
					for( int j = 0; j < cols; j++ ){
						grid[i][j] = buffer[index++];
					}
				}
				
				int value = 0;
				
				// Rebuilds the score by weighting each digit by its power of ten, reversing
				// saveGrid's order.
				value += buffer[index++];
				value += buffer[index++]*10;
				value += buffer[index++]*100;
				value += buffer[index++]*1000;
				value += buffer[index++]*10000;
				value += buffer[index++]*100000;
				value += buffer[index++]*1000000;
				
				game.score = value;
				
				game.lives = buffer[index++];
				
				game.level = buffer[index++];
				
				return true;
			
		} catch ( Exception e ){
			
		} finally {
			if( rs != null ){
				try{
					rs.closeRecordStore();
				} catch( Exception e){}
			}
		}
		
		return false;
	}
	
	
	
}
