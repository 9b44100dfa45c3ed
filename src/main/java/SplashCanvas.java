/*
 * Shows one image, decoded from BubbleCanvas.gfxData at the given offset, centred on a white
 * screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu canvas
 *
 */
public class SplashCanvas extends Canvas{
	int frame;
	boolean animating;
	
	int imageX;
	int imageY;
	
	Image image;
	
	public SplashCanvas(int imageIndex){
		try{
			
			try{
			image = ImageDecoder.decodeImage( BubbleCanvas.gfxData, imageIndex, true );
			} catch(Exception e){}
			// Centring uses integer division: a 61-pixel image on a 101-pixel canvas gets imageX
			// 20.
			imageX = (this.getWidth() - image.getWidth())/2;
			imageY = (this.getHeight() - image.getHeight())/2;
			
			animating = false;
			frame = 0;
					
			
		} catch(Exception e){}
	}
	
	public void paint( Graphics g ){
		
		g.setColor( 0xffffff );
		g.fillRect(0,0,this.getWidth(),this.getHeight() );
		
		g.drawImage(image, imageX, imageY, Graphics.TOP | Graphics.LEFT );
		
	}
	
	public void onKeyPressed(int keyCode ) {
	}

}
