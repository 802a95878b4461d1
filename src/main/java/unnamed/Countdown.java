package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The image shown when time is over.
 */
public final class Countdown {

	private Image image;

	public Countdown(norvofen.GameCanvas canvas)
	{
	}

	public final void load()
	{
		try
		{
			image = Image.createImage("/res/items/score/timeover.png");
		}catch(IOException e)
		{
			System.out.println("Exception in loading Countdown "+e);
		}
	}

	public final Image getImage()
	{
		return image;
	}
}
