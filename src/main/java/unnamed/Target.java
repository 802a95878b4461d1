package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A target on the board. Its type picks its strip, a 2x2 grid of frames (MicroEmulator's
 * pixel-level collision finds a frame's pixels only in a square grid): 0 and 1 score, 2 is a
 * penalty target.
 */
public final class Target {

	private Sprite sprite;

	public Target(norvofen.GameCanvas canvas)
	{
	}

	public final void setType(int type)
	{
		Image strip = norvofen.UiAssets.load("/res/items/targets/" + type + ".png");
		sprite = new Sprite(strip, strip.getWidth() / 2, strip.getHeight() / 2);
	}

	public final Sprite getSprite()
	{
		return sprite;
	}

	public final void setPosition(int x, int y)
	{
		sprite.setPosition(x, y);
	}

	// A hidden sprite paints nothing.
	public final void paint(Graphics graphics)
	{
		sprite.paint(graphics);
	}
}
