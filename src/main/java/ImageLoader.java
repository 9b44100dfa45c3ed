import com.siemens.mp.game.ExtendedImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The class reads packed 1-bit image data and converts it
 * to an image.
 *
 */
 public class ImageLoader {
	
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	public static final int MODE_FIVE = 5;
			
	/**
	* This method reads an image from the packed data, converts it and
	* returns it as an Image.
	*
	* Input:
	* byte[] imageData - The data buffer containing the packed data
	* int imageNumber - the offset of the image in the data
	* boolean keyColor - whether the pixels are inverted
	*/
	public static Image decodeImage(
		byte[] imageData,
		int imageNumber,
		boolean keyColor
		)
		{
		
		Image decodedImage = null;
	
		try {
			int bufferWidth = imageData[imageNumber];
			if( bufferWidth < 0 ){
				bufferWidth += 256;
			}
			
			int tempWidth = 0;
			if( bufferWidth%8 == 0 ){
				tempWidth = bufferWidth;
			} else {
				tempWidth = (bufferWidth/8 +1)*8;
			}
	
			int tempHeight = imageData[imageNumber+1];
			if( tempHeight < 0 ){
				tempHeight += 256;
			}
			
			Image tempImage = Image.createImage( tempWidth, tempHeight );
			Graphics g = tempImage.getGraphics();
			
			ExtendedImage image = new ExtendedImage(tempImage);
	
			if( keyColor ){
				// Inverted!
				int tempSize = tempWidth*tempHeight/8;
				
				byte []pixels = new byte[(tempWidth*tempHeight)/8];
				// Save the pixels
				for ( int i = 0; i < tempSize; i++ ) {
					pixels[i] = (byte)(255 - imageData[imageNumber + 2 + i]);
				}
				
				image.setPixels(pixels, 0, 0, tempWidth, tempHeight );
				pixels = null;
			} else{
				int tempSize = tempWidth*tempHeight/8;
				
				byte []pixels = new byte[(tempWidth*tempHeight)/8];
				// Save the pixels
				for ( int i = 0; i < tempSize; i++ ) {
					pixels[i] = imageData[imageNumber + 2 + i];
				}
				
				image.setPixels(pixels, 0, 0, tempWidth, tempHeight );
			}
			
			decodedImage = Image.createImage(bufferWidth, tempHeight);
			g = decodedImage.getGraphics();
			g.drawImage(tempImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			g = null;
			tempImage = null;
			
			System.gc();
		} catch (Exception e){}

			return decodedImage;
	}
	
	/**
	* This method reads an image from the packed data, converts it and
	* returns it as a transparent Image.
	*
	* Input:
	* byte[] imageData - The data buffer containing the packed data
	* int imageNumber - the offset of the image in the data
	*/
	public static Image decodeTransparentImage(
		byte[] imageData,
		int imageNumber
		)
		{
		Image returnedImage = null;
		Image decodedImage = null;
		
		try {
		
			byte[] bitmap = null;
	
			int bufferWidth = imageData[imageNumber];
			if( bufferWidth < 0 ){
				bufferWidth += 256;
			}
			
			int tempWidth = 0;
			if( bufferWidth%8 == 0 ){
				tempWidth = bufferWidth;
			} else {
				tempWidth = (bufferWidth/8 +1)*8;
			}
	
			int tempHeight = imageData[imageNumber+1];
			if( tempHeight < 0 ){
				tempHeight += 256;
			}
			
			int tempSize = tempWidth*tempHeight/8;
			
			byte []pixels = new byte[(tempWidth*tempHeight)/8];
			// Save the pixels
			for ( int i = 0; i < tempSize; i++ ) {
				pixels[i] = (byte)(255 - imageData[imageNumber + 2 + i]);
			}
				
			// Convert the 1-bit pixels to a 2-bit/pixel bitmap array,
			// then create the transparent image from the bitmap array.
			bitmap = new byte[2*tempSize];        
			int tempVal = 0;
			
			for (int i = 0; i < tempSize; i++) {
	
			tempVal = pixels[i];
			tempVal = (tempVal+256)%256;
			
			int val = 0;
					
			if (tempVal/128 == 1 ) {
				tempVal -= 128;
				val += 3;
			}
			val *= 4;
			if (tempVal/64 == 1 ) {
				tempVal -= 64;
				val += 3;
			}
			val *= 4;
			if (tempVal/32 == 1 ) {
				tempVal -= 32;
				val += 3;
			}
			val *= 4;
			if (tempVal/16 == 1 ) {
				tempVal -= 16;
				val += 3;
			}
			val *= 4;
			if (tempVal/8 == 1 ) {
				tempVal -= 8;
				val += 3;
			}
			val *= 4;
			if (tempVal/4 == 1 ) {
				tempVal -= 4;
				val += 3;
			}
			val *= 4;
			if (tempVal/2 == 1 ) {
				tempVal -= 2;
				val += 3;
			}
			val *= 4;
			if (tempVal == 1 ) {
				tempVal -= 1;
				val += 3;
			}
					
			bitmap[2*i] = (byte) (val/256);
			bitmap[2*i + 1] = (byte) (val%256);
					
			}
			
			decodedImage = 
				com.siemens.mp.ui.Image.
				createTransparentImageFromBitmap(bitmap, tempWidth, tempHeight);
			
			returnedImage = Image.createImage(bufferWidth, tempHeight);
			Graphics g = returnedImage.getGraphics();
			g.drawImage(decodedImage, 0,0, Graphics.TOP | Graphics.LEFT);
		
		} catch ( Exception e){
		}
		
		return returnedImage;
	}
}
