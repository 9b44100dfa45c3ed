/*
 * Draws uppercase text from one font sheet of 4-by-5 glyph cells in two rows, decoded once into a
 * static image shared by all instances. Each character clips its cell and draws the sheet shifted
 * so only the wanted glyph shows.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class makes it possible to draw text on the screen
 *
 */
public class TextRenderer {	
	
	public static final int CHAR_WIDTH = 4;
	public static final int CHAR_HEIGHT = 5;
	
	private int originX;
	private int originY;
	
	private int spacing = 0;
	
	static Image digitImage;
	static Image symbolImage;
	
	InputStream stream;
	
	public TextRenderer() {
		
		try{
			digitImage = ImageDecoder.decodeImage(
				BubbleCanvas.gfxData,
				4087,
				true);
		} catch (Exception e){}
	}
	
	/**
	 * Draws the provided text string at the specified
	 * position, left-padded with zeros to numDigits
	 * characters when numDigits is positive.
	 *
	 */
	public void drawText(
		Graphics g,
		String text,
		int x,
		int y,
		int numDigits )
		{
		try{	
				
			int tempX = x;
		
			// The sheet has no lowercase glyphs, so text is uppercased first.
			String s = text.toUpperCase();
		
			// Zero-pads on the left: "42" with numDigits 5 becomes "00042".
			if( numDigits > 0 ){
				if( s.length() < numDigits ){
					for( int i = s.length(); i < numDigits; i++ ){
						s = "0" + s;
					}
				}
			}
			
			
			byte[] chars = s.getBytes();
		
			// Each glyph is clipped from the font sheet by shifting the sheet left
			for( int i = 0; i < chars.length; i++ ){
				g.setClip( x, y, CHAR_WIDTH, CHAR_HEIGHT );
				
				if( chars[i] == ' ' ){
					g.setColor( 0xffffff );
					g.fillRect( x, y, CHAR_WIDTH, CHAR_HEIGHT );
					g.setColor( 0 );
				} else if( chars[i] >= '0' && chars[i] <= ':' ){
					// Row one holds '0' to ':' in cells 0 to 10, 'A' to 'H' in 11 to 18, '?' in
					// 19, '!' in 20; '3' as the first character at x 10 draws the sheet at x -2,
					// exposing cell 3.
					g.drawImage(
						digitImage,
						tempX+(i-chars[i]+'0')*CHAR_WIDTH,
						y,
						Graphics.TOP | Graphics.LEFT);
				} else if( chars[i] >= 'A' && chars[i] <= 'H' ){
					g.drawImage(
						digitImage,
						tempX+(i-chars[i]+54)*CHAR_WIDTH,
						y,
						Graphics.TOP | Graphics.LEFT);
				} else if( chars[i] >= 'I' && chars[i] <= 'Z' ){
					// 'I' to 'Z' fill cells 0 to 17 of row two, drawn one glyph higher; '.', ','
					// and '$' take cells 18 to 20 there.
					g.drawImage(
						digitImage,
						tempX+(i-chars[i]+'I')*CHAR_WIDTH,
						y - CHAR_HEIGHT,
						Graphics.TOP | Graphics.LEFT);
				} else if( chars[i] == '!' ){
					g.drawImage(
						digitImage,
						tempX+(i-20)*CHAR_WIDTH,
						y,
						Graphics.TOP | Graphics.LEFT);
				} else if( chars[i] == '$' ){
					g.drawImage(
						digitImage,
						tempX+(i-20)*CHAR_WIDTH,
						y - CHAR_HEIGHT,
						Graphics.TOP | Graphics.LEFT);
				} else if( chars[i] == ',' ){
					g.drawImage(
						digitImage,
						tempX+(i-19)*CHAR_WIDTH,
						y - CHAR_HEIGHT + 1,
						Graphics.TOP | Graphics.LEFT);
				} else if( chars[i] == '.' ){
					g.drawImage(
						digitImage,
						tempX+(i-18)*CHAR_WIDTH,
						y - CHAR_HEIGHT,
						Graphics.TOP | Graphics.LEFT);
				} else if( chars[i] == '?' ){
					g.drawImage(
						digitImage,
						tempX+(i-19)*CHAR_WIDTH,
						y,
						Graphics.TOP | Graphics.LEFT);
				}
				
            // Unlisted characters draw nothing but still take a cell.
            x += CHAR_WIDTH;
			
			}
			
            // Resets the clip so later drawing covers the whole game area.
            g.setClip( 0, 0, BubbleCanvas.gameWidth, BubbleCanvas.gameHeight );
			
		} catch ( Exception e ) {}
	}
	
	
}
