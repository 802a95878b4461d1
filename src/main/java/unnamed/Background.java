/*
 * Loads one image, scaled to the canvas's screen size, and draws it at the top-left corner, so
 * loadBackground must run before draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background {

	private norvofen.GameCanvas canvas;
	private Image backgroundImage;

	
	public Background(norvofen.GameCanvas  canvas) 
	{
		this.canvas = canvas;
	}

	public final void loadBackground(int index)
	{
		try
		{
			// The screen size is read on each call, so calling again after a size change rescales
			// the image.
			int screenWidth = canvas.screenWidth;
			int screenHeight = canvas.screenHeight;

			if(backgroundImage!= null)
			{	
					backgroundImage = null;
			}

			// the same background image is always loaded, scaled to the screen size
			if(backgroundImage == null)
		     {
					backgroundImage = norvofen.UiAssets.scaleImage(Image.createImage("/res/items/backgrounds/" + 1 +".png"), screenWidth, screenHeight);
			 }
	
		}catch(Exception e)
		{
			// On failure the error is only printed, and backgroundImage stays null because it was
			// cleared above.
			System.out.println("Exception in loading Background "+e);
		}
	
	}
	   
	public final void draw(Graphics graphics) 
	{
		graphics.drawImage(backgroundImage, 0, 0, 0);
	}

}
