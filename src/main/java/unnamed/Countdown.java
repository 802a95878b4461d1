package unnamed;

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
		image = norvofen.UiAssets.load("/res/items/score/timeover.png");
	}

	public final Image getImage()
	{
		return image;
	}
}
